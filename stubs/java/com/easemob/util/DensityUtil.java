// Stand-in for the Easemob chat SDK's util.DensityUtil: dp to pixel conversion; only the members this
// app calls.
package com.easemob.util;

import android.content.Context;

public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
