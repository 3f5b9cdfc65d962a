package com.raldeno.bskang.hxim.about;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信SDK辅助类：应用启动时初始化，之后由 getInstance 取得，查询登录状态、退出登录
 */
public class DemoHXSDKHelper {
	private static DemoHXSDKHelper instance;

	/**
	 * The application creates the one helper; getInstance returns it from then on.
	 */
	public DemoHXSDKHelper() {
		// The most recently constructed helper becomes the instance. getInstance returns null
		// until one is constructed.
		instance = this;
	}

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	/**
	 * 初始化环信（聊天服务在本机，无需配置）
	 */
	public void onInit(Context context) {
	}

	/**
	 * 是否已登录环信
	 */
	public boolean isLogined() {
		// Logged in means the SDK has a current user.
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	/**
	 * 退出环信
	 * 
	 * @param unbindDeviceToken
	 *            是否解绑推送（本应用无环信推送）
	 * @param callback
	 *            可为null
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// unbindDeviceToken is ignored. Only the callback reaches the SDK.
		EMChatManager.getInstance().logout(callback);
	}
}
