/*
 * Formats seconds as minutes and seconds without wrapping into hours; for example, 3725 gives
 * "62:05".
 */
package com.raldeno.bskang.utility;

import java.util.Locale;

/**
 * 类描述：时长显示
 */
public class TimeUtils {

	/**
	 * 秒数转为“分:秒”，例如 75 为 "01:15"
	 */
	public static String getTime(int second) {
		return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
	}

}
