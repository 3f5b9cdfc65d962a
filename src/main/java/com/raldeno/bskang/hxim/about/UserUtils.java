/*
 * Decides whether the app counts as in the background by finding its own process in the
 * running-process list.
 */
package com.raldeno.bskang.hxim.about;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * 聊天用到的应用状态工具
 */
public class UserUtils {

	/**
	 * 应用是否在后台：本应用进程不在前台即为后台
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo process : processes) {
				// Only a process named exactly like the package is checked; if none matches or the
				// list is null, the app is reported as in the background.
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}
}
