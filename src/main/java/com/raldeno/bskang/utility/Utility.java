/*
 * Holds static helpers for money text, pixel sizes, input limits, phone and email checks, dialing,
 * and device and version info. getItemWidth builds on getPixelSize and WindowSizeUtil. getUUID
 * keeps its value in the "DeviceInfo" preferences file, so every later call returns the same
 * string.
 */
package com.raldeno.bskang.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

/**
 * 类描述：通用工具（金额格式、尺寸、输入限制、手机号及邮箱校验、设备和版本信息）
 */
public class Utility {

	/**
	 * 金额显示，两位小数带人民币符号，例如 "￥12.50"
	 */
	public static String formatMoney(BigDecimal money) {
		return "￥" + formatMoneyNoSymbol(money);
	}

	/**
	 * 金额显示，两位小数不带符号，例如 "12.50"
	 */
	public static String formatMoneyNoSymbol(BigDecimal money) {
		// HALF_UP turns 12.345 into 12.35, and toPlainString keeps the text out of exponent form
		// for very large or very small values.
		return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * dimen资源的像素值
	 */
	public static int getPixelSize(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}

	/**
	 * 一行放count个item时每个的宽度：屏幕宽度减去两边的边距和item之间的间距后平分
	 */
	public static int getItemWidth(Context context, int marginId, int spaceId, int count) {
		int margin = getPixelSize(context, marginId);
		int space = getPixelSize(context, spaceId);
		// With a width of 1080, a margin of 30, a space of 20 and a count of 3, this gives
		// (1080-60-40)/3 = 326; the integer division drops the remainder.
		return (WindowSizeUtil.getWidth(context) - margin * 2 - space * (count - 1)) / count;
	}

	/**
	 * 限制输入的字数
	 */
	public static void setInputCount(EditText editText, int count) {
		// This replaces any filters already set on the EditText.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(count) });
	}

	/**
	 * 文字加中划线（原价）
	 */
	public static void setTextViewMiddleLine(TextView textView) {
		// OR-ing the flag keeps the paint's other flags, such as antialiasing, intact.
		textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * 11位手机号码，1开头
	 */
	public static boolean isPhoneNO(String phone) {
		// Requires exactly 11 digits: a 1, then 3 to 9, then nine more digits, so "12812345678"
		// fails.
		return phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmail(String email) {
		return email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	}

	/**
	 * 打开拨号界面
	 */
	public static void makePhone(Activity activity, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	/**
	 * 设备标识：第一次调用时生成并保存，之后一直相同
	 */
	public static String getUUID(Context context) {
		PreferencesUtility preferencesUtility = new PreferencesUtility(context, "DeviceInfo");
		String uuid = preferencesUtility.getPreferencesAsString("uuid");
		// An empty string means nothing has been stored yet, because the reader returns "" by
		// default. The new id is saved before it is returned.
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			preferencesUtility.setPreferencesField("uuid", uuid);
		}
		return uuid;
	}

	/**
	 * 当前应用的版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The current package always exists, so the empty fallback only satisfies the checked
			// exception.
			return "";
		}
	}

}
