/*
 * Modal, transparent-background waiting dialog whose text view spins an animation while the dialog
 * is shown. The back key can cancel it, but touching outside cannot. The animation is loaded and
 * started on every show and cleared on every dismiss.
 */
package com.raldeno.bskang.network;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.raldeno.bskang.R;

public class WaitingDialog extends Dialog {

	/**
	 * Reloaded on every show, so each display starts its animation fresh.
	 */
	private Animation anim;
	private TextView image;
	private Context context;

	public WaitingDialog(Context context) {
		super(context,
				android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		// Makes the dialog window itself invisible, so only the content layout appears.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.setContentView(R.layout.waiting_layout);
		// Touches outside do not close the dialog, but the back key still cancels it.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
		this.context = context;
		image = (TextView) this.findViewById(R.id.waiting_img);
	}

	@Override
	public void show() {
		anim = AnimationUtils.loadAnimation(getContext(),
				R.anim.progresscrl);
		// The duration set here replaces any duration defined in the animation resource.
		anim.setDuration(1500);
		image.startAnimation(anim);
		anim.startNow();
		super.show();
	}

	@Override
	public void dismiss() {
		// The animation is cleared before the dialog is dismissed.
		if (image != null) {
			image.clearAnimation();
		}
		// An exception thrown by dismiss is caught and printed, so hiding the dialog never throws
		// to the caller.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
