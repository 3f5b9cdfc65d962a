/*
 * Reads the signed-in user and token from the application singleton, tests whether a user counts
 * as signed in, and offers a dialog that opens the register activity.
 */
package com.raldeno.bskang.utility;

import android.app.Activity;
import android.content.Intent;

import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.base.SMAleartDialog;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.mkregister.MkSignRegistActivity;

public class MkSignUtility
{
	/**
	 * <p>判断当前用户是否已登录<P>
	 */
	public static boolean IsSignIn()
	{
		SysUser sysClientBean = BSKangApplication.getInstance().getSysUser();
		String token = BSKangApplication.getInstance().getToken();
		
		// Signed in means a user with a non-null phone and a non-empty token; any missing piece
		// gives false.
		if (sysClientBean != null && sysClientBean.getPhone() != null && token != null && token.length() > 0)
			return true;
		else 
			return false;
	}
	/**
	 * <p>用户未登录显示登录对话框<P>
	 */
	public static void showSignDialog(final Activity activity)
	{
		// The left button, 确定, opens MkSignRegistActivity; the right button, 取消, does nothing.
		SMAleartDialog.showSMAleartDialog(activity, "登录","您未登录，现在要登录吗？", "确定","取消", new SMAleartDialog.SMAleartDialogClick()
		{
			@Override
			public void leftClick()
			{
				Intent intent = new Intent();
				intent.setClass(activity, MkSignRegistActivity.class);
				activity.startActivity(intent);
			}
			@Override
			public void rightClick()
			{
			}
		});
	}
	
	public static SysUser getClientBean()
	{
		return BSKangApplication.getInstance().getSysUser();
	}
	
	public static String getClientId()
	{
		// Needs a stored user; with none, getClientBean returns null and this call throws, so
		// check IsSignIn first.
		return getClientBean().getUcode();
	}
	
	/**
	 * 获取token
	 */
	public static String getClientToken()
	{
		return BSKangApplication.getInstance().getToken();
	}
}
