/*
 * A full-screen splash that clears the push alias and fades the picture in over three seconds.
 * When the fade ends, it routes the user by a launch counter kept in the TimesOfLogin preferences.
 * A counter of -1 leads to the guide pages, and any other value leads to the main tabs. The
 * counter goes up by one on every launch. Push lifecycle calls are forwarded in `onResume` and
 * `onPause`.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.mkservice.MkUserSignService;
import com.raldeno.bskang.utility.PreferencesUtility;

public class MkAppStartActivity extends BaseActivity {
	private ImageView igPicture;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is set before `setContentView` so the splash layout is drawn without the status
		// bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_mk_app_start);
		BSKangApplication.getInstance().setAlias("");//极光的别名
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		igPicture = (ImageView) findViewById(R.id.igPicture);
	}

	private void initInstance() {

	}

	private void initListener() {
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(3000);// 设置动画显示时间
		igPicture.startAnimation(anim);
		// The listener is attached just after `startAnimation`, before any frame has run, so the
		// end callback still arrives.
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				PreferencesUtility preferencesUtility = new PreferencesUtility(context, "TimesOfLogin");
				int times = preferencesUtility.getPreferencesAsInt("times");
				// The code treats -1 as "never stored", meaning the first launch. The
				// pre-increment then saves 0, and later launches save 1, 2, and so on.
				if (times == -1) {// 第一次进入APP
					preferencesUtility.setPreferencesField("times", ++times);
					Intent intent = new Intent();
					intent.setClass(context, MkGuidePageActivity.class);
					startActivity(intent);
					// Each branch finishes the splash, so Back never returns to it.
					finish();
				} else {// 进入主界面
					preferencesUtility.setPreferencesField("times", ++times);
					SysUser sysUser = BSKangApplication.getInstance().getSysUser();
					// A cached user with a non-empty phone counts as signed in. Only that case
					// starts MkUserSignService before opening the same main tab screen.
					if (null != sysUser && !isNullText(sysUser.getPhone())) {
						Intent intent = new Intent(activity, MkUserSignService.class);
						startService(intent);
						Intent intent1 = new Intent();
						intent1.setClass(context, MkTabMainActivity.class);
						startActivity(intent1);
						finish();
					} else {
						Intent intent = new Intent();
						intent.setClass(context, MkTabMainActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
