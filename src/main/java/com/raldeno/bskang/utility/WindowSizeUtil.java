/*
 * Reads the current display's width and height in pixels from the context's resources.
 */
package com.raldeno.bskang.utility;

import android.content.Context;

/**
 * 类描述：屏幕尺寸（像素）
 */
public class WindowSizeUtil {

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

}
