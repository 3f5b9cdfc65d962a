/*
 * First step of password recovery: the user enters a phone number, requests an SMS code for it and
 * types that code in. Once the server accepts the code, the phone number is passed to
 * MkResetPassActivity so a new password can be chosen. Each code request that succeeds starts a
 * countdown on the code button. A delete icon clears the phone field and is shown only while the
 * field holds text.
 */
package com.raldeno.bskang.mkregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.CountdownUtility;
import com.raldeno.bskang.utility.PhoneUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.HashMap;

public class MkFindPassActivity extends BaseActivity {

	private EditText edPhone;
	private EditText edCode;
	private Button btnCode;
	private Button btnNext;
	private CountdownUtility countdownUtility;
	private ImageView igDelete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_find_pass);
		initView();
		// initInstance and initListener use the views found by initView, so this order must hold.
		initInstance();
		initListener();
	}

	private void initView() {
		edPhone = (EditText) findViewById(R.id.edPhone);
		edCode = (EditText) findViewById(R.id.edCode);
		btnCode = (Button) findViewById(R.id.btnCode);
		btnNext = (Button) findViewById(R.id.btnNext);
		igDelete = (ImageView) findViewById(R.id.igDelete);
		
		Utility.setInputCount(edPhone, 13);
		Utility.setInputCount(edCode, 8);
		setTitleText("找回密码");
	}

	private void initInstance() {
		countdownUtility = new CountdownUtility(context, 0, 0, 60);
		PhoneUtility.setInputPhone(edPhone, new PhoneUtility.InputCallBack() {

			@Override
			public void onChange(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeChange(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterChange(Editable s) {
				// The length is taken after trimming, so a field holding only spaces hides the
				// delete icon just as an empty one does.
				int countEnd = edPhone.getText().toString().trim().length();
				if (countEnd == 0) {
					igDelete.setVisibility(View.GONE);
				} else {
					igDelete.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initListener() {
		igDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edPhone.setText("");
			}
		});
		btnCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getHttpCode();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getHttpNext();
			}
		});
	}

	private void getHttpCode() {
		// The request uses checkPhone's result rather than the raw text. When isNullText rejects
		// that result, no request is sent.
		final String sPhone = PhoneUtility.checkPhone(context,edPhone.getText().toString().trim());
		if (!isNullText(sPhone)) {
			HttpTask httpTask = new HttpTask(context);
			map = new HashMap<String, Object>();
			// This endpoint takes the number under the key mobile, unlike the phone key used by
			// the bind screens.
			map.put("mobile", sPhone);

			httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_GETCODEOFFINDPASS, map, false, new HttpCallBack() {
				@Override
				public void callAll() {
				}
				@Override
				public void callSuccess(String result) {
					ToastUtility.showToast(context, "验证码已发送");
					// The countdown starts only after the server confirms the send.
					setCoutDown();
				}

			});
		}
	}

	private void getHttpNext() {
		// The phone is checked again here because it may have been edited after the code was sent.
		final String sPhone = PhoneUtility.checkPhone(context,edPhone.getText().toString().trim());
		if (!isNullText(sPhone)) {
			final String code = edCode.getText().toString().trim();
			if (isNullText(code)) {
				ToastUtility.showToast(context, "验证码不能为空");
			} else {
				HttpTask httpTask = new HttpTask(context);
				map = new HashMap<String, Object>();
				map.put("mobile", sPhone);
				map.put("noteCode", code);
				// The server checks phone and code together, and the reset screen opens only on
				// success.
				httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_CHECKNOTECODE, map, true, new HttpCallBack() {

					@Override
					public void callAll() {
					}

					@Override
					public void callSuccess(String result) {
						Intent intent = new Intent();
						// The phone number travels under the SET_PASS key, which
						// MkResetPassActivity reads back in initInstance.
						intent.putExtra(MkResetPassActivity.SET_PASS, sPhone);
						intent.setClass(context, MkResetPassActivity.class);
						// There is no finish call, so this screen stays below the reset screen.
						startActivity(intent);
					}
				});
			}
		}

	}

	/**
	 * Disables the code button for the countdown and shows the remaining seconds. At the end it
	 * restores the label and background.
	 */
	private void setCoutDown() {
		countdownUtility.starCountDown(new CountdownUtility.CountCallBack() {

			@Override
			public void CountDuring(String hour, String minute, String second) {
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
