/*
 * Shows a modal confirm dialog with a title, either a text message or a caller-supplied view, and
 * two buttons. Each static show method builds a new dialog, fills its texts through the private
 * setters, shows it, and then wires both buttons. Each button runs its callback and then dismisses
 * the dialog. The dialog can't be cancelled, so in the code here a button press is the only way to
 * close it.
 */
package com.raldeno.bskang.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;

/**
 * 通用弹出提示框
 */
public class SMAleartDialog extends Dialog{
	
	//整体布局
	private LinearLayout linAll;
	//title
	private TextView vTitle;
	//提示内容
	private TextView vContent;
	//确定按钮
	private Button btnSure;
	//取消按钮
	private Button btnCancel;
	//中间布局
	private LinearLayout linMid;

	private Context context;
	
	/**
	 * Inflates the layout, looks up every view and sets the root layout to 90% of the display
	 * width; on a 1080-pixel-wide screen that is (int) 972.0 = 972 pixels.
	 */
	public SMAleartDialog(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);

		// A transparent window background means only the layout's own background shows, not the
		// theme's dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.dialog_alert);
		// Back presses and outside touches don't close the dialog, so the user's answer has to
		// come through one of the two buttons.
		setCancelable(false);
		getWindow().setGravity(Gravity.CENTER);
		
		linAll=(LinearLayout) findViewById(R.id.linAll);
		vTitle=(TextView) findViewById(R.id.vTitle);
		vContent=(TextView) findViewById(R.id.vContent);
		btnSure=(Button) findViewById(R.id.btnSure);
		btnCancel=(Button) findViewById(R.id.btnCancel);
		linMid=(LinearLayout) findViewById(R.id.linMid);
		this.context=context;
		
		int width = ((WindowManager)getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// The existing layout params object is edited in place before the dialog is shown, so the
		// new width applies at the first layout pass.
		ViewGroup.LayoutParams params=linAll.getLayoutParams();
		params.width=(int) (width*0.9);
		
	}
	
	/*	
	 * 传入自定义的View
	 */
	private void setCustomContent(View v) {
		// GONE rather than INVISIBLE, so the unused message view takes no space; the custom view
		// is appended after whatever linMid already holds.
		vContent.setVisibility(View.GONE);
		linMid.addView(v);
	}
	
	/*	
	 * 传入确定按钮文字
	 */
	private void setBtnSure(String text) {
		btnSure.setText(text);
	}
	
	/*	
	 * 传入取消按钮文字
	 */
	private void setBtnCancel(String text) {
		btnCancel.setText(text);
	}

	/*	
	 * 传入标题
	 */
	private void setMBDialogTitle(String text) {
		vTitle.setText(text);
	}

	/*	
	 * 传入提示内容
	 */
	private void setMBDialogContent(String text) {
		vContent.setText(text);
	}

	private Button getSureButton(){
		return btnSure;
	}

	private Button getCancelButton(){
		return btnCancel;
	}
	
	/**
	 * Both show methods bind leftClick to the sure button and rightClick to the cancel button.
	 */
	public interface SMAleartDialogClick {
		public void leftClick();
		public void rightClick();
	}
	
	
	/**
	 * leftText labels the sure button and rightText labels the cancel button; dialogClick must
	 * not be null, because both buttons call it.
	 */
	public static void showSMAleartDialog(final Activity activity,String title,String content,String leftText,String rightText,final SMAleartDialogClick dialogClick){

        final SMAleartDialog dialog=new SMAleartDialog(activity);
        dialog.setBtnCancel(rightText);
        dialog.setBtnSure(leftText);
        dialog.setMBDialogTitle(title);
        dialog.setMBDialogContent(content);
        dialog.show();
        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first; if it throws, dismiss is skipped and the dialog stays
                // up.
                dialogClick.leftClick();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick.rightClick();
                dialog.dismiss();
            }
        });

    }

	/**
	 * Follows the same flow as showSMAleartDialog, but vMid replaces the text message and sureText
	 * labels the sure button. vMid must not already have a parent, because ViewGroup.addView
	 * throws IllegalStateException for an attached view.
	 */
	public static void showSMAlertDialog(final Activity activity,String title,View vMid,String sureText,String cancelText,final SMAleartDialogClick dialogClick){

        final SMAleartDialog dialog=new SMAleartDialog(activity);
        dialog.setCustomContent(vMid);
        dialog.setBtnCancel(cancelText);
        dialog.setBtnSure(sureText);
        dialog.setMBDialogTitle(title);
        dialog.show();
        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick.leftClick();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClick.rightClick();
                dialog.dismiss();
            }
        });

    }
}
