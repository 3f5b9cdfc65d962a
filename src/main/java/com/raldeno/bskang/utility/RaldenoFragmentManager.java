/*
 * Static map from fragment class to fragment instance, so each class keeps only its latest
 * instance, which is later looked up by that class.
 */
package com.raldeno.bskang.utility;

import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * 类描述：主界面各个tab的Fragment，按类保存，同一个类只保留最后加入的那个
 */
public class RaldenoFragmentManager {

	private static HashMap<Class<?>, Fragment> mFragments = new HashMap<Class<?>, Fragment>();

	public static void add(Fragment fragment) {
		// Keyed by the runtime class, so adding a second instance of a class replaces the first.
		mFragments.put(fragment.getClass(), fragment);
	}

	/**
	 * 没有加入过时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T getFragmentByClass(Class<T> cls) {
		return (T) mFragments.get(cls);
	}

}
