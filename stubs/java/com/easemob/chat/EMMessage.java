// Stand-in for the Easemob chat SDK's EMMessage: one chat message, kept on the device; only the
// members this app calls.
package com.easemob.chat;

public class EMMessage {
	public enum Type {
		TXT, FILE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	/** 发出的还是收到的 */
	public Direct direct;
	private Type type;
	private String from;
	private String to;
	private MessageBody body;
	private long msgTime;

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	/**
	 * A message to send, from the logged-in user; set the receiver with setReceipt.
	 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	/** A message that arrives from the chat server. */
	static EMMessage createReceived(String from, String to, MessageBody body, long msgTime) {
		EMMessage message = new EMMessage(body instanceof FileMessageBody ? Type.FILE : Type.TXT, Direct.RECEIVE);
		message.from = from;
		message.to = to;
		message.body = body;
		message.msgTime = msgTime;
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String username) {
		this.to = username;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public Type getType() {
		return type;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
	}
}
