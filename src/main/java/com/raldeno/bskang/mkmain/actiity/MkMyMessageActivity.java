/*
 * Shows a three-tab message screen in which ParallelView tabs switch the fragment visible inside
 * linFragment, while a network request decides whether the system-message badge appears. A tab
 * click resets every tab through setViewStart, highlights and disables the clicked tab, records it
 * in messageEnum, then calls setFragmentSelect. That method hides whichever fragments already
 * exist and adds or shows the chosen one in a single transaction. Fragments are built on first
 * selection and reused after that. The shop tab with its chat-history fragment is selected at
 * start.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.hxim.fragment.ChatAllHistoryFragment;
import com.raldeno.bskang.mkbean.MessageInfoBean;
import com.raldeno.bskang.mkbean.SysNotice;
import com.raldeno.bskang.mkmain.fragment.MkOrderMsgFragment;
import com.raldeno.bskang.mkmain.fragment.MkSystemMsgFragment;
import com.raldeno.bskang.mksenum.MkMessageChoiceEnum;
import com.raldeno.bskang.mksenum.MkMessageReceiveEnum;
import com.raldeno.bskang.mkview.ParallelView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的信息：订单消息、供应消息、系统消息
 */
public class MkMyMessageActivity extends BaseActivity{

	private ParallelView pvOrder,pvShop,pvSystem;
	private LinearLayout linFragment;
	public TextView pvShopNum,pvSystemNum;//控件数量
	private FragmentManager fragmentManager;
	/**
	 * Each of these three stays null until its tab is first chosen; null is the signal both
	 * setFragmentSelect and hideAllFragment use to tell "add" from "show".
	 */
	private ChatAllHistoryFragment chatFragment;
	private MkOrderMsgFragment orderMsgFragment;
	private MkSystemMsgFragment systemMsgFragment;
	/**
	 * Read by setFragmentSelect to pick the fragment, so it must be assigned before each call to
	 * that method.
	 */
	private MkMessageChoiceEnum messageEnum;//显示界面类型
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_my_message);
		
		// Views must be looked up before initInstance, which styles pvShop and adds the first
		// fragment into linFragment.
		initView();
		initInstance();
		initListener();
		
		getHttpMessage();//获取数量
	}
	private void initView(){
		this.pvOrder=(ParallelView)findViewById(R.id.pvOrder);
		this.pvShop=(ParallelView)findViewById(R.id.pvShop);
		this.pvSystem=(ParallelView)findViewById(R.id.pvSystem);
		this.linFragment=(LinearLayout)findViewById(R.id.linFragment);
		this.pvShopNum=(TextView)findViewById(R.id.pvShopNum);
		this.pvSystemNum=(TextView)findViewById(R.id.pvSystemNum);
		setTitleText("我的消息");
	}
	private void initInstance(){
		// The shop tab starts highlighted and disabled, matching messageEnum's MSG_SHOP default.
		this.pvShop.changeBackGroundColor(R.color.orange2);
		this.pvShop.setEnabled(false);
		this.fragmentManager=this.getSupportFragmentManager();
		this.messageEnum=MkMessageChoiceEnum.MSG_SHOP;//设置默认为资源消息
		setFragmentSelect();
	}
	
	private void initListener(){
		this.pvOrder.setClickView(new ParallelView.ParalleClickView() {
			@Override
			public void ClickView() {
				// Resetting all three tabs first leaves the clicked one as the only highlighted,
				// disabled tab.
				setViewStart();
				pvOrder.changeBackGroundColor(R.color.orange2);
				messageEnum=MkMessageChoiceEnum.MSG_ORDER;
				pvOrder.setEnabled(false);
				setFragmentSelect();
			}
		});
		this.pvShop.setClickView(new ParallelView.ParalleClickView() {
			@Override
			public void ClickView() {
				setViewStart();
				pvShop.changeBackGroundColor(R.color.orange2);
				messageEnum=MkMessageChoiceEnum.MSG_SHOP;
				pvShop.setEnabled(false);
				setFragmentSelect();
			}
		});
		this.pvSystem.setClickView(new ParallelView.ParalleClickView() {
			@Override
			public void ClickView() {
				setViewStart();
				pvSystem.changeBackGroundColor(R.color.orange2);
				messageEnum=MkMessageChoiceEnum.MSG_SYS;
				pvSystem.setEnabled(false);
				setFragmentSelect();
			}
		});
	}
	
	//fragment处理
	private void setFragmentSelect(){
		FragmentTransaction fragmentTrans=fragmentManager.beginTransaction();
		// All fragments share the linFragment container, so without hiding the others first, a
		// previously shown fragment would stay visible beside the new one.
		hideAllFragment(fragmentTrans);
		switch(this.messageEnum){
		case MSG_ORDER: //订单消息
			// First visit creates and adds the fragment; later visits only show the existing
			// instance, keeping its state between tab switches.
			if(orderMsgFragment==null){
				orderMsgFragment=MkOrderMsgFragment.newInstance(true);
				fragmentTrans.add(this.linFragment.getId(), orderMsgFragment);
			}else{
				fragmentTrans.show(orderMsgFragment);
			}
			break;
		case MSG_SHOP: //店铺消息
			if(chatFragment==null){
				chatFragment=new ChatAllHistoryFragment();
				fragmentTrans.add(this.linFragment.getId(), chatFragment);
			}else{
				fragmentTrans.show(chatFragment);
			}
			break;
		case MSG_SYS: //系统消息
			if(systemMsgFragment==null){
				systemMsgFragment=MkSystemMsgFragment.newInstance(true);
				fragmentTrans.add(this.linFragment.getId(), systemMsgFragment);
			}else{
				fragmentTrans.show(systemMsgFragment);
			}
			break;
		}
		fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTrans.commit();
	}
	
	private void hideAllFragment(FragmentTransaction fragmentTrans){
		if(orderMsgFragment!=null){
			fragmentTrans.hide(this.orderMsgFragment);
		}
		if(chatFragment!=null){
			fragmentTrans.hide(this.chatFragment);
		}
		if(systemMsgFragment!=null){
			fragmentTrans.hide(this.systemMsgFragment);
		}
	}
	
	private void setViewStart(){
		this.pvSystem.changeBackGroundColor(R.color.mk_blue_back);
		this.pvOrder.changeBackGroundColor(R.color.mk_blue_back);
		this.pvShop.changeBackGroundColor(R.color.mk_blue_back);
		
		this.pvOrder.setEnabled(true);
		this.pvShop.setEnabled(true);
		this.pvSystem.setEnabled(true);
	}
	
	//获取消息提醒标志
	private void getHttpMessage(){
		// Asks the server for notices of the system-message type, using the map field inherited
		// from BaseActivity, which is replaced on each call.
		HttpTask httpTask=new HttpTask(this.context);
		this.map=new HashMap<String, Object>();
		this.map.put("clientId", MkSignUtility.getClientId());
		this.map.put("token", MkSignUtility.getClientToken());
		this.map.put("type", MkMessageReceiveEnum.MSG_SYS.getState());
		httpTask.excutePosetRequest(ServerUrlEnum.NOTICE_NOTICELIST, map, true, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				MessageInfoBean bean=JsonUtility.fromBean(result, "info", MessageInfoBean.class);
				ArrayList<SysNotice> listResult=bean.getListItems();
				// With no notices the method returns early, so the badge keeps whatever visibility
				// the layout gave it.
				if(listResult==null||listResult.size()<=0){
					return;
				}
				// A notice whose flag is not 1 hides the badge, and the loop continues; the badge
				// ends hidden only when no notice has flag 1. Example: flags 0, 0, 1 set GONE,
				// then GONE, then VISIBLE and stop.
				for(SysNotice s:listResult){
					if(s.getDealFlag().intValue()==1){//有一条是未读的就显示，并结束循环
						pvSystemNum.setVisibility(View.VISIBLE);
						return;
					}else{
						pvSystemNum.setVisibility(View.GONE);
					}
				}
				
			}
			
			@Override
			public void callAll() {
				
			}
		});
	}

}
