// Stand-in for the Easemob chat SDK's EMNotifierEvent: one chat event and the message it is about;
// only the members this app calls.
package com.easemob;

public class EMNotifierEvent {
	public enum Event {
		/** 收到新消息 */
		EventNewMessage,
		/** 登录后收到的离线消息 */
		EventOfflineMessage,
		/** 发出的消息已送达服务器 */
		EventDeliveryAck
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	/** The EMMessage the event is about. */
	public Object getData() {
		return data;
	}
}
