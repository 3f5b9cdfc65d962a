// Stand-in for the Easemob chat SDK's EMEventListener: told of chat events on the main looper; only
// the members this app calls.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
