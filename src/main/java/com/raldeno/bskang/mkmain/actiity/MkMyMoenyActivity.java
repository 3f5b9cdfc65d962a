/*
 * Shows the wallet screen: a balance and a paged, pull-to-refresh list of money records. Pull-down
 * and onResume reset page to 0 and reload, while pull-up raises page by one and appends.
 * getListScoreRecord posts clientId, token, page and a page size of 10; its callback writes the
 * balance, replaces the list on page 0 or appends otherwise, and narrows the list to
 * pull-from-start once a later page comes back empty. The cz view opens RechargeActivity.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.AllIntegralBean;
import com.raldeno.bskang.mkbean.SysUserScore;
import com.raldeno.bskang.mkmain.adapter.MkAllMoneyAdapter;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述: 我的钱包界面
 */
public class MkMyMoenyActivity extends BaseActivity{

	private PullToRefreshListView ptfIntegral;
	private MkAllMoneyAdapter integralAdapter;
	private TextView tvMoney;
	/**
	 * Zero-based page index sent with each request; the callback reads it again on arrival to
	 * choose between clearing and appending.
	 */
	private int page;
	
	/**
	 * The adapter is built over this same list, so it is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<SysUserScore> listBean;
	private Integer score;//用户积分
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_my_moeny);
		initView();
		initInstance();
	}
	private void initInstance() {
		this.score=MkSignUtility.getClientBean().getScore();
		this.page=0;
		this.listBean=new ArrayList<SysUserScore>();
		this.integralAdapter=new MkAllMoneyAdapter(context, listBean);
		this.ptfIntegral.setAdapter(integralAdapter);
		getListScoreRecord(true);
		setTitleText("我的钱包");
		TextView cz=(TextView)findViewById(R.id.cz);
		
		cz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MkMyMoenyActivity.this.context,RechargeActivity.class);
				startActivity(intent);
			}
		});
		
	}
	public void cz(View v){
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page, as a pull-down does, so the list and balance refresh after
		// returning from RechargeActivity without repeating a later page. onCreate has already
		// requested once, so first open sends two requests.
		ptfIntegral.setMode(PullToRefreshBase.Mode.BOTH);
		page = 0;
		getListScoreRecord(true);
	}
	private void initView() {
		this.tvMoney=(TextView)findViewById(R.id.tvMoney);
		this.ptfIntegral=(PullToRefreshListView)findViewById(R.id.ptfIntegral);
		this.ptfIntegral.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restores pull-up, which the callback switches off after an empty later page.
				MkMyMoenyActivity.this.ptfIntegral.setMode(PullToRefreshBase.Mode.BOTH);
				MkMyMoenyActivity.this.page=0;
				getListScoreRecord(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request and is not rolled back when the page
				// comes back empty; the next pull-down resets it.
				MkMyMoenyActivity.this.page+=1;
				getListScoreRecord(false);
			}
		});
		
	}
	private void getListScoreRecord(boolean showWaiting){
		HttpTask httpTask=new HttpTask(context);
		map=new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		this.map.put("page", this.page);
		this.map.put("pageSize", 10);
		httpTask.excutePosetRequest(ServerUrlEnum.MY_LISTMYMONEY, this.map, showWaiting, new HttpCallBack() {
			
			@Override
			public void callSuccess(String result) 
			{ 
				Logger.d(result);
				AllIntegralBean integralB=JsonUtility.fromBean(result, "info",AllIntegralBean.class);
				// Balance is read straight from the raw JSON "info" object, apart from the bean;
				// when it is null the previous text stays.
				String balance = JSON.parseObject(result).getJSONObject("info").getString("balance");
				if(balance!=null){
					tvMoney.setText(balance);
				}
				ArrayList<SysUserScore> listResult=integralB.getListItems();
				// Example: page 0 clears the list, then fills it with up to 10 rows; page 2
				// appends to the rows from pages 0 and 1.
				if(page==0){
					listBean.clear();
				}
				listBean.addAll(listResult);
				integralAdapter.notifyDataSetChanged();
				ptfIntegral.onRefreshComplete();
				// An empty first page shows no toast and keeps both pull modes; only an empty
				// later page ends pull-up.
				if(listResult.size()<=0&&page!=0){
					ToastUtility.showToast(context, "已经是最后一页了");
					ptfIntegral.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
			
			@Override
			public void callAll() {
				// Ends the refresh animation through PullRefreshUtility as well as the
				// onRefreshComplete call in the success path.
				PullRefreshUtility pu=new PullRefreshUtility();
				pu.refreshFinish(ptfIntegral);
			}
		});
	}
	
}
