// Stand-in for the Umeng social SDK's UMShareAPI: third-party sign-in with QQ, WeChat and Weibo.
// No platform is reached: each platform answers as if its app were installed and one fixed account
// of it agreed, through the listener on the main looper:
//   QQ     openid=qq-standin-openid  screen_name=QQ用户  profile_image_url=""  gender=男
//   WEIXIN openid=wx-standin-openid  nickname=微信用户   headimgurl=""         sex=1
//   SINA   uid=wb-standin-uid        screen_name=微博用户 profile_image_url=""  gender=m
// Only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** 平台客户端是否安装 */
	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return true;
	}

	/** 授权：回答账号标识与令牌 */
	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Map<String, String> data = new HashMap<String, String>();
		data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", accountId(platform));
		data.put("access_token", "standin-token");
		data.put("expires_in", "7776000");
		answer(platform, ACTION_AUTHORIZE, data, listener);
	}

	/** 获取用户资料：字段名随平台不同 */
	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Map<String, String> data = new HashMap<String, String>();
		if (platform == SHARE_MEDIA.WEIXIN) {
			data.put("openid", accountId(platform));
			data.put("nickname", "微信用户");
			data.put("headimgurl", "");
			data.put("sex", "1");
		} else {
			data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", accountId(platform));
			data.put("screen_name", platform == SHARE_MEDIA.SINA ? "微博用户" : "QQ用户");
			data.put("profile_image_url", "");
			data.put("gender", platform == SHARE_MEDIA.SINA ? "m" : "男");
		}
		answer(platform, ACTION_GET_PROFILE, data, listener);
	}

	/** 平台界面的返回结果（本替身不打开平台界面，无结果可转） */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static String accountId(SHARE_MEDIA platform) {
		switch (platform) {
		case WEIXIN:
			return "wx-standin-openid";
		case SINA:
			return "wb-standin-uid";
		default:
			return "qq-standin-openid";
		}
	}

	private static void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
			final UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, action, data);
			}
		});
	}
}
