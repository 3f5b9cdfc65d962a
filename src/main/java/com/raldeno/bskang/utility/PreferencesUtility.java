/*
 * Wraps one private SharedPreferences file per file name and reads or writes single string or int
 * fields. The readers return "" or -1 when nothing is stored, and each write commits at once.
 */
package com.raldeno.bskang.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类描述：SharedPreferences 读写，一个文件名对应一个存储文件
 */
public class PreferencesUtility {

	private SharedPreferences preferences;

	public PreferencesUtility(Context context, String fileName) {
		preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串，没有保存过时返回 ""
	 */
	public String getPreferencesAsString(String key) {
		return preferences.getString(key, "");
	}

	/**
	 * 读取整数，没有保存过时返回 -1
	 */
	public int getPreferencesAsInt(String key) {
		return preferences.getInt(key, -1);
	}

	public void setPreferencesField(String key, String value) {
		// commit writes synchronously, so a read made right after, even through a new instance on
		// the same file, sees the value; getUUID relies on this.
		preferences.edit().putString(key, value).commit();
	}

	public void setPreferencesField(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

}
