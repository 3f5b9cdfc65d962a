package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.hxim.activity.ChatActivity;
import com.raldeno.bskang.mkbean.HxChatbean;
import com.raldeno.bskang.mkbean.MessageInfoBean;
import com.raldeno.bskang.mkbean.SysNotice;
import com.raldeno.bskang.mkmain.fragment.MkFirstPageFragment;
import com.raldeno.bskang.mkmain.fragment.MkMarketClassFragment;
import com.raldeno.bskang.mkmain.fragment.MkMineDataFragment;
import com.raldeno.bskang.mkmain.fragment.MkShopCarFragment;
import com.raldeno.bskang.mksenum.MkTabMainEnum;
import com.raldeno.bskang.mkservice.MkUpVerssionService;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.RaldenoActivityManager;
import com.raldeno.bskang.utility.RaldenoFragmentManager;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the four bottom tabs (home, category, cart, mine) in one container and shows exactly one
 * of them at a time. It also keeps the title bar buttons and the unread-message badge in step with
 * the current tab.
 */
public class MkTabMainActivity extends BaseActivity {
	
	private RelativeLayout relTitle;
	private LinearLayout linAllFragment,linFirstPage, linMarketShop, linShopCar, linAboutMine;// 底部tab
	private MkTabMainEnum tabMainEnum;// 设置底部tab的标记，分别“首页、分类、购物车、我的”
	private Button btnCheck,btnSearch;// 左键和搜索
	private MkFirstPageFragment mkFirstFragment; // 首页
	private MkMarketClassFragment mkClassFragment;// 分类
	private MkShopCarFragment mkCarFragment;// 购物车
	private MkMineDataFragment mkMineFragment;// 我的
	private FragmentManager fragmentManager;
	/**
	 * Static, so every instance of this activity shares it. It is reset to false by a timer 3000
	 * ms after the first back press.
	 */
	private static Boolean isExit = false;
	private TextView bd_cart_num;
	private boolean fromSource;
	private EMEventListener emEventListener;
	public static final String FROM_SOURCE = "fromSource";
	/**
	 * A Handler built with no Looper binds to the thread that creates the activity. getHttpMessage
	 * therefore runs there, whatever thread the chat event arrives on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getHttpMessage();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_tab_main);
		initView();
		initInstance();
		initListener();
		Intent intent = new Intent(activity, MkUpVerssionService.class);
		startService(intent);// 版本检测更新
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is registered in initListener with the chat manager singleton.
		// Unregistering here stops events from reaching this activity after it is destroyed.
		EMChatManager.getInstance().unregisterEventListener(emEventListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		relTitle = (RelativeLayout) findViewById(R.id.relTitle);
		linAllFragment = (LinearLayout) findViewById(R.id.linAllFragment);
		linFirstPage = (LinearLayout) findViewById(R.id.linFirstPage);
		linMarketShop = (LinearLayout) findViewById(R.id.limMarketShop);
		linShopCar = (LinearLayout) findViewById(R.id.linShopCar);
		linAboutMine = (LinearLayout) findViewById(R.id.linAboutMine);
		btnCheck = (Button) findViewById(R.id.btnTitleBack);
		bd_cart_num = (TextView) findViewById(R.id.bd_cart_num);
		btnCheck.setBackgroundResource(R.mipmap.sign);
		findViewById(R.id.dingzhi).setOnClickListener(new View.OnClickListener() {  //在线客服
			@Override
			public void onClick(View view) {
				if(MkSignUtility.IsSignIn()){
					getHttpChat();
				}else{
					MkSignUtility.showSignDialog(activity);
				}
				
			}
		});
	}
	/**
	 * 获取客服人员的chatName
	 */
	private void getHttpChat(){
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<>();
		map.put("clientId",MkSignUtility.getClientId());
		map.put("token",MkSignUtility.getClientToken());
		httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_GETKEFUINFO, map, true, new HttpCallBack() {
			@Override
			public void callAll() {
			}
			@Override
			public void callSuccess(String result) {
				HxChatbean chatbean = JsonUtility.fromBean(result, "info", HxChatbean.class);
				Intent intent = new Intent();
				intent.setClass(context,ChatActivity.class);
				intent.putExtra("toChatUsername",chatbean.getUcode());
				intent.putExtra("toChatUsernick",chatbean.getNickName());
				startActivity(intent);
		}
		});
	}

	/**
	 * 初始化组件实例
	 */
	private void initInstance() {
		fragmentManager = getSupportFragmentManager();
		linFirstPage.setEnabled(false);
		tabMainEnum = MkTabMainEnum.FIRST_PAGE;
		linFirstPage.setSelected(true);
		// Must run before initBtnSearch: btnSearch is only assigned inside setFragmentSelect, and
		// it is null before the first call.
		setFragmentSelect();
		initBtnSearch();
		getHttpMessage();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// Any new or offline chat message triggers a refetch of the notice list, so the badge
		// count is refreshed.
		emEventListener = new EMEventListener() {
			@Override
			public void onEvent(EMNotifierEvent emNotifierEvent) {
				handler.sendEmptyMessage(0);
			}
		};
		// 注册通知
		EMChatManager.getInstance().registerEventListener(emEventListener,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage });

		linFirstPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllSelect();
				initBtnSearch();
				linFirstPage.setSelected(true);
				tabMainEnum = MkTabMainEnum.FIRST_PAGE;
				setFragmentSelect();
				// The active tab is disabled so that clicking it again cannot rebuild the
				// transaction. clearAllSelect re-enables all four tabs before the next switch.
				linFirstPage.setEnabled(false);
			}
		});

		linMarketShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllSelect();
				linMarketShop.setSelected(true);
				initBtnSearch();
				tabMainEnum = MkTabMainEnum.MARKET_ClASS;
				setFragmentSelect();
				linMarketShop.setEnabled(false);
			}
		});

		linShopCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllSelect();
				linShopCar.setSelected(true);
				tabMainEnum = MkTabMainEnum.SHOP_CAR;
				setFragmentSelect();
				linShopCar.setEnabled(false);
				// setFragmentSelect may have replaced btnSearch. The cart fragment is handed the
				// current button again after every switch to this tab.
				if (mkCarFragment != null) {
					mkCarFragment.setEditButton(btnSearch);
				}

			}
		});

		linAboutMine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllSelect();
				linAboutMine.setSelected(true);
				tabMainEnum = MkTabMainEnum.ABOUT_MINE;
				setFragmentSelect();
				linAboutMine.setEnabled(false);

			}
		});

		btnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (tabMainEnum) {
				case FIRST_PAGE:
					if(MkSignUtility.IsSignIn()){
						getHttpBoard();
					}else{
						MkSignUtility.showSignDialog(activity);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 初始化搜索按钮
	 */
	private void initBtnSearch() {
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the cart tab the same title button acts as the edit button, so this listener
				// does nothing there.
				if (tabMainEnum == MkTabMainEnum.SHOP_CAR) {
					
				} else {
					Intent intent = new Intent();
					intent.setClass(activity, MkSearchHistoryActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * 设置根據當前 tabMainEnum 狀態選擇界面
	 */
	@SuppressWarnings("deprecation")
	private void setFragmentSelect() {
		// Every switch hides all registered fragments in one transaction. It then either adds the
		// target fragment the first time or shows the existing one.
		setTitleText(tabMainEnum.getDescription());
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hideAllFragment(fragmentTransaction);
		switch (tabMainEnum) {
		case FIRST_PAGE:// 首页
			btnSearch = getTitleOterButton("");
			int size = Utility.getPixelSize(context,
					R.dimen.title_backbutton);
			ViewGroup.LayoutParams params = btnSearch.getLayoutParams();
			params.width = size;
			params.height = size;
			btnSearch.setBackgroundResource(R.mipmap.search);
			btnCheck.setVisibility(View.VISIBLE);
			btnSearch.setVisibility(View.VISIBLE);
			relTitle.setVisibility(View.VISIBLE);
			// Each fragment is created once, on first selection. It is registered with
			// RaldenoFragmentManager so hideAllFragment and later show() calls can find it by
			// class.
			if (mkFirstFragment == null) {
				mkFirstFragment = MkFirstPageFragment.newInstance(true);
				fragmentTransaction.add(linAllFragment.getId(), mkFirstFragment);
				RaldenoFragmentManager.add(mkFirstFragment);
			} else {
				fragmentTransaction.show(RaldenoFragmentManager
						.<MkFirstPageFragment> getFragmentByClass(MkFirstPageFragment.class));
			}
			break;
		case MARKET_ClASS:// 分类
			btnSearch = getTitleOterButton("");
			btnSearch.setBackgroundResource(R.mipmap.search_white);
			int size2 = Utility.getPixelSize(context,
					R.dimen.title_backbutton);
			ViewGroup.LayoutParams params2 = btnSearch.getLayoutParams();
			params2.width = size2;
			params2.height = size2;
			relTitle.setVisibility(View.VISIBLE);
			btnCheck.setVisibility(View.GONE);
			btnSearch.setVisibility(View.VISIBLE);			
			if (mkClassFragment == null) {
				mkClassFragment = MkMarketClassFragment.newInstance(true);
				fragmentTransaction.add(linAllFragment.getId(), mkClassFragment);
				RaldenoFragmentManager.add(mkClassFragment);
			} else {
				fragmentTransaction.show(RaldenoFragmentManager
						.<MkMarketClassFragment> getFragmentByClass(MkMarketClassFragment.class));
			}
			break;
		case SHOP_CAR:// 购物车
			// The cart tab shows a text button with no background. It is wider (mkrow_heigh_big)
			// than the square icon buttons on the other tabs (title_backbutton by
			// title_backbutton).
			btnSearch = getTitleOterButton("编辑");
			btnSearch.setBackgroundDrawable(null);
			int size3 = Utility.getPixelSize(context,
					R.dimen.title_backbutton);
			ViewGroup.LayoutParams params3 = btnSearch.getLayoutParams();
			params3.width = Utility
					.getPixelSize(context, R.dimen.mkrow_heigh_big);
			params3.height = size3;
			relTitle.setVisibility(View.VISIBLE);
			btnCheck.setVisibility(View.GONE);
			btnSearch.setVisibility(View.VISIBLE);
			if (mkCarFragment == null) {
				mkCarFragment = MkShopCarFragment.newInstance(true);
				mkCarFragment.setEditButton(btnSearch);
				fragmentTransaction.add(linAllFragment.getId(), mkCarFragment);
				RaldenoFragmentManager.add(mkCarFragment);
			} else {
				fragmentTransaction.show(RaldenoFragmentManager
						.<MkShopCarFragment> getFragmentByClass(MkShopCarFragment.class));
			}
			break;
		case ABOUT_MINE:// 我的
			// This case does not assign btnSearch. It relies on the value set when the first-page
			// tab was built in initInstance.
			relTitle.setVisibility(View.GONE);
			btnCheck.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);
			if (mkMineFragment == null) {
				mkMineFragment = MkMineDataFragment.newInstance(true);
				fragmentTransaction.add(linAllFragment.getId(), mkMineFragment);
				RaldenoFragmentManager.add(mkMineFragment);
			} else {
				fragmentTransaction.show(RaldenoFragmentManager
						.<MkMineDataFragment> getFragmentByClass(MkMineDataFragment.class));
			}
			break;
		default:
			break;
		}
		// 设置切换动画
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commit();
	}

	/**
	 * 隐藏所有Fragment
	 * 
	 * @param fragmentTransaction
	 */
	private void hideAllFragment(FragmentTransaction fragmentTransaction) {
		// Fragments are looked up by class, so a tab that has never been opened returns null and
		// is skipped.
		Fragment fragment;
		fragment = RaldenoFragmentManager
				.<MkFirstPageFragment> getFragmentByClass(MkFirstPageFragment.class);
		if (fragment != null) {
			fragmentTransaction.hide(fragment);
		}
		fragment = RaldenoFragmentManager
				.<MkMarketClassFragment> getFragmentByClass(MkMarketClassFragment.class);
		if (fragment != null) {
			fragmentTransaction.hide(fragment);
		}
		fragment = RaldenoFragmentManager
				.<MkShopCarFragment> getFragmentByClass(MkShopCarFragment.class);
		if (fragment != null) {
			fragmentTransaction.hide(fragment);
		}
		fragment = RaldenoFragmentManager
				.<MkMineDataFragment> getFragmentByClass(MkMineDataFragment.class);
		if (fragment != null) {
			fragmentTransaction.hide(fragment);
		}
	}

	/**
	 * 清除所有tab按钮选择状态
	 */
	private void clearAllSelect() {
		linFirstPage.setSelected(false);
		linFirstPage.setEnabled(true);
		linMarketShop.setSelected(false);
		linMarketShop.setEnabled(true);
		linShopCar.setSelected(false);
		linShopCar.setEnabled(true);
		linAboutMine.setSelected(false);
		linAboutMine.setEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the double-press exit instead of super.onKeyDown. All keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDoubleClick();
		}
		return false;
	}

	private void exitDoubleClick() {
		if (isExit == false) {
			isExit = true; // 准备退出
			ToastUtility.showToast(context, "再按一次退出程序");
			Timer exitTime = new Timer();
			exitTime.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 3000); // 3秒内没有再按返回键，则取消退出

		} else {
			// A second back press within 3 s finishes every tracked activity, empties the list and
			// ends the process.
			RaldenoActivityManager.finishAll();
			RaldenoActivityManager.mActivities.clear();
			System.exit(0);
		}
	}
	
	/**
	 * Switches to the category tab without disabling it or rebinding the search listener, unlike a
	 * tab click.
	 */
	public void checkMarketClass(){
		clearAllSelect();
		linMarketShop.setSelected(true);
		tabMainEnum = MkTabMainEnum.MARKET_ClASS;
		setFragmentSelect();
	}
	
	/**
	 * 设置个人信息已经修改
	 */
	public void setDataChange(){
		if(mkMineFragment!=null){
			mkMineFragment.setDataChange();
		}		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		fromSource = intent.getBooleanExtra(FROM_SOURCE, false);
		if (fromSource) {
			clearAllSelect();
			linShopCar.setSelected(true);
			// The cart fragment is handed the current button before the switch. setFragmentSelect
			// only re-hands it when the fragment is created for the first time.
			if(mkCarFragment!=null){
				mkCarFragment.setEditButton(btnSearch);
			}						
			tabMainEnum = MkTabMainEnum.SHOP_CAR;
			setFragmentSelect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badge is hidden first. It only reappears if a signed-in fetch finds unread items, so
		// a signed-out user never sees a stale count.
		if (bd_cart_num != null) {
			bd_cart_num.setVisibility(View.GONE);
		}
		if (mkMineFragment != null) {
			mkMineFragment.onResume();
		}
		if(MkSignUtility.IsSignIn()) {   //获取消息  判断是登录状态
			getHttpMessage();
		}
	}
	private void getHttpBoard() {
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<>();
		map.put("token", BSKangApplication.getInstance().getToken());
		map.put("clientId", BSKangApplication.getInstance().getSysUser().getUcode());
		map.put("deviceType", 1);
		httpTask.excutePosetRequest(ServerUrlEnum.MY_SIGNBOARD, map, false, new HttpCallBack() {
			@Override
			public void callAll() {
			}
			@Override
			public void callSuccess(String result) {
				ToastUtility.showToast(context, "签到成功");
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
	}
    int noReadNum =0;
	/**
	 * 获取消息
	 */
	public void getHttpMessage() {
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		map.put("type", 1);
		httpTask.excutePosetRequest(ServerUrlEnum.NOTICE_NOTICELIST, map, false, new HttpCallBack() {
			@Override
			public void callAll() {

			}

			@Override
			public void callSuccess(String result) {
				// Reset on every response so repeated fetches don't accumulate. Example: 2 notices
				// with dealFlag 1 plus 3 unread chat messages give a badge of "5".
				noReadNum = 0;
				ArrayList<SysNotice> listResult = JsonUtility.fromBean(result, "info", MessageInfoBean.class).getListItems();
				if (listResult != null) {
					for (SysNotice s : listResult) {
						if (s.getDealFlag() == 1) {
							noReadNum += 1;
						}

					}
				}
				int unreadMsgsCount = EMChatManager.getInstance().getUnreadMsgsCount();
				int count =   unreadMsgsCount+noReadNum;
				if (bd_cart_num != null) {
					// A count of 0 hides the badge. A non-zero count shows it only while signed
					// in; otherwise the badge is left as it was.
					if (count != 0) {    //有未读消息
							if (MkSignUtility.IsSignIn()) {
							   bd_cart_num.setVisibility(View.VISIBLE);
							   bd_cart_num.setText("" + (noReadNum +unreadMsgsCount));
							}
					}else{  //没有未读消息
						bd_cart_num.setVisibility(View.GONE);
					}

				}
			}
		});
	}
}
