/*
 * Shows the payment-success screen for the order whose id arrives in the ORDER_ID extra. On
 * creation it finishes any open MkPayChoiceActivity and MkOrderConfirmActivity that
 * RaldenoActivityManager returns, so both leave the back stack. btnTab goes to MkTabMainActivity
 * and btnDetail opens MkOrderSourceActivity for this order. Each button also finishes this screen.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mksenum.MkIntentEnum;
import com.raldeno.bskang.utility.RaldenoActivityManager;

/**
 * 支付成功
 */
public class MkPaySuccessActivity extends BaseActivity{

	private Button btnTab,btnDetail;
	private String orderId;
	
	/**
	 * Extra key the payment paths use to pass the order id; initInstance stores the id in orderId
	 * for btnDetail.
	 */
	public static final String ORDER_ID = "orderId";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_pay_success);
		initView();
		initInstance();
		initListener();		
	}
	
	private void initView()
	{
		btnTab=(Button) findViewById(R.id.btnTab);
		btnDetail=(Button) findViewById(R.id.btnDetail);
		setTitleText("支付成功");
	}
	
	private void initInstance()
	{
		orderId =getIntent().getStringExtra(ORDER_ID);
		Activity payChoiceActivity=RaldenoActivityManager.getActivityByClass(MkPayChoiceActivity.class);
		Activity orderConfirmActivity=RaldenoActivityManager.getActivityByClass(MkOrderConfirmActivity.class);
		// Either screen may already be gone, so each one is finished only when the manager found
		// it.
		if(payChoiceActivity!=null)
			payChoiceActivity.finish();
		if(orderConfirmActivity!=null)
			orderConfirmActivity.finish();
	}
	
	private void initListener()
	{
		btnTab.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent();
				intent.setClass(context, MkTabMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		btnDetail.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// The order id travels on the shared ORDER_SOURCE enum constant, which is put into
				// the Intent as sourceGet. Setting additional2 to null clears any value an earlier
				// use left on that constant.
				MkIntentEnum.ORDER_SOURCE.setAdditional(orderId);
				MkIntentEnum.ORDER_SOURCE.setAdditional2(null);
				Intent intent =new Intent();
				intent.putExtra("sourceGet",MkIntentEnum.ORDER_SOURCE);
				intent.setClass(context,MkOrderSourceActivity.class);
				startActivityForResult(intent,MkIntentEnum.ORDER_SOURCE.getCode());
				finish();
			}
		});
		
		
		
	}
	
}
