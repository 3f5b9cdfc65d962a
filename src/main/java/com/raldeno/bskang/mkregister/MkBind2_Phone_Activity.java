/*
 * Second step of binding a third-party account to a phone number. The previous screen passes the
 * phone, platform type, account id, avatar, nickname, gender and an isRegister flag as intent
 * extras. The user requests an SMS code, which starts a countdown on the code button, and then
 * presses next. When isRegister is set, only the code is sent to bind the phone. Otherwise a
 * password is also required, and a full third-party user record with profile data is saved. Either
 * path ends in thirdLogin, which logs in by platform type and account, stores the user and token
 * in the application object and opens the main tab screen.
 */
package com.raldeno.bskang.mkregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.hxim.about.HxLoginUtility;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.mkbroad.MkBroadIntent;
import com.raldeno.bskang.mkbroad.MkBroadSend;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.CountdownUtility;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.HashMap;

public class MkBind2_Phone_Activity extends BaseActivity {

	private EditText edCode;
	private Button btnCode;
	private Button btnNext;
	private CountdownUtility countdownUtility;
	private TextView tvPhone;
	private String phone;
	private String ptType;
	private String openid;
	/**
	 * Set by the previous screen to true when its server check returned "0". It selects which
	 * request the next button sends and hides the password row.
	 */
	private boolean isRegister;
	private String headImg;
	private String nickName;
	private String gender;
	private LinearLayout ll_pass;
	private EditText etPass;
	private LinearLayout ll_phone;
	private EditText etPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_bind_phone2);
		initView();
		initLisener();
	}

	private void initLisener() {
		btnCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getHttpCode();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches call thirdLogin on success, so they differ only in whether a
				// password and profile data are saved first.
				if (isRegister) {
					getHttpNext();
				} else {
					getSaveNext();
				}
			}
		});
	}

	private void initView() {
		ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
		etPass = (EditText) findViewById(R.id.edPass);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnCode = (Button) findViewById(R.id.btnCode);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		edCode = (EditText) findViewById(R.id.edCode);
		tvPhone = (TextView) findViewById(R.id.phone);
		phone = getIntent().getStringExtra("phone");
		ptType = getIntent().getStringExtra("type");
		openid = getIntent().getStringExtra("account");
		headImg = getIntent().getStringExtra("headImg");
		nickName = getIntent().getStringExtra("nickName");
		gender = getIntent().getStringExtra("gender");
		
		isRegister = getIntent().getBooleanExtra("isRegister", false);
		// With the password row hidden, getHttpNext never reads etPass; only getSaveNext depends
		// on the row being shown.
		if (isRegister) {
			ll_pass.setVisibility(View.GONE);
		}
		// Built once here and reused by setCoutDown for every code request.
		countdownUtility = new CountdownUtility(context, 0, 0, 60);

	}

	private void getHttpCode() {

		HttpTask httpTask = new HttpTask(context);
		// map is not declared in this class. It is reassigned before each request so the
		// parameters start from a fresh set instead of keys left by an earlier call.
		map = new HashMap<String, Object>();
		map.put("phone", phone);

		// The countdown only starts from callSuccess, so a failed send leaves the button enabled
		// for another try.
		httpTask.excutePosetRequest(ServerUrlEnum.GETTHIRDCODE, map, false, new HttpCallBack() {
			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				ToastUtility.showToast(context, "验证码已发送");
				setCoutDown();
			}

		});
	}

	private void getHttpNext() {
		String code = edCode.getText().toString().trim();
		// When isNullText rejects the trimmed code, only a toast is shown and no request is sent.
		if (isNullText(code)) {
			ToastUtility.showToast(context, "验证码不能为空");
		}

		else {

			HttpTask httpTask = new HttpTask(context);
			map = new HashMap<String, Object>();
			// openid holds the extra named account, the third-party account id that thirdLogin
			// sends again afterwards.
			map.put("account", openid);
			map.put("noteCode", code);
			map.put("phone", phone);
			map.put("type", ptType);
			

			httpTask.excutePosetRequest(ServerUrlEnum.FIRSTBDPHONE, map, true, new HttpCallBack() {
				@Override
				public void callAll() {
				}

				@Override
				public void callSuccess(String result) {
					Logger.d(":::" + result);
					thirdLogin();
				}

			});

		}
	}
	
	private void getSaveNext() {
		String code = edCode.getText().toString().trim();
		if (isNullText(code)) {
			ToastUtility.showToast(context, "验证码不能为空");
		}
		else {
			String pass = etPass.getText().toString().trim();
			// Password checks run only after the code passes. The length test counts trimmed
			// characters, so "12345" is refused and "123456" goes through.
			if (isNullText(pass)) {
				ToastUtility.showToast(context, "密码不能为空");
			}else if (pass.length() < 6) {
				ToastUtility.showToast(context, "密码长度过短");
			} else{
				HttpTask httpTask = new HttpTask(context);
				map = new HashMap<String, Object>();
				map.put("phone", phone);
				map.put("password", pass);
				map.put("deviceId", Utility.getUUID(context));
				// deviceType is sent as the number 1, not as a string.
				map.put("deviceType", 1);
				map.put("loginVersion", Utility.getVersionName(context));
				map.put("noteCode", code);
				map.put("account", openid);
				map.put("type", ptType);
				// A gender extra equal to the character for male sends "1"; any other string sends
				// "2".
				map.put("sex", gender.equals("男") ? "1" : "2");
				map.put("photo",headImg);
				
				httpTask.excutePosetRequest(ServerUrlEnum.SAVEUSERTHIRD, map, true, new HttpCallBack() {

					@Override
					public void callAll() {
					}

					@Override
					public void callSuccess(String result) {
						Logger.d(":::" + result);
						thirdLogin();
					}
				});

			}
		}
	}

	/**
	 * Final step for both bind paths: it asks the server to log in by platform type and account,
	 * then builds the session from the response.
	 */
	private void thirdLogin() {
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("type", ptType);
		map.put("account", openid);

		httpTask.excutePosetRequest(ServerUrlEnum.PDPHONE, map, true, new HttpCallBack() {

			@Override
			public void callFiled(String result) {
				Logger.d("callFiled:" + result);
			};

			@Override
			public void callAll() {
			};

			@Override
			public void callSuccess(String result) {
				// the response carries the login token, so it is not logged
				Logger.d("callSuccess");
				JSONObject object = JSON.parseObject(result);
				JSONObject jo = object.getJSONObject("info");
				// The user object is read from the "info" member of the response.
				SysUser sysUser = JsonUtility.fromBean(result, "info", SysUser.class);
				// 发送刷新个人中心界面数据的广播
				MkBroadSend broadSend = new MkBroadSend(activity);
				Intent intent = new Intent();
				broadSend.SendBroad(MkBroadIntent.CHANGE_DATA, intent);
				// The fixed value "ThirdLogin" is stored in the password field. Type and account
				// are copied from the extras, so the stored user records which platform login
				// produced it.
				sysUser.setExpressPasword("ThirdLogin");
				sysUser.setType(ptType);
				sysUser.setAccount(openid);
				// User and token are stored before the chat login and the navigation below, so the
				// main screen can read them when it opens.
				BSKangApplication.getInstance().setSysUser(sysUser);

				String token = JsonUtility.fromString(result, "token");
				BSKangApplication.getInstance().setToken(token);

				// 登录环聊
				HxLoginUtility.LoginToHxChat(context, sysUser.getUcode());
				Logger.d("getUcode:" + sysUser.getUcode());

				// 跳转到主界面
				startActivity(new Intent(MkBind2_Phone_Activity.this,
						MkTabMainActivity.class));
				// Finishing removes only this screen; the first bind screen is not finished here.
				finish();
			}
		});
	}

	private void getHttpSign(String phone, final String pass) {

		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("password", pass);
		map.put("deviceId", Utility.getUUID(context));
		map.put("deviceType", 1);
		map.put("loginVersion", Utility.getVersionName(context));

		httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_LOGIN, map, true, new HttpCallBack() {

			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				SysUser sysUser = JsonUtility.fromBean(result, "info", SysUser.class);
				sysUser.setExpressPasword(pass);
				BSKangApplication.getInstance().setSysUser(sysUser);

				String token = JsonUtility.fromString(result, "token");
				BSKangApplication.getInstance().setToken(token);

				Intent intent = new Intent();
				intent.setClass(context, MkTabMainActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * Drives the code button through the countdown. It is disabled on start, shows the remaining
	 * seconds with the pressed background, then is re-enabled with its original label and
	 * background at the end.
	 */
	private void setCoutDown() {
		countdownUtility.starCountDown(new CountdownUtility.CountCallBack() {

			@Override
			public void CountDuring(String hour, String minute, String second) {
				// Only the seconds value is shown; hour and minute are ignored.
				btnCode.setText(second + "秒");
				btnCode.setBackgroundResource(R.drawable.mk_btn_regist_click);
			}

			@Override
			public void CountStart() {
				btnCode.setEnabled(false);
			}

			@Override
			public void CountFinish() {
				btnCode.setEnabled(true);
				btnCode.setText("获取验证码");
				btnCode.setBackgroundResource(R.drawable.mk_btn_regist);
			}
		});
	}
}
