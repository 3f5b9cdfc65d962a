// Stand-in for the Umeng social SDK's Config: settings the sign-in platforms read; only the members
// this app sets.
package com.umeng.socialize;

public class Config {
	/** 新浪微博授权回调地址 */
	public static String REDIRECT_URL = "";
}
