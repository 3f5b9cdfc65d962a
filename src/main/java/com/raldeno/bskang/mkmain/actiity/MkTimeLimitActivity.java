package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.MallLimittime;
import com.raldeno.bskang.mkmain.adapter.MkTimeLimitAdapter;
import com.raldeno.bskang.mkview.CountDownView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;

import java.util.ArrayList;

/**
 * Lists limited-time goods in a CountDownView and opens the detail page for the tapped item.
 */
public class MkTimeLimitActivity extends BaseActivity {
	private CountDownView cdAll;
	private MkTimeLimitAdapter limitAdapter;
	private ArrayList<MallLimittime> listBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_time_limit);
		initView();
		initData();
		initListener();
	}
	private void initView(){
		setTitleText("限时抢购");
		cdAll=(CountDownView) findViewById(R.id.cdAll);
		// The request is sent here, but listBean is only created in initData. callSuccess adds to
		// listBean, so the list must exist by the time a response is handled.
		getHttpLimit();
	}
	private void initData(){
		listBean=new ArrayList<>();
		limitAdapter=new MkTimeLimitAdapter(context,listBean);
		cdAll.setAdapter(limitAdapter);
	}
	
	private void initListener(){
		cdAll.setOnItemClickListener(new CountDownView.OnItemClickListener() {
			@Override
			public void OnItemClickListener(View v, int position) {
				Intent intent=new Intent();
				intent.setClass(context,MkLimitDetailActivity.class);
				// The position indexes listBean, the same list the adapter was given, so taps map
				// to the shown rows.
				intent.putExtra("goodsId", listBean.get(position).getGoodsId());
				intent.putExtra("limitId", listBean.get(position).getLimittimeId());
				startActivity(intent);
			}
		});
	}
	
	private void getHttpLimit(){
		HttpTask httpTask=new HttpTask(context);
		httpTask.excutePosetRequest(ServerUrlEnum.LIMITTIME_LISTTIMEGOODS, true, new HttpCallBack() {
			@Override
			public void callAll() {
			}
			
			@Override
			public void callSuccess(String result) {
				ArrayList<MallLimittime> listResult=JsonUtility.fromList(result, "info", MallLimittime.class);
				// The adapter holds this same list, so appending to it and calling notifyDataAll
				// refreshes the view. Each response appends rather than replaces.
				listBean.addAll(listResult);
				cdAll.notifyDataAll();
			}
		});
	}
}
