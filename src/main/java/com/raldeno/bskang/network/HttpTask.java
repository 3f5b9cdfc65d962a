/*
 * Runs form POSTs against ServerUrlEnum endpoints and reports the outcome through HttpCallBack
 * hooks. Parameter and file maps are first turned into string maps. The network is checked next;
 * an optional waiting dialog is shown, and an AsyncTask does the request off the main thread. When
 * the response returns, onPostExecute reads its "status" field through HttpResultEnum and calls
 * exactly one result hook. Every result hook is preceded by callAll.
 */
package com.raldeno.bskang.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.HashMap;
import java.util.Map;

public class HttpTask {

	private int count = 0;
	private final Context context;
	private HashMap<String, String> map1;

	public HttpTask(Context context) {
		this.context = context;
		Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Shortcut for a request that sends no form parameters and no files.
	 */
	public void excutePosetRequest(final ServerUrlEnum urlEnum,
			boolean showWaitingDialog, final HttpCallBack handler) {
		excutePosetRequest(urlEnum, null, showWaitingDialog, handler);
	}

	/**
	 * Logs the full URL and the parameters, then delegates with no files.
	 */
	public void excutePosetRequest(final ServerUrlEnum urlEnum,
			final HashMap<String, Object> map, boolean showWaitingDialog,final HttpCallBack handler) {
		Logger.d("URL:"+urlEnum.getMethod()+":map:"+map+":"+urlEnum.getDescription());
		excutePosetRequest(urlEnum, map, null, showWaitingDialog, handler);
	}

	public void excutePosetRequest(final ServerUrlEnum urlEnum,
			final HashMap<String, Object> map,
			final HashMap<String, Object> filemap, boolean showWaitingDialog,
			final HttpCallBack handler) {

		// Each value is converted with String.valueOf, so an Integer 2 becomes "2" and a null
		// value becomes the text "null".
		final HashMap<String, String> formParams = new HashMap<String, String>();
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String key = entry.getKey();
				String values = String.valueOf(entry.getValue());
				formParams.put(key, values);
			}
		}

		// File entries are converted to strings in the same way and handed to HttpUtil as strings;
		// an empty or null filemap selects the plain POST below.
		final HashMap<String, String> formFiles = new HashMap<String, String>();
		if (filemap != null) {
			for (Map.Entry<String, Object> entry : filemap.entrySet()) {
				String key = entry.getKey();
				String values = String.valueOf(entry.getValue());
				formFiles.put(key, values);
			}
		}
		// callAll runs here before the connectivity check, and again just before each result hook.
		// A request that gets a response therefore triggers it twice; an offline attempt triggers
		// it once.
		handler.callAll();
		// When offline, only callNoInternet and a toast happen; no request is sent, and neither
		// callStart nor the dialog is triggered.
		if (!NetAvailable.isInternetAvailable(context)) {
			handler.callNoInternet();
			ToastUtility.showToast(context, "网络连接不上，请检查网络连接");
		} else {
			
			handler.callStart();
			
			// The dialog is shown on the calling thread before the background work starts, and
			// onPostExecute hides it again.
			if (showWaitingDialog) {
				WaitingDialogControll.showWaitingDialog(context);

			}

			// doInBackground runs on a worker thread, and onPostExecute runs on the main thread,
			// so toasts and dialog changes belong only in onPostExecute.
			new AsyncTask<Void, Void, String>() {

				@Override
				protected String doInBackground(Void... params) {
					// This hook runs on the worker thread, so any override must not touch views.
					handler.callDuring();
					String result = null;
					try {
						// When no files are given, the plain form POST is used; otherwise the form
						// parameters go out together with the files.
						if (formFiles.size() <= 0) {
							result = HttpUtil.sendPOSTForString(
									urlEnum.getMethod(), formParams,
									RaldenoConfig.ENCODING);
						} else {
							result = HttpUtil.sendPOSTWithFilesForString(
									urlEnum.getMethod(), formFiles, formParams,
									RaldenoConfig.ENCODING);
						}
					} catch (HttpException e) {
					}
					// If HttpUtil throws HttpException, result stays null and is still passed to
					// onPostExecute.
					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					// Dismissed before the reply is parsed, so the dialog closes whatever the
					// outcome.
					if (showWaitingDialog) {
						WaitingDialogControll.dismissWaitingDialog();
					}
					// The outcome depends only on the reply's "status" field; "1" leads to
					// callSuccess, "0" to callFiled, and any other value to callUnKnown.
					String rstCode = JsonUtility.fromString(result, "status");
					HttpResultEnum returnType = HttpResultEnum
							.getHttpResultEnum(rstCode);
					Logger.d(result);
					switch (returnType) {
					case HTTP_UNKNOWN:
						/** 未知的返回 **/
						ToastUtility.showToast(context, "网络异常");
						handler.callAll();
						handler.callUnKnown();
						break;

					case HTTP_FALSE:
						/** 业务异常 **/
						String msg = JsonUtility.fromString(result, "msg");
						ToastUtility.showToast(context, msg);
						handler.callAll();
						handler.callFiled(result);
						break;

					case HTTP_TRUE:
						/** 正常成功返回 **/
						handler.callAll();
						handler.callSuccess(result);
						break;

					// getHttpResultEnum always returns one of the three constants, so this branch
					// is never taken.
					default:
						break;
					}
				}

			}.execute();
		}

	}

}
