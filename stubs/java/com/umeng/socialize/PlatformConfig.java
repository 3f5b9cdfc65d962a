// Stand-in for the Umeng social SDK's PlatformConfig: takes the app keys of each share/sign-in
// platform; no platform is reached, so the keys go nowhere. Only the members this app calls.
package com.umeng.socialize;

public class PlatformConfig {
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
	}
}
