/*
 * Logs the current user into the chat service and logs out again. The login runs on a new
 * background thread. Only after the SDK reports success is MkHxService started with the caller's
 * context. Both methods go through DemoHXSDKHelper, which decides whether a login is needed.
 */
package com.raldeno.bskang.hxim.about;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.raldeno.bskang.mkservice.MkHxService;
import com.raldeno.bskang.utility.Logger;

public class HxLoginUtility {
	/**
	 * One fixed password, used for every user name that LoginToHxChat logs in.
	 */
	private static String hxPass = "HX_PASSWORD_PLACEHOLDER";
	
	/**
	 * Does nothing if the helper already reports a login. Otherwise it starts a new thread for
	 * each call, so two calls made before the first login finishes can both start a login.
	 */
	public static void LoginToHxChat(final Context context, final String userName) {
		if (!DemoHXSDKHelper.getInstance().isLogined()) {
			new Thread(){
				@Override
				public void run(){
					// call login method
					
					EMChatManager.getInstance().login(userName, hxPass, new EMCallBack() {
						@Override
						public void onSuccess() {
							Logger.d("hx登录成功");
							// The service is started only from the success callback, so it never
							// starts after a failed login.
							context.startService(new Intent(context, MkHxService.class));
							Logger.d("hx服务成功");
						}
						@Override
						public void onProgress(int progress, String status) {
							
						}
						
						@Override
						public void onError(int code, String message) {
							// A failure is only written to the log. The caller is not told, and
							// nothing retries.
							Log.e("hxlogin", code + "----------"+ message);
						}
					});
				}
			}.start();
			
			
		}
	}
	/**
	 * Delegates to the helper with the flag set to true and no callback, so the caller cannot
	 * learn when or whether the logout finished.
	 */
	public static void logOutToHxChat() {
		DemoHXSDKHelper.getInstance().logout(true, null);
	}
}
