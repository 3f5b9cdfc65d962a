/*
 * Keeps the call to View.postOnAnimation, which needs API level 16, inside a class marked for that
 * level.
 */
package com.raldeno.bskang.hxim.about;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
