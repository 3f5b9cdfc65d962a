// Stand-in for the Umeng social SDK's ShareAction: collects what to share and on which platform;
// no platform is reached, share() answers onResult(platform) on the main looper. Only the members
// this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private SHARE_MEDIA platform;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public void share() {
		if (listener != null) {
			final SHARE_MEDIA sharedTo = platform;
			final UMShareListener answer = listener;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					answer.onResult(sharedTo);
				}
			});
		}
	}
}
