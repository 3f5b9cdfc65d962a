// Stand-in for the MPermissions library's PermissionGrant: marks the method to run when the
// permissions asked with this request code are granted. The app's <Activity>$$PermissionProxy
// classes make the link.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface PermissionGrant {
	int value();
}
