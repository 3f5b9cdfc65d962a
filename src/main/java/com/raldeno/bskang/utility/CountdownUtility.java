package com.raldeno.bskang.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * 类描述：倒计时，从给定的时、分、秒开始每秒回调一次，结束时回调 CountFinish
 */
public class CountdownUtility {

	/** 开始的总秒数 */
	private int totalSecond;
	/** 剩余秒数 */
	private int leftSecond;

	private CountCallBack countCallBack;

	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (leftSecond > 0) {
				countCallBack.CountDuring(format(leftSecond / 3600), format(leftSecond % 3600 / 60),
						format(leftSecond % 60));
				leftSecond--;
				handler.postDelayed(this, 1000);
			} else {
				countCallBack.CountFinish();
			}
		}
	};

	public CountdownUtility(Context context, int hour, int minute, int second) {
		this.totalSecond = hour * 3600 + minute * 60 + second;
	}

	/**
	 * 开始倒计时；再次调用时从头重新计时
	 */
	public void starCountDown(CountCallBack countCallBack) {
		handler.removeCallbacks(tick);
		this.countCallBack = countCallBack;
		leftSecond = totalSecond;
		countCallBack.CountStart();
		tick.run();
	}

	private static String format(int value) {
		return String.format(Locale.US, "%02d", value);
	}

	public interface CountCallBack {

		public void CountStart();

		/** 每秒回调，时分秒都是两位数字，例如 "05" */
		public void CountDuring(String hour, String minute, String second);

		public void CountFinish();
	}

}
