// Stand-in for the Easemob chat SDK's EMNotifierEvent: one chat event and the message it is about;
// only the members this app calls.
package com.easemob;

public class EMNotifierEvent {
	public enum Event {
		/** 收到新消息 */
		EventNewMessage,
		/** 登录后收到的离线消息 */
		EventOfflineMessage
	}

	private final Object data;

	public EMNotifierEvent(Object data) {
		this.data = data;
	}

	/** The EMMessage the event is about. */
	public Object getData() {
		return data;
	}
}
