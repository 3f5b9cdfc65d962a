/*
 * Lets the user pay a MallOrder, passed in the starting Intent under PAY_CHOICE, by one of four
 * methods picked with mutually exclusive check boxes, and shows the account balance fetched when
 * the screen opens. btnSure dispatches on the checked box. The bank path first asks for
 * READ_PHONE_STATE, and only after MPermissions reports the grant does it fetch a transaction
 * number and launch the UnionPay PayActivity. The ALi, chat and balance paths call their utility
 * or server endpoint directly. The bank, ALi and balance success paths open MkPaySuccessActivity
 * with the order id and finish this screen, and each request first replaces the inherited map
 * field with a fresh HashMap.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raldeno.bskang.R;
import com.raldeno.bskang.alipay.ALiPayCallBack;
import com.raldeno.bskang.alipay.ALiPayUtility;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.MallOrder;
import com.raldeno.bskang.mkbroad.MkBroadIntent;
import com.raldeno.bskang.mkbroad.MkBroadSend;
import com.raldeno.bskang.mkmain.adapter.MkOrderListAdapter;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;
import com.raldeno.bskang.wxapi.WXPayUtility;
import com.raldeno.bskang.wxapi.WxPay;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.HashMap;

/**
 * 支付选择
 */
public class MkPayChoiceActivity extends BaseActivity{

	private MkOrderListAdapter orderAdapter;
	
	private TextView vMoney,ye;
	private LinearLayout linAli,linBank,linChat,linyue;
	/**
	 * At most one of these four boxes is checked at a time. The check-change listeners and
	 * clearAllCheck keep that rule, and btnSure tests them in the order bank, ALi, chat, yue.
	 */
	private CheckBox cbAli,cbBank,cbChat,yue;
	private Button btnSure;
	/**
	 * Formatted order total shown in vMoney; it is set once in initInstance.
	 */
	private String moneyAll;
	/**
	 * Order being paid. Every request and every success Intent takes its order id from here.
	 */
	private MallOrder orderBean;
	
	/**
	 * Intent extra key under which the caller must pass a Serializable MallOrder. It has to be
	 * present, because initInstance reads its total straight away.
	 */
	public static final String PAY_CHOICE = "payChoice";
	// 微信支付
	private IWXAPI api;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_pay_choice);
		// initView must run first, because initInstance writes into vMoney and ye, and
		// initListener attaches to the views looked up there.
		initView();
		initInstance();
		initListener();
	}
	
	private void initView()
	{
		vMoney=(TextView) findViewById(R.id.vMoney);
		linBank=(LinearLayout) findViewById(R.id.linBank);
		cbBank=(CheckBox) findViewById(R.id.cbBank);
		linAli=(LinearLayout) findViewById(R.id.linAli);
		cbAli=(CheckBox) findViewById(R.id.cbAli);
		linChat=(LinearLayout) findViewById(R.id.linChat);
		cbChat=(CheckBox) findViewById(R.id.cbChat);
		ye=(TextView) findViewById(R.id.ye);
		linyue=(LinearLayout) findViewById(R.id.linyue);
		yue=(CheckBox) findViewById(R.id.yue);
		btnSure=(Button) findViewById(R.id.btnSure);
		// Bank payment is preselected, so pressing btnSure without touching a box starts the bank
		// flow. The listeners are not attached yet, so this call triggers no cascade.
		cbBank.setChecked(true);
	}
	
	private void initInstance()
	{
		// The MallOrder is read here and dereferenced on the next line, so a missing extra stops
		// the screen during onCreate.
		orderBean =(MallOrder) getIntent().getSerializableExtra(PAY_CHOICE);
		moneyAll=Utility.formatMoney(orderBean.getTotalAmount());
		vMoney.setText(new StringBuffer("订单总价：").append(moneyAll).toString());
		setTitleText("确认支付");
		// Balance is requested with the waiting indicator shown; ye keeps its layout text until
		// the reply arrives.
		getListScoreRecord(true);
	}
	
	private void initListener()
	{
		
		cbBank.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				// Only a check clears the others. Clearing them fires their listeners with false,
				// which do nothing, so the listeners never loop.
				if(isChecked)
				{
					cbAli.setChecked(false);
					cbChat.setChecked(false);
					yue.setChecked(false);
				}
			}
			
		});
		
		cbAli.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				if(isChecked)
				{
					cbBank.setChecked(false);
					cbChat.setChecked(false);
					yue.setChecked(false);
				}
			}
			
		});
		
		cbChat.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				if(isChecked)
				{
					cbBank.setChecked(false);
					cbAli.setChecked(false);
					yue.setChecked(false);
				}
			}
			
		});
		
		yue.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				if(isChecked)
				{
					cbBank.setChecked(false);
					cbAli.setChecked(false);
					cbChat.setChecked(false);
				}
			}
			
		});
		
		linyue.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The prior state is saved before clearAllCheck resets it. Tapping the row of the
				// checked method therefore unchecks it, and tapping another row selects only that
				// method. For example, with yue checked, isCheck is true, all boxes are cleared
				// and yue is set to false, leaving nothing selected.
				boolean isCheck=false;
				if (yue.isChecked())
				{
					isCheck = true;
				}
				clearAllCheck();
				yue.setChecked(!isCheck);
			}
		});
		
		// Same toggle as the yue row, applied to the bank box; the ALi and chat rows below repeat
		// it.
		linBank.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				boolean isCheck=false;
				if (cbBank.isChecked())
				{
					isCheck = true;
				}
				clearAllCheck();
				cbBank.setChecked(!isCheck);
			}
		});
		linAli.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				boolean isCheck=false;
				if (cbAli.isChecked())
				{
					isCheck = true;
				}
				clearAllCheck();
				cbAli.setChecked(!isCheck);
			}
		});
		linChat.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				boolean isCheck=false;
				if (cbChat.isChecked())
				{
					isCheck = true;
				}
				clearAllCheck();
				cbChat.setChecked(!isCheck);
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Since at most one box is checked, only one branch starts a payment. With none
				// checked, a toast asks the user to choose a method.
				if(cbBank.isChecked())
				{
					// 银联支付需先申请读取手机状态权限，结果回调到 requestSdcardSuccess / requestSdcardFailed
					MPermissions.requestPermissions(MkPayChoiceActivity.this, 0,
							Manifest.permission.READ_PHONE_STATE);
				}else if(cbAli.isChecked())
				{
					getHttpALi();	
				}else if(cbChat.isChecked())
				{
					getHttpWx();
				}else if(yue.isChecked()){
					getHttpYe();
				}else
					ToastUtility.showToast(context, "请选择支付方式");
			}
		});
	}
	
	/**
	 * 权限读取成功
	 */
	@PermissionGrant(0)
	public void requestSdcardSuccess() {
		// MPermissions calls this through the proxy when request code 0 is granted. Only now is
		// the bank transaction number requested.
		getHttpBank();
	}

	/**
	 * 权限读取失败
	 */
	@PermissionDenied(0)
	public void requestSdcardFailed() {
		Toast.makeText(this, "权限授权失败，无法进行支付", Toast.LENGTH_SHORT).show();
	}
	/**
	 * 余额支付
	 */
	private void getHttpYe()
	{
		// Posts the client token and id, the order id and the total to BALANCEPAY. Only
		// callSuccess moves on, since callAll is empty.
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("token", MkSignUtility.getClientToken());
		map.put("clientId", MkSignUtility.getClientId());
		map.put("orderId",orderBean.getOrderId());
		map.put("money", orderBean.getTotalAmount());
		httpTask.excutePosetRequest(ServerUrlEnum.BALANCEPAY, map, true,
				new HttpCallBack()
				{
					@Override
					public void callSuccess(String result)
					{
						Intent intent=new Intent();
						intent.setClass(context, MkPaySuccessActivity.class);
						intent.putExtra(MkPaySuccessActivity.ORDER_ID, orderBean.getOrderId());
						startActivity(intent);
						finish();		
					}

					@Override
					public void callAll()
					{

					}
				});
	}
	/**
	 * 微信支付
	 */
	private void getHttpWx()
	{
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		// The pre-order endpoint takes the order id under the key ucode, not orderId.
		map.put("ucode", orderBean.getOrderId());
		httpTask.excutePosetRequest(ServerUrlEnum.PAY_GETPREORDERKEY, map, true,
				new HttpCallBack()
				{
					@Override
					public void callAll()
					{
						
					}
					@Override
					public void callSuccess(String result)
					{		
						Logger.d(":callSuccess:"+result);
						// The info object of the reply is parsed as a WxPay and handed to
						// WXPayUtility with the order id. Right after that call returns, a
						// PAY_SUCCESS broadcast is sent carrying the order id in the intentName
						// extra.
						WxPay resultBean = JsonUtility.fromBean(result, "info", WxPay.class);
						WXPayUtility wxPay=new WXPayUtility(context);
						wxPay.WXPay(resultBean,orderBean.getOrderId());
						MkBroadSend broadSend=new MkBroadSend(activity);
						Intent intent=new Intent();
						intent.putExtra("intentName", 	orderBean.getOrderId());
						broadSend.SendBroad(MkBroadIntent.PAY_SUCCESS, intent);
					}

				});
	}
	
	/**
	 * Unchecks all four boxes. Any listener this fires receives false and does nothing, so the
	 * reset triggers no further changes.
	 */
	private void clearAllCheck()
	{
		cbBank.setChecked(false);
		cbAli.setChecked(false);
		cbChat.setChecked(false);
		yue.setChecked(false);
	}
	
	
	
	/**
	 * 
	 * 支付宝支付
	 */
	public void getHttpALi(){
		// Passes the shop name, a fixed description, the total converted to a string, the order id
		// and the value of PAY_ALIPAY_NOTIFY.getMethod(). Only ALiPaySuccess acts: it shows a
		// toast, opens MkPaySuccessActivity and finishes. The in-progress and failure callbacks
		// are empty.
		ALiPayUtility alipay=new ALiPayUtility(activity);
		alipay.ALiPay(orderBean.getShopName(),"购买商品付款", String.valueOf(orderBean.getTotalAmount()), orderBean.getOrderId(), ServerUrlEnum.PAY_ALIPAY_NOTIFY.getMethod(),new ALiPayCallBack()
		{

			@Override
			public void ALiPayDuring(String resultInfo){
				
			}

			@Override
			public void ALiPaySuccess(String resultInfo)
			{
				ToastUtility.showToast(context, "购买成功");
				Intent intent=new Intent();
				intent.setClass(context, MkPaySuccessActivity.class);
				intent.putExtra(MkPaySuccessActivity.ORDER_ID, orderBean.getOrderId());
				startActivity(intent);
				finish();	
			}

			@Override
			public void ALiPayFail(String resultInfo)
			{
				
			}
			
		});
	}
	/**
	 * 银联支付
	 */
	private void getHttpBank()
	{
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("orderId", orderBean.getOrderId());
		httpTask.excutePosetRequest(ServerUrlEnum.PAY_GETTN, map, true,
				new HttpCallBack()
				{

					@Override
					public void callSuccess(String result)
					{
						// The reply nests the data: info is itself a JSON string, and its tn field
						// is handed to the UnionPay plugin. The outcome of that payment comes back
						// later through onActivityResult.
						String strRet= JsonUtility.fromString(result, "info");
						Logger.d(strRet);
						String tn= JsonUtility.fromString(strRet, "tn");
						ToastUtility.showToast(context, "正在开启银联支付");
						UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn,"00");

					}

					@Override
					public void callAll()
					{

					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing is shown when no result Intent came back.
		if (data == null) {
			return;
		}
		
		String msg = "支付出现问题，请重新发起支付！";
		// The pay_result extra is compared without regard to case. success opens
		// MkPaySuccessActivity and finishes this screen, while fail and cancel only show a toast
		// and stay here. Any other value shows nothing.
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = " 支付成功！ ";
			ToastUtility.showToast(context, msg);
			Intent intent=new Intent();
			intent.setClass(context, MkPaySuccessActivity.class);
			intent.putExtra(MkPaySuccessActivity.ORDER_ID, orderBean.getOrderId());
			startActivity(intent);
			finish();		
		} else if (str.equalsIgnoreCase("fail")) {
			msg = " 支付失败！ ";
			ToastUtility.showToast(context, msg);
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = " 你已取消了本次订单的支付！ ";
			ToastUtility.showToast(context, msg);
		}
		
	}
	
	/**
	 * 权限申请结果回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Hands the result to MPermissions, which uses the proxy to call requestSdcardSuccess or
		// requestSdcardFailed for code 0.
		MPermissions.onRequestPermissionsResult(this, requestCode,
				permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}
	
	/**
	 * 获取余额
	 */
	private void getListScoreRecord(boolean showWaiting) {
		// Posts page 0 with pageSize 10 to MY_LISTMYMONEY, and only info.balance is read from the
		// reply.
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		map.put("page", 0);
		map.put("pageSize", 10);
		httpTask.excutePosetRequest(ServerUrlEnum.MY_LISTMYMONEY, map,
				showWaiting, new HttpCallBack() {

					@Override
					public void callAll() {

					}

					@Override
					public void callSuccess(String result) {
						
						// The reply must contain an info object. getString gives null when balance
						// is missing, and in that case ye keeps its previous text.
						String balance = JSON.parseObject(result).getJSONObject("info").getString("balance");
						if (null != balance) {
							ye.setText(getString(R.string.yepay, balance));
						}
					}
				});
	}
}
