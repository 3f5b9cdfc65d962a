/*
 * Settings screen for account actions, info pages, a version check and cache clearing. Change
 * password and feedback open their screens only when MkSignUtility reports a signed-in user;
 * otherwise they show the sign-in dialog. The about and support entries both open
 * MkWebStaticActivity and differ only in the INTENT_NAME extra. The version entry posts the
 * installed version name and shows MkVersionUtility's update dialog from the reply, and the quit
 * button is hidden for signed-out users.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.hxim.about.HxLoginUtility;
import com.raldeno.bskang.mkbean.VersionInfo;
import com.raldeno.bskang.mkfile.MkVersionUtility;
import com.raldeno.bskang.mkregister.MkWebStaticActivity;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.FileUtil;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.HashMap;

/**
 *设置
 */
public class MkPersonSetActivity extends BaseActivity{
	
	private TextView vPass,vOpinion,vUs,vSupport,vVersion,vClear;
	private Button btnQuit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_person_set);
		initView();
		initInstance();
		initListener();
	}
	
	private void initView()
	{
		vPass=(TextView) findViewById(R.id.vPass);
		vOpinion=(TextView) findViewById(R.id.vOpinion);
		vUs=(TextView) findViewById(R.id.vUs);
		vSupport=(TextView) findViewById(R.id.vSupport);
		vVersion=(TextView) findViewById(R.id.vVersion);
		vClear=(TextView) findViewById(R.id.vClear);
		btnQuit=(Button) findViewById(R.id.btnQuit);
		// The label shows the size of FileUtil's file directory as measured when the screen opens.
		vClear.setText("清除缓存（"+ FileUtil.getAutoFileOrFilesSize(FileUtil.getFileDir(context))+"）");
	
		
	}
	
	private void initInstance()
	{
		setTitleText("设置");
		// The quit button is only hidden here, so its click handler still checks sign-in itself.
		if (!MkSignUtility.IsSignIn()){
			btnQuit.setVisibility(View.GONE);
		}
	}
	
	private void initListener()
	{
		vPass.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Signed-out users get the sign-in dialog instead of the password screen; the
				// feedback entry below follows the same rule.
				if(MkSignUtility.IsSignIn())
				{
					Intent intent =new Intent();
					intent.setClass(context,MkChangePassActivity.class);
					startActivity(intent);
				}
				else
					MkSignUtility.showSignDialog(activity);

			}
		});
		
		vOpinion.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(MkSignUtility.IsSignIn())
				{
					Intent intent =new Intent();
					intent.setClass(context,MkSetSuggestActivity.class);
					startActivity(intent);
				}
				else
					MkSignUtility.showSignDialog(activity);
			}
		});

		vUs.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent =new Intent();
				intent.setClass(context,MkWebStaticActivity.class);
				intent.putExtra(MkWebStaticActivity.INTENT_NAME, MkWebStaticActivity.US);
				startActivity(intent);
			}
		});
	
		vSupport.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent =new Intent();
				intent.setClass(context,MkWebStaticActivity.class);
				intent.putExtra(MkWebStaticActivity.INTENT_NAME, MkWebStaticActivity.TECHNOLOGY);
				startActivity(intent);
			}
		});
	
		vVersion.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				getHttpVersion();
			}
		});
	
		vClear.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				FileUtil.deleteTempFile(context);
				String size=FileUtil.getAutoFileOrFilesSize(FileUtil.getFileDir(context));
				vClear.setText(new StringBuffer("清除缓存").toString());
			}
		});
		
		btnQuit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(MkSignUtility.IsSignIn())
				{
					// Logout runs in this order: the token is emptied, the stored user is set to
					// null, the application's Logout runs, the chat session is ended through
					// HxLoginUtility, and the screen closes.
					BSKangApplication.getInstance().setToken("");
					//用户登陆信息
					BSKangApplication.getInstance().setSysUser(null);
					BSKangApplication.getInstance().Logout();
					HxLoginUtility.logOutToHxChat();
					finish();
				}
				else
					MkSignUtility.showSignDialog(activity);
			}
		});
	}
	/**
	 * 版本号
	 */
	private void getHttpVersion()
	{
		
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("curVersion", Utility.getVersionName(context));
		// Sends the installed version name, deviceType 1 and type "0". The false flag is the same
		// showWaiting argument, so no waiting indicator appears.
		map.put("deviceType",1);
		map.put("type", "0");	
		
		httpTask.excutePosetRequest(ServerUrlEnum.VERSION_GETAPPVERSION, map, false,
				new HttpCallBack()
				{

					@Override
					public void callSuccess(String result)
					{
						// The info object is parsed as a VersionInfo, and its statusType and url
						// are passed with true to MkVersionUtility.showUpDialog, which handles the
						// prompt.
						VersionInfo versionInfo = JsonUtility.fromBean(result, "info", VersionInfo.class);
						MkVersionUtility.showUpDialog(activity, versionInfo.getStatusType(), versionInfo.getUrl(),true);
					}

					@Override
					public void callAll()
					{
						
					}
				});
		
	}
}
