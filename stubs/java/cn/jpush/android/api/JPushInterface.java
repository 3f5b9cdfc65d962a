// Stand-in for the JPush push SDK's JPushInterface: no push server; it keeps the alias on the device
// and answers through the callback on the main looper. Only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	private static String alias;
	private static int resultCode;

	/** 日志开关（本替身不打日志） */
	public static void setDebugMode(boolean debug) {
	}

	/** 初始化推送服务（本替身无服务可连） */
	public static void init(Context context) {
	}

	/** 统计：页面恢复（本替身不做统计） */
	public static void onResume(Context context) {
	}

	/** 统计：页面暂停（本替身不做统计） */
	public static void onPause(Context context) {
	}

	/**
	 * Stores the alias for this device; the callback gets code 0 on the main looper (or the code a
	 * test set with setResultCode, and then the alias is not stored).
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		// Answers with the code set by the test, not from the JPush server.
		final int code = resultCode;
		if (code == 0) {
			JPushInterface.alias = alias;
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(code, alias, tags);
				}
			});
		}
	}

	/** Test hook: how the push server answers from now on (6002 times out; 0, the default, sets). */
	public static void setResultCode(int code) {
		resultCode = code;
	}

	/** Test hook: the alias this device last set (what the push server would hold). */
	public static String getAlias() {
		return alias;
	}
}
