// Stand-in for the Umeng social SDK's media.UMImage: the picture attached to a share, from a web
// address or a bitmap; no platform is reached, so it carries nothing on. Only the members this app
// calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	public UMImage(Context context, String imageUrl) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}

	/** 点击图片打开的网址 */
	public void setTargetUrl(String targetUrl) {
	}
}
