/*
 * Keeps at most one WaitingDialog in a static field, so overlapping requests share a single
 * spinner.
 */
package com.raldeno.bskang.network;

import android.content.Context;

public class WaitingDialogControll {
	private static WaitingDialog waitingDialog = null;

	public static void showWaitingDialog(Context context) {// 显示等待对话框
		// If a dialog already exists, the call does nothing, and a later context is ignored until
		// the dialog is dismissed.
		if (waitingDialog == null) {
			waitingDialog = new WaitingDialog(context);
			// A failure in show is printed, but the dialog stays stored, so a later dismiss still
			// clears it.
			try {
				waitingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public static void dismissWaitingDialog() {// 隐藏等待对话框
		if (waitingDialog != null) {
			waitingDialog.dismiss(); // 取消等待对话框
			// Clearing the reference lets the next show create a new dialog with the new context.
			waitingDialog = null;
		}
	}

}
