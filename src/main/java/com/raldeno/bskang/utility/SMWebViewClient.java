/*
 * Keeps link navigation inside the WebView and forwards page start, page finish and load errors to
 * a WebViewCallBack.
 */
package com.raldeno.bskang.utility;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SMWebViewClient extends WebViewClient {

	public WebViewCallBack webCallBack;

	public SMWebViewClient(WebViewCallBack webCallBack) {

		this.webCallBack = webCallBack;

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning true tells the WebView that the app has handled the link; loading it here
		// keeps it in this view.
		view.loadUrl(url);

		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		webCallBack.loadStart();

	}

	@Override
	public void onPageFinished(WebView view, String url) {

		webCallBack.loadFinish();

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		webCallBack.loadError(errorCode, description);

	}

	public interface WebViewCallBack {

		public void loadStart();

		public void loadFinish();

		public void loadError(int errorCode, String description);
	}
}
