/*
 * Shows a bottom-anchored panel with two choices and a cancel button, and reports a male or female
 * pick to the SexCheck callback given at construction. The panel is sized from the activity's
 * window and fades in, and the dialog closes after any button press.
 */
package com.raldeno.bskang.mkview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mksenum.MkSexEnum;
import com.raldeno.bskang.utility.WindowSizeUtil;

/**
 * 修改性别
 *
 */
public class ChangeSexDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private SexCheck sexCheck;
	private LinearLayout  linAll;
	private Button btnMan,btnWoman,btnCancel; 
	public ChangeSexDialog(Activity activity,SexCheck sexCheck) {
		super(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		this.activity = activity;
		this.sexCheck = sexCheck;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_change_sex);
		setCancelable(true);
		getWindow().setGravity(Gravity.BOTTOM);
		int height = WindowSizeUtil.getHeight(activity);
		int width = WindowSizeUtil.getWidth(activity);
		linAll = (LinearLayout) findViewById(R.id.linAll);
		ViewGroup.LayoutParams params = linAll.getLayoutParams();
		// The panel takes a quarter of the window height, truncated: a reported height of 1919
		// gives 479.75, stored as 479.
		double h = height * 0.25;
		params.height = (int) h;
		params.width = width;
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f); // 创建一个AlphaAnimation对象，参数从0.0到1.0，也就是从透明度为0%到100%
		anim.setDuration(300);
		linAll.setAnimation(anim);
		btnMan=(Button) findViewById(R.id.btnMan);
		btnWoman=(Button) findViewById(R.id.btnWomen);
		btnCancel=(Button) findViewById(R.id.btnCancel);
		btnMan.setOnClickListener(this);
		btnWoman.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}


	public interface SexCheck {
		/**
		 * Called once per choice, just before the dialog is dismissed.
		 */
		public void SexCheck(MkSexEnum sex);
	}

	@Override
	public void onClick(View v) {
		// Only the two choice buttons reach the callback; btnCancel matches no case and falls
		// through to dismiss.
		switch (v.getId()) {
		case R.id.btnMan:
			sexCheck.SexCheck(MkSexEnum.MAN);
			break;
		case R.id.btnWomen:
			sexCheck.SexCheck(MkSexEnum.WOMAN);
			break;
		}
		this.dismiss();
	}
	
}
