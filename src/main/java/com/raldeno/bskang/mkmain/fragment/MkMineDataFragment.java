/*
 * Builds the "mine" page: a header with avatar, background, nickname, points and balance, plus a
 * set of entry rows. Each time the loaded fragment resumes, or setDataChange is called, showUser
 * does one of two things. If the user is signed out, it resets the header. Otherwise it posts
 * clientId and token, parses the reply into sysUser and fills the header. setSignClick wires seven
 * of the rows, checking sign-in at click time and showing the sign-in dialog instead of opening
 * the screen. The header opens profile editing, and the settings row opens without a sign-in
 * check.
 */
package com.raldeno.bskang.mkmain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseFragment;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.mkmain.actiity.MkAddressListActivity;
import com.raldeno.bskang.mkmain.actiity.MkAllIngralActivity;
import com.raldeno.bskang.mkmain.actiity.MkChangeDataActivity;
import com.raldeno.bskang.mkmain.actiity.MkMyChatActivity;
import com.raldeno.bskang.mkmain.actiity.MkMyCollectActivity;
import com.raldeno.bskang.mkmain.actiity.MkMyMessageActivity;
import com.raldeno.bskang.mkmain.actiity.MkMyMoenyActivity;
import com.raldeno.bskang.mkmain.actiity.MkOrderListActivity;
import com.raldeno.bskang.mkmain.actiity.MkPersonSetActivity;
import com.raldeno.bskang.mkview.CircleImageView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.MkSignUtility;

import java.util.HashMap;

/**
 * 我的：头像、背景、昵称、积分和余额，以及订单、收藏、客服、消息、积分、钱包、地址、设置的入口。
 * 未登录时点击任一入口都会提示登录。
 */
public class MkMineDataFragment extends BaseFragment {

	private CircleImageView cigHead;// 头像
	private ImageView igBack;// 背景
	private TextView vNick, vIntegral, vMoney;// 昵称、积分、余额
	private LinearLayout linOrderAll;// 订单
	private LinearLayout linCollect, linChat, linMessage, linIntegral, linMoney, linAddress, linSet;
	private MkIgUtility iu;
	/**
	 * Null while signed out and until a fetch succeeds. In that case the header click passes
	 * MkSignUtility.getClientBean() instead.
	 */
	private SysUser sysUser;// 服务器返回的用户信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_mk_mine);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		cigHead = (CircleImageView) findViewById(R.id.cigHead);
		igBack = (ImageView) findViewById(R.id.igBack);
		vNick = (TextView) findViewById(R.id.vNick);
		vIntegral = (TextView) findViewById(R.id.vIntegral);
		vMoney = (TextView) findViewById(R.id.vMoney);
		linOrderAll = (LinearLayout) findViewById(R.id.linOrderAll);
		linCollect = (LinearLayout) findViewById(R.id.linCollect);
		linChat = (LinearLayout) findViewById(R.id.linChat);
		linMessage = (LinearLayout) findViewById(R.id.linMessage);
		linIntegral = (LinearLayout) findViewById(R.id.linIntegral);
		linMoney = (LinearLayout) findViewById(R.id.linMoney);
		linAddress = (LinearLayout) findViewById(R.id.linAddress);
		linSet = (LinearLayout) findViewById(R.id.linSet);
	}

	@Override
	protected void initInstance() {
		iu = new MkIgUtility(context);
	}

	@Override
	protected void initData() {
		// 数据在 onResume 中加载
	}

	@Override
	protected void setViewData() {

	}

	@Override
	protected void setListener() {
		// One listener is shared by the avatar, nickname and background, so any of the three opens
		// profile editing.
		View.OnClickListener userClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sign-in is checked at click time, not when the listener is set, so signing in
				// later needs no rewiring.
				if (!MkSignUtility.IsSignIn()) {
					MkSignUtility.showSignDialog(activity);
					return;
				}
				// 编辑资料
				Intent intent = new Intent();
				intent.setClass(context, MkChangeDataActivity.class);
				intent.putExtra(MkChangeDataActivity.CHANGE_USER,
						sysUser != null ? sysUser : MkSignUtility.getClientBean());
				startActivity(intent);
			}
		};
		cigHead.setOnClickListener(userClick);
		vNick.setOnClickListener(userClick);
		igBack.setOnClickListener(userClick);

		setSignClick(linOrderAll, MkOrderListActivity.class);
		setSignClick(linCollect, MkMyCollectActivity.class);
		setSignClick(linChat, MkMyChatActivity.class);
		setSignClick(linMessage, MkMyMessageActivity.class);
		setSignClick(linIntegral, MkAllIngralActivity.class);
		setSignClick(linMoney, MkMyMoenyActivity.class);
		setSignClick(linAddress, MkAddressListActivity.class);

		// 设置不需要登录
		linSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MkPersonSetActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 已登录时打开界面，未登录时提示登录
	 */
	private void setSignClick(View view, final Class<?> toClass) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MkSignUtility.IsSignIn()) {
					Intent intent = new Intent();
					intent.setClass(context, toClass);
					startActivity(intent);
				} else {
					MkSignUtility.showSignDialog(activity);
				}
			}
		});
	}

	/**
	 * 已登录时请求用户信息，未登录时显示登录提示
	 */
	private void showUser() {
		if (MkSignUtility.IsSignIn()) {
			getHttpUserInfo();
		} else {
			// Cleared so that after signing in again, profile editing receives the client bean
			// until a new fetch succeeds, not the previous user.
			sysUser = null;
			cigHead.setImageResource(R.mipmap.my_unselect);
			igBack.setImageResource(R.mipmap.defult_other);
			vNick.setText("未登录，点击登录");
			vIntegral.setText("0");
			vMoney.setText("0");
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getHttpUserInfo() {
		HttpTask httpTask = new HttpTask(context);
		// A fresh map for each request, so no fields from an earlier request are carried over.
		map = new HashMap<>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_GETUSERINFO, map, false, new HttpCallBack() {
			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				// sysUser is taken from the "info" object of the reply. The header tap depends on
				// it from this point.
				sysUser = JsonUtility.fromBean(result, "info", SysUser.class);
				iu.ShowHttpImage(cigHead, sysUser.getAvatar(), R.mipmap.my_unselect);
				iu.ShowHttpImage(igBack, sysUser.getAvatarbig(), R.mipmap.defult_other);
				vNick.setText(sysUser.getNickName());
				vIntegral.setText(String.valueOf(sysUser.getScore()));
				// 余额直接从 info 中读取
				String balance = JSON.parseObject(result).getJSONObject("info").getString("balance");
				vMoney.setText(balance != null ? balance : "0");
			}
		});
	}

	/**
	 * 个人信息已修改，重新获取
	 */
	public void setDataChange() {
		// isLoad() guards this call because showUser writes to views that exist only once the
		// fragment has loaded.
		if (isLoad()) {
			showUser();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from sign-in or profile editing shows fresh data.
		if (isLoad()) {
			showUser();
		}
	}

	/**
	 * 创建带参数的 Fragment 实例
	 *
	 * @param defultPage
	 * @return 新的 MkMineDataFragment
	 */
	public static MkMineDataFragment newInstance(boolean defultPage) {
		MkMineDataFragment instance = new MkMineDataFragment();
		Bundle bundle = new Bundle();
		// Stored in the arguments bundle, which Android keeps when it re-creates the fragment.
		bundle.putBoolean("defultPage", defultPage);
		instance.setArguments(bundle);
		return instance;
	}

}
