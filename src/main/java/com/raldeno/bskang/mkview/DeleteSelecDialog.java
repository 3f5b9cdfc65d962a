/*
 * Shows a bottom-anchored confirmation panel that reuses the sex-choice layout and offers a delete
 * button and cancel. It passes index 0 to the SelcCheck callback when delete is pressed, and the
 * dialog closes after any button press.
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
import com.raldeno.bskang.utility.WindowSizeUtil;

/**
 * 删除选择
 *
 */
public class DeleteSelecDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private SelcCheck selcCheck;
	private LinearLayout  linAll;
	private Button btnMan,btnWoman,btnCancel; 
	public DeleteSelecDialog(Activity activity,SelcCheck selcCheck) {
		super(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		this.activity = activity;
		this.selcCheck = selcCheck;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_change_sex);
		setCancelable(true);
		getWindow().setGravity(Gravity.BOTTOM);
		int height = WindowSizeUtil.getHeight(activity);
		int width = WindowSizeUtil.getWidth(activity);
		linAll = (LinearLayout) findViewById(R.id.linAll);
		ViewGroup.LayoutParams params = linAll.getLayoutParams();
		// This panel is a fifth of the window height, truncated: a reported height of 1920 gives
		// 384.
		double h = height * 0.2;
		params.height = (int) h;
		params.width = width;
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f); // 创建一个AlphaAnimation对象，参数从0.0到1.0，也就是从透明度为0%到100%
		anim.setDuration(300);
		linAll.setAnimation(anim);
		// 复用性别布局：第一个按钮作为删除，第二个隐藏
		btnMan=(Button) findViewById(R.id.btnMan);
		btnMan.setText("删除");
		btnWoman=(Button) findViewById(R.id.btnWomen);
		btnWoman.setVisibility(View.GONE);
		btnCancel=(Button) findViewById(R.id.btnCancel);
		btnMan.setOnClickListener(this);
		btnWoman.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}


	public interface SelcCheck {
		/**
		 * Receives the index of the pressed option just before the dialog closes.
		 */
		public void selcCheck(int selectIndex);
	}

	@Override
	public void onClick(View v) {
		// btnMan, relabelled as delete, sends 0. btnWomen is hidden with GONE, so index 1 cannot
		// come from a tap, and btnCancel matches no case and only dismisses.
		switch (v.getId()) {
		case R.id.btnMan:
			selcCheck.selcCheck(0);
			break;
		case R.id.btnWomen:
			selcCheck.selcCheck(1);
			break;
		}
		this.dismiss();
	}
	
}
