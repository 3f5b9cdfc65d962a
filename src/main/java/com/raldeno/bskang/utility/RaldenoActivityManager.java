/*
 * Keeps a static, ordered list of open activities, so the newest is always at the end. Callers add
 * and remove them as they are created and destroyed. Lookups scan from the end, and finishAll
 * finishes every activity that is not already finishing.
 */
package com.raldeno.bskang.utility;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：保存所有打开的Activity，BaseActivity 创建时加入、销毁时移除
 */
public class RaldenoActivityManager {

	/**
	 * Public and mutable, and kept in the order of add calls, so index size-1 is the newest
	 * activity.
	 */
	public static List<Activity> mActivities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		mActivities.add(activity);
	}

	public static void remove(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * 最后打开的Activity，没有时返回null
	 */
	public static Activity getLastActivity() {
		if (mActivities.isEmpty()) {
			return null;
		}
		return mActivities.get(mActivities.size() - 1);
	}

	/**
	 * 按类查找最后打开的那个Activity，没有时返回null
	 */
	public static Activity getActivityByClass(Class<?> cls) {
		// Walking backwards returns the most recently added match when several activities share a
		// class.
		for (int i = mActivities.size() - 1; i >= 0; i--) {
			// The class must match exactly; a subclass of cls does not count.
			if (mActivities.get(i).getClass() == cls) {
				return mActivities.get(i);
			}
		}
		return null;
	}

	/**
	 * 关闭所有Activity
	 */
	public static void finishAll() {
		// A copy is walked, because an activity may remove itself while finishing.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

}
