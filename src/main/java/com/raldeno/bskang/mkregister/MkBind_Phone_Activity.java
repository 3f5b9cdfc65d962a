/*
 * First step of binding a third-party account: it reads the platform type, account id, avatar,
 * nickname and gender from the intent and takes a phone number. It asks the server whether that
 * number is registered, then opens the second bind screen with all of those values plus an
 * isRegister flag.
 */
package com.raldeno.bskang.mkregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.PhoneUtility;

import java.util.HashMap;

public class MkBind_Phone_Activity extends BaseActivity {

	private EditText etPhone;
	private String ptType;
	private String openid;
	private String headImg;
	private String nickName;
	private String gender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_bind_phone);
		initView();
	}

	private void initView() {
		ptType = getIntent().getStringExtra("type");
		openid = getIntent().getStringExtra("account");
		headImg = getIntent().getStringExtra("headImg");
		nickName = getIntent().getStringExtra("nickName");
		gender = getIntent().getStringExtra("gender");
		
		etPhone = (EditText) findViewById(R.id.edPhone);
		// All three callbacks are empty, so nothing in this class reacts to edits of the phone
		// field.
		PhoneUtility.setInputPhone(etPhone, new PhoneUtility.InputCallBack() {

			@Override
			public void onChange(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeChange(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterChange(Editable s) {
			}
		});

	}

	/**
	 * No listener is attached in this class. This public void method taking a View has the form
	 * that Android's layout onClick attribute calls.
	 */
	public void next(View v) {
		String phone = PhoneUtility.checkPhone(context, etPhone.getText().toString().trim());
		// An empty result from checkPhone stops here without any request.
		if (!phone.equals("")) {
			thirdLogin(phone);
		}
	}

	private void thirdLogin(final String phone) {
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("phone", phone);

		httpTask.excutePosetRequest(ServerUrlEnum.PDREGISTER, map, true, new HttpCallBack() {

			@Override
			public void callFiled(String result) {
				Logger.d("callFiled:" + result);
			};

			@Override
			public void callAll() {
			};

			@Override
			public void callSuccess(String result) {
				Logger.d("callSuccess:" + result);
				JSONObject object = JSON.parseObject(result);
				JSONObject jo = object.getJSONObject("info");
				// info.jg decides the flag: "0" gives isRegister true, and any other value gives
				// false. For example, "1" opens the second screen with the password row shown.
				String jg = jo.getString("jg");

				Intent i = new Intent(MkBind_Phone_Activity.this,MkBind2_Phone_Activity.class);
				i.putExtra("phone", phone);
				i.putExtra("type", ptType);
				i.putExtra("account", openid);
				i.putExtra("headImg", headImg);
				i.putExtra("nickName", nickName);
				i.putExtra("gender", gender);
				
				if (jg.equals("0")) {
					i.putExtra("isRegister", true);
				} else {
					i.putExtra("isRegister", false);
				}
				// This screen is not finished, so going back from the second step returns to the
				// phone entry.
				startActivity(i);
			}
		});
	}

}
