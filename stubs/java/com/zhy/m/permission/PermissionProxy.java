// Stand-in for the MPermissions library's PermissionProxy: what an <Activity>$$PermissionProxy class
// does for its activity, by request code.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
	void grant(T source, int requestCode);

	void denied(T source, int requestCode);

	void rationale(T source, int requestCode);

	boolean needShowRationale(int requestCode);
}
