package com.raldeno.bskang.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * 类描述：倒计时，从给定的时、分、秒开始每秒回调一次，结束时回调 CountFinish
 */
public class CountdownUtility {

	/** 开始的时、分、秒 */
	private int startHour, startMinute, startSecond;
	/** 剩下的时、分、秒（秒到 0 时向分、时借位，所以从 0 时 0 分 60 秒开始时先显示 60） */
	private int hour, minute, second;

	private CountCallBack countCallBack;

	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Runs once synchronously from starCountDown, then every 1000 ms on the main thread. It shows
	 * the current value before counting down, so a start of 0:0:3 shows 03, 02, 01 and then
	 * finishes.
	 */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (hour > 0 || minute > 0 || second > 0) {
				countCallBack.CountDuring(format(hour), format(minute), format(second));
				if (second > 0) {
					second--;
				} else if (minute > 0) {
					minute--;
					second = 59;
				} else {
					// Reached only when minute and second are both 0, so 01:00:00 is followed by
					// 00:59:59.
					hour--;
					minute = 59;
					second = 59;
				}
				handler.postDelayed(this, 1000);
			} else {
				countCallBack.CountFinish();
			}
		}
	};

	public CountdownUtility(Context context, int hour, int minute, int second) {
		this.startHour = hour;
		this.startMinute = minute;
		this.startSecond = second;
	}

	/**
	 * 开始倒计时；再次调用时从头重新计时
	 */
	public void starCountDown(CountCallBack countCallBack) {
		// Cancels a pending tick, so a restart never runs two chains at once.
		handler.removeCallbacks(tick);
		this.countCallBack = countCallBack;
		hour = startHour;
		minute = startMinute;
		second = startSecond;
		countCallBack.CountStart();
		// With a start of 0:0:0, CountFinish follows CountStart at once, inside this call.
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
