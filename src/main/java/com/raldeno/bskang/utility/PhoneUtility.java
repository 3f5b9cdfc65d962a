/*
 * Formats a phone number as it is typed into groups of 3, 4 and 4 digits joined by dashes, and
 * strips the dashes again when checking it. setInputPhone caps the field at 13 characters (11
 * digits plus two dashes). It installs a TextWatcher that inserts the dashes and forwards all
 * three watcher events to an optional InputCallBack. checkPhone shows a toast and returns an empty
 * string for empty or invalid input; otherwise it returns the bare digits.
 */
package com.raldeno.bskang.utility;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneUtility {

	/**
	 * Holds the text length before the latest edit and is shared by every field set up through
	 * setInputPhone. Dashes are appended only when the text has grown, so deleting back to "138"
	 * does not add one again.
	 */
	private static int startPosition = 0;

	// 手机号码输入框的格式化
	public static void setInputPhone(final EditText editText, final InputCallBack inputCallBack) {

		startPosition = 0;

		Utility.setInputCount(editText, 13);

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (inputCallBack != null) {
					inputCallBack.onChange(s, start, before, count);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				startPosition = editText.getText().toString().trim().length();
				if (inputCallBack != null) {
					inputCallBack.beforeChange(s, start, count, after);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

				String sPhone = editText.getText().toString().trim();

				int countEnd = sPhone.length();

				if ((countEnd > startPosition) && countEnd == 3) {
					sPhone = new StringBuffer(sPhone).append("-").toString();
					editText.setText(sPhone);
					editText.setSelection(4);
				} else if (countEnd > startPosition && countEnd == 8) {
					sPhone = new StringBuffer(sPhone).append("-").toString();
					editText.setText(sPhone);
					editText.setSelection(9);
				}

				// Handles a fourth character that arrived without its dash, as when text is pasted
				// or the dash was deleted: "1381" becomes "138-1".
				if (countEnd == 4 && (sPhone.split("-").length < 2 && !"-".equals(sPhone.substring(3, 4)))) {
					String phone1 = sPhone.substring(0, 3);
					String phone2 = sPhone.substring(3, 4);
					String inputString = new StringBuffer(phone1).append("-").append(phone2).toString();
					editText.setText(inputString);
					editText.setSelection(inputString.length());
				}

				if (countEnd == 4 && (sPhone.split("-").length < 2 && !"-".equals(sPhone.substring(3, 4)))) {
					String phone1 = sPhone.substring(0, 3);
					String phone2 = sPhone.substring(3, 4);
					String inputString = new StringBuffer(phone1).append("-").append(phone2).toString();
					editText.setText(inputString);
					editText.setSelection(inputString.length());
				}

				// Does the same for the second dash: "138-12345" has one dash and none at index 8,
				// so it becomes "138-1234-5".
				if (countEnd == 9 && (sPhone.split("-").length < 3 && !"-".equals(sPhone.substring(8, 9)))) {
					String phone1 = sPhone.substring(0, 8);
					String phone2 = sPhone.substring(8, 9);
					String inputString = new StringBuffer(phone1).append("-").append(phone2).toString();
					editText.setText(inputString);
					editText.setSelection(inputString.length());
				}

				if (inputCallBack != null) {
					inputCallBack.afterChange(s);
				}

			}
		});
	}

	public static String checkPhone(Context context, String phoneNum) {

		String phone = "";

		if (phoneNum == null || phoneNum.length() == 0) {
			ToastUtility.showToast(context, "手机号码不能为空");
		} else {

			// Joining the dash-separated parts removes every dash, so "138-1234-5678" becomes
			// "13812345678" before validation.
			String[] sPhoneAll = phoneNum.split("-");

			if (sPhoneAll.length > 0) {

				for (int i = 0; i < sPhoneAll.length; i++) {

					phone = new StringBuffer(phone).append(sPhoneAll[i]).toString();

				}
			}

			if (!Utility.isPhoneNO(phone)) {

				ToastUtility.showToast(context, "手机号码格式错误");
				phone = "";
			}
		}

		return phone;

	}

	public interface InputCallBack {

		public void onChange(CharSequence s, int start, int before, int count);

		public void beforeChange(CharSequence s, int start, int count, int after);

		public void afterChange(Editable s);
	}

}
