// Stand-in for the Umeng social SDK's media.WBShareCallBackActivity: the screen the Weibo app returns
// a share result to; with no Weibo app there is nothing to hand on, so it closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
