// Stand-in for the JPush SDK's TagAliasCallback: how the push service answers an alias/tags request; only the members this app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/**
	 * @param code 0 on success (6002 is the SDK's time-out code)
	 */
	void gotResult(int code, String alias, Set<String> tags);
}
