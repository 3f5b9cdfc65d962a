/*
 * Shared, mutable static settings for HTTP: the character encoding that HttpTask passes to
 * HttpUtil, and timeouts in milliseconds.
 */
package com.raldeno.bskang.network;

public class RaldenoConfig {

	public static String ENCODING = "UTF-8";

	/**
	 * 连接超时时间
	 */
	public static int TIMEOUT_CONNECT_HTTP = 10 * 1000;// 10s

	/**
	 * 读取超时时间
	 */
	public static int TIMEOUT_READ_HTTP = 10 * 1000;// 10s

	/**
	 * 上传文件读取超时时间
	 */
	public static int TIMEOUT_READ_FILE = 1000 * 1000;// 1000s

}
