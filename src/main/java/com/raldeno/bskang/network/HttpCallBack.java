/*
 * Hooks that HttpTask invokes around a POST request; callSuccess and callAll must be implemented,
 * and the other hooks default to doing nothing.
 */
package com.raldeno.bskang.network;

public abstract class HttpCallBack {

	public abstract void callSuccess(String result);

	

	public void callDuring() {

	};

	/** 请求开始时调用方法 **/
	public void callStart() {

	}

	/** 失败时调用的方法 **/
	public void callFiled(String result) {

	}

	/** 返回未知 **/
	public void callUnKnown() {

	}

	public void callNoInternet() {

	}

	public abstract void callAll();
}
