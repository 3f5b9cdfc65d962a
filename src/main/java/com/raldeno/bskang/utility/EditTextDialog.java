/*
 * Shows a dialog whose number field is prefilled with the constructor's text. OK rejects empty
 * text with a toast, parses the rest as an int and hands it to the listener set beforehand; if
 * that throws, a format toast appears and the dialog stays open. Without a listener, OK just
 * closes it.
 */
package com.raldeno.bskang.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldeno.bskang.R;

public class EditTextDialog {

	private Context context;
	private Item item;
	private OnActivityJoinNumChangeListener mListener;
	private String oldNum;

	/**活动参与人改变的监听*/
	public void setOnActivityJoinNumChangeListener(OnActivityJoinNumChangeListener l){
		this.mListener = l;
	}

	public interface OnActivityJoinNumChangeListener{
		/**活动参与人数改变*/
		void onActivityJoinNumChange(int activityJoinNum);
	}

	public EditTextDialog(Context c, String oldNum){
		this.context = c;
		this.oldNum = oldNum;
	}

	public void showDialog(){
		// Final so both click handlers can close the same dialog.
		final AlertDialog alert = new AlertDialog.Builder(context).create();
		item = new Item();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null);
		item.etNum = (EditText) view.findViewById(R.id.et_num);
		item.etNum.setText(oldNum);
		item.tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
		item.tv_ok = (TextView)view.findViewById(R.id.tv_ok);
		item.tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});
		item.tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(item.etNum.getText().toString())){
					ToastUtility.showToast(context, "请输入购买数量");
					return;
				}
				if(mListener != null){
					// Exceptions thrown by the listener itself are also caught here and shown as
					// the format message.
					try{
						mListener.onActivityJoinNumChange(Integer.parseInt(item.etNum.getText().toString()));
					}catch (Exception e){
						ToastUtility.showToast(context, "购买数量格式不正确");
						return;
					}

				}
				alert.cancel();
			}
		});
		// Zero spacing lets the inflated layout fill the dialog.
		alert.setView(view, 0, 0, 0, 0);
		alert.show();
	}

	public class Item {
		TextView tv_cancel;
		TextView tv_ok;
		EditText etNum;
	}
}
