/*
 * Shows the signed-in user's shopping cart in a pull-to-refresh list, with a select-all box, a
 * running total of the checked items, an edit toggle and a settle button. getShopList posts the
 * client id and token and refills listBean with the goods of the first returned cart. showAllMoney
 * then shows or hides the price bar, recomputes the total and wires the settle button. listBean is
 * shared by reference with MkShopItemAdapter, whose callbacks recompute the total and keep the
 * select-all box in step. btnEdit is public and is supplied from outside through setEditButton.
 */
package com.raldeno.bskang.mkmain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseFragment;
import com.raldeno.bskang.mkbean.MallCart;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkbean.MarketBuyBean;
import com.raldeno.bskang.mkbean.ShopCart;
import com.raldeno.bskang.mkmain.actiity.MkOrderConfirmActivity;
import com.raldeno.bskang.mkmain.adapter.MkShopItemAdapter;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车商品界面
 */
public class MkShopCarFragment extends BaseFragment {

	private Button btnSettle;
	private PullToRefreshListView ptfShop;
	public Button btnEdit;
	private LinearLayout linNodata;
	private CheckBox cbGoods;
	private TextView vTotal;//总的金额
	private ArrayList<MallCart> listBean;//商城购物车对象
	private MkShopItemAdapter carAdapter;
	private LinearLayout linMoney;//价格栏
	/**
	 * Set in initView to the instance that most recently built its views, and returned by
	 * getShopFragment.
	 */
	private static MkShopCarFragment shopFragment;
	private int page;//页数
	/**
	 * Toggled by the edit button and copied into every item so the adapter can show the edit
	 * state.
	 */
	private boolean edit;//是否编辑
	private int count;//onResume 调用次数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_shop_car);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	protected void initView() {
		Logger.d(":initView");
		count=0;
		// Records this instance for the static getShopFragment accessor.
		MkShopCarFragment.shopFragment=MkShopCarFragment.this;
		linMoney=(LinearLayout) findViewById(R.id.linMoney);
		ptfShop=(PullToRefreshListView) findViewById(R.id.ptfShop);
		linNodata=(LinearLayout) findViewById(R.id.linNodata);
		// The no-data layout appears when the adapter is empty, and it is also clickable as a
		// retry.
		ptfShop.setEmptyView(findViewById(R.id.linNodata));
		ptfShop.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptfShop.setArrowImageViewVisibility(View.GONE);
		vTotal=(TextView) findViewById(R.id.vTotal);
		btnSettle=(Button) findViewById(R.id.btnSettle);
		cbGoods=(CheckBox) findViewById(R.id.cbGoods);
		Logger.d(cbGoods.toString());
		edit=false;
	}

	@Override
	protected void initInstance() {
		cbGoods.setChecked(false);
		page =0;
		listBean=new ArrayList<>();
		// listBean must exist before setShopCar, because the adapter is built around this same
		// list object.
		setShopCar();
	}

	@Override
	protected void initData() {
		//已登录时请求购物车数据
		if(MkSignUtility.IsSignIn()){
			// When signed out, no request is made and the list stays empty.
			getShopList();
		}
	}

	@Override
	protected void setViewData() {

	}

	@Override
	protected void setListener() {
		//空页面,请求数据
		linNodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MkSignUtility.IsSignIn()){
					getShopList();
				}else{
					MkSignUtility.showSignDialog(activity);
				}
			}
		});
		ptfShop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(MkSignUtility.IsSignIn()){
					getShopList();
					// Clears select-all at once; callSuccess clears it again after the reload.
					cbGoods.setChecked(false);
				}else{
					MkSignUtility.showSignDialog(activity);
					// No request is made on this path, so the refresh header is finished here
					// instead of in callAll.
					PullRefreshUtility pullRefreshUtility= new PullRefreshUtility();
					pullRefreshUtility.refreshFinish(ptfShop);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	private void setViewAdapter(){
		//点击全选的监听
		cbGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click has already toggled cbGoods, so its new state is copied to every item.
				for(int i=0;i<listBean.size();i++){
					listBean.get(i).setCheck(cbGoods.isChecked());
				}
				//计算钱,赋值
				changeMoney();
				//更新adapter
				carAdapter.notifyDataSetChanged();
			}
		});
		//获取按钮数据
		carAdapter.setViewGet(btnSettle, vTotal, btnEdit);
	}

	/**
	 * 设置购物车
	 */
	private void setShopCar(){
		carAdapter=new MkShopItemAdapter(getActivity(), listBean, new MkShopItemAdapter.ShopItemCallBack() {


			@Override
			public void CartChangeCount() {
				changeMoney();
				int size=listBean.size();
				if(size==0){
					btnEdit.setText("编辑");
					edit=false;
					//设置价格栏不显示
					linMoney.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void CartChangeCheck() {
				changeMoney();
				boolean allCheck=true;
				// allCheck starts true, so an empty list leaves select-all checked.
				for(int i=0;i<listBean.size();i++){
					if(listBean.get(i).isCheck()==false){
						allCheck=false;
						break;
					}
				}
				cbGoods.setChecked(allCheck);
			}
		});
		ptfShop.setAdapter(carAdapter);
		setViewAdapter();
		
	}

	/**
	 * 显示所有的钱
	 */
	private void showAllMoney(){
		// The price bar is visible only while the cart has items.
		if(listBean!=null&&listBean.size()>0){
			linMoney.setVisibility(View.VISIBLE);
		}else{
			linMoney.setVisibility(View.GONE);
		}
		changeMoney();
		//结算商品
		btnSettle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isOK=true;
				ArrayList<MallCart> listUp=new ArrayList<>();
				// Collects the checked items and flags any with goods status 0. For example, three
				// checked items where one has status 0 show the invalid-goods toast and never open
				// the order screen.
				for(int i=0;i<listBean.size();i++){
					if(listBean.get(i).isCheck()){
						listUp.add(listBean.get(i));
						if(listBean.get(i).getGoodsStatus()==0){
							isOK=false;
						}
					}
				}
				if(!isOK){
					ToastUtility.showToast(context, "订单存在失效的宝贝");
				}else{
					// Checked only after the status check, so an empty selection gets its own
					// message.
					if(listUp.size()<=0){
						ToastUtility.showToast(context, "请至少选择一种商品结算");
					}else{
						MallGoods goodsBean=new MallGoods();
						// The shop id comes from the first selected item only.
						goodsBean.setShopId(listUp.get(0).getShopId());//商铺id,有用
						ArrayList<MarketBuyBean> listCar=new ArrayList<>();
						for(int i=0;i<listUp.size();i++){
							MarketBuyBean buyBean=new MarketBuyBean();//定义订单的bean
							buyBean.setThumbnailUrl(listUp.get(i).getThumbnailUrl());
							buyBean.setName(listUp.get(i).getGoodsName());
							buyBean.setSpec(listUp.get(i).getSpec());
							buyBean.setPrice(listUp.get(i).getPrice());
							buyBean.setQuantity(listUp.get(i).getCount());
							buyBean.setGoodsId(listUp.get(i).getGoodsId());
							// The numeric cart id is passed on as a string.
							buyBean.setCartid(String.valueOf(listUp.get(i).getCartId()));
							buyBean.setUse_score(listUp.get(i).getUse_score());
							buyBean.setPostPrice(listUp.get(i).getPostPrice());
							listCar.add(buyBean);
						}
						Intent intent = new Intent();
						// The lists travel as Intent extras under "listData" and "mallGet" to
						// MkOrderConfirmActivity.
						intent.putExtra("listData", listCar);
						intent.putExtra("mallGet",goodsBean);
						intent.setClass(context, MkOrderConfirmActivity.class);
						//跳转到订单界面把数据带过去
						startActivity(intent);
					}
				}
				
			}
		});
	}

	/**
	 * 计算总的价格
	 */
	private void changeMoney(){
		BigDecimal dMoney=new BigDecimal(0);
		for(int i=0;i<listBean.size();i++){
			if(listBean.get(i).isCheck()){
				// Sums count × price over the checked items in exact BigDecimal arithmetic.
				// Example: 2 × 9.90 plus 1 × 5.00 gives 24.80.
				dMoney=new BigDecimal(listBean.get(i).getCount().intValue()).multiply(listBean.get(i).getPrice()).add(dMoney);
			}
		}
		String sMoney=Utility.formatMoney(dMoney);
		vTotal.setText(sMoney);
	}
	/** 
	* <p>方法名：getShopFragment</p> 
	* <p>描述：返回当前的购物车界面<p>
	* @return 
	*/
	public static MkShopCarFragment getShopFragment(){
		// Returns null until some instance has run initView.
		return shopFragment;
	}
	/** 
	* <p>方法名：setEditButton</p> 
	* <p>描述：设置编辑按钮<p>
	* @param button
	*/
	public void setEditButton(Button button){
		// 显示编辑按钮
		btnEdit=button;
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When signed out, the edit state does not change and the sign-in dialog is shown.
				if(MkSignUtility.IsSignIn()){
					edit=!edit;
					//文字变化
					if(edit){
						btnEdit.setText("完成");
					}else{
						btnEdit.setText("编辑");
					}
					//数据变化
					for(int i=0;i<listBean.size();i++){
						listBean.get(i).setEdit(edit);
					}
					carAdapter.notifyDataSetChanged();
				}else{
					MkSignUtility.showSignDialog(getActivity());
				}
			}
		});
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		//未登录时清空购物车
		if(!MkSignUtility.IsSignIn()){
			listBean.clear();
			carAdapter.notifyDataSetChanged();
			linMoney.setVisibility(View.GONE);
		}
		count++;
	}
	/** 
	* <p>方法名：getShopList</p> 
	* <p>描述：得到商品列表<p>
	*/
	private void getShopList(){
		HttpTask httpTask=new HttpTask(context);
		map=new HashMap<>();
		// The client's ucode is sent as the clientId.
		map.put("clientId", MkSignUtility.getClientBean().getUcode());
		map.put("token", MkSignUtility.getClientToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SHOPCART_LISTCART, map, true, new HttpCallBack() {
			@Override
			public void callAll() {
				// The refresh header is finished from callAll.
				PullRefreshUtility pu=new PullRefreshUtility();
				pu.refreshFinish(ptfShop);
			}
			@Override
			public void callSuccess(String result) {
				ArrayList<ShopCart> listResult=JsonUtility.fromList(result, "info", ShopCart.class);
				// A null result leaves the current list and adapter as they were. An empty result
				// empties the list; a non-empty one replaces the items with the goods of the first ShopCart.
				if(listResult!=null){
					listBean.clear();
					if(listResult.size()>0) listBean.addAll(listResult.get(0).getGoodsList());
					carAdapter.notifyDataSetChanged();
					ptfShop.onRefreshComplete();
				}
				// Select-all is cleared after every successful response, even when the parsed list
				// is null.
				cbGoods.setChecked(false);
				// 显示所有的金额
				showAllMoney();
			}

		});
	}

	/**
	 * 创建带参数的 Fragment 实例
	 * 
	 * @param defultPage
	 * @return 新的 MkShopCarFragment
	 */
	public static MkShopCarFragment newInstance(boolean defultPage) {
		// Stores the flag in the arguments under the key "defultPage".
		MkShopCarFragment instance = new MkShopCarFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("defultPage", defultPage);
		instance.setArguments(bundle); // 将参数传入Fragment
		return instance;
	}

}
