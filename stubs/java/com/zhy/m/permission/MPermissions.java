// Stand-in for the MPermissions library: asks Android for runtime permissions and hands the answer
// to the activity's <Activity>$$PermissionProxy class (found by name), which calls its
// @PermissionGrant or @PermissionDenied method. Only the members this app calls.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MPermissions {
	private static final String SUFFIX = "$$PermissionProxy";

	/**
	 * Grants at once when every permission is already held; otherwise asks Android for the missing
	 * ones, whose answer comes to the activity's onRequestPermissionsResult. When the proxy wants a
	 * rationale and Android advises one, the proxy's rationale is called instead of asking.
	 */
	public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
		List<String> missing = new ArrayList<String>();
		boolean rationale = false;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
				rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
			}
		}
		PermissionProxy<Activity> proxy = findProxy(activity);
		if (missing.isEmpty()) {
			proxy.grant(activity, requestCode);
		} else if (rationale && proxy.needShowRationale(requestCode)) {
			proxy.rationale(activity, requestCode);
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
		}
	}

	/**
	 * Grant when every asked permission was granted, denied otherwise.
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		PermissionProxy<Activity> proxy = findProxy(activity);
		if (granted) {
			proxy.grant(activity, requestCode);
		} else {
			proxy.denied(activity, requestCode);
		}
	}

	@SuppressWarnings("unchecked")
	private static PermissionProxy<Activity> findProxy(Activity activity) {
		try {
			Class<?> proxyClass = Class.forName(activity.getClass().getName() + SUFFIX);
			return (PermissionProxy<Activity>) proxyClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("no " + SUFFIX + " class for " + activity.getClass().getName(), e);
		}
	}
}
