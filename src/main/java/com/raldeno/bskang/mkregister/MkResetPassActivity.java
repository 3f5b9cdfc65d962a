/*
 * Last step of password recovery: it takes the phone number from the SET_PASS extra and lets the
 * user enter a new password, with a checkbox to show or hide it. The new password is then sent to
 * the server. After the update succeeds, it logs in with the same phone and password, stores the
 * user and token in the application object and opens the main tab screen.
 */
package com.raldeno.bskang.mkregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.HashMap;

public class MkResetPassActivity extends BaseActivity {
	private EditText edPass;
	private CheckBox cbLook;
	private Button btnChange;
	private String phone;

	/**
	 * 电话号码
	 */
	public static final String SET_PASS = "resetPass";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_reset_pass);
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		edPass = (EditText) findViewById(R.id.edPass);
		cbLook = (CheckBox) findViewById(R.id.cbLook);
		btnChange = (Button) findViewById(R.id.btnChange);
		Utility.setInputCount(edPass, 20);
	}

	private void initInstance() {
		// initInstance runs after initView in onCreate, so phone is set before any button press
		// can use it.
		phone = getIntent().getStringExtra(MkResetPassActivity.SET_PASS);
		setTitleText("找回密码");
	}

	private void initListener() {

		cbLook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text, and unchecked masks it again. In both
				// cases the cursor is then placed at the end of the trimmed text.
				if (isChecked) {
					edPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// The trimmed length is used, so with "abc " (length 4) the cursor lands at 3,
					// before the trailing space. This index never exceeds the text length.
					edPass.setSelection(edPass.getText().toString().trim().length());
				} else {
					edPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
					edPass.setSelection(edPass.getText().toString().trim().length());
				}
			}
		});
		btnChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getHttpChange();
			}
		});
	}

	private void getHttpChange() {
		final String pass = edPass.getText().toString().trim();
		if (isNullText(pass)) {
			ToastUtility.showToast(context, "密码不能为空");
		} else if (pass.length() < 6) {
			ToastUtility.showToast(context, "密码长度过短");
		} else {
			HttpTask httpTask = new HttpTask(context);
			map = new HashMap<String, Object>();
			map.put("phone", phone);
			map.put("password", pass);

			httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_UPDATEPASSWORD, map, true, new HttpCallBack() {
				@Override
				public void callAll() {
				}

				@Override
				public void callSuccess(String result) {
					// Logs in with the number from the intent and the password just set, so the
					// user does not type them again.
					getHttpSign(MkResetPassActivity.this.phone, pass);
				}
			});
		}
	}

	private void getHttpSign(String phone, final String pass) {
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("password", pass);
		map.put("deviceId", Utility.getUUID(context));
		// These are the same login parameters as a normal phone login: device id, device type 1
		// and app version.
		map.put("deviceType", 1);
		map.put("loginVersion", Utility.getVersionName(context));

		httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_LOGIN, map, true, new HttpCallBack() {

			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				SysUser sysUser = JsonUtility.fromBean(result, "info", SysUser.class);
				// Unlike the third-party login, the real password is kept on the stored user here.
				sysUser.setExpressPasword(pass);
				BSKangApplication.getInstance().setSysUser(sysUser);

				String token = JsonUtility.fromString(result, "token");
				BSKangApplication.getInstance().setToken(token);

				Intent intent = new Intent();
				intent.setClass(context, MkTabMainActivity.class);
				startActivity(intent);
				// Finishing removes only the reset screen; the recovery screen beneath it is not
				// finished here.
				finish();
			}
		});

	}
}
