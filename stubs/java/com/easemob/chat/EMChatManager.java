// Stand-in for the Easemob chat SDK's EMChatManager: there is no chat server; this device plays it.
// Conversations and messages are kept in memory per account, so a message one account sends is
// stored on its side (read) and in the receiver's inbox (unread), counted and announced to the event
// listeners on the main looper. Only the members this app calls, plus the test hooks receive(),
// receiveFile() and reset().
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private static EMChatManager instance;

	/** 账号 -> (对方 -> 会话) */
	private final Map<String, Map<String, EMConversation>> accounts = new HashMap<String, Map<String, EMConversation>>();
	private final List<Registration> listeners = new CopyOnWriteArrayList<Registration>();
	private String currentUser;

	private static class Registration {
		final EMEventListener listener;
		final List<EMNotifierEvent.Event> events;

		Registration(EMEventListener listener, EMNotifierEvent.Event[] events) {
			this.listener = listener;
			this.events = events == null ? null : Arrays.asList(events);
		}
	}

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/**
	 * Test hook: this device as at its first start, with no account, conversations or listeners.
	 */
	public static synchronized void reset() {
		instance = null;
	}

	/**
	 * Signs the account in on this device; answers on the calling thread.
	 */
	public void login(String username, String password, EMCallBack callback) {
		// Any password is accepted and the answer comes at once on the caller's thread; the
		// Easemob SDK checks the login with its server asynchronously.
		synchronized (this) {
			currentUser = username;
		}
		callback.onSuccess();
	}

	/** The account signed in, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * The signed-in account's conversation with username, made empty when there is none yet.
	 */
	public synchronized EMConversation getConversation(String username) {
		return conversation(currentUser, username);
	}

	/** The signed-in account's conversations, by partner; empty when nobody is signed in. */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
		if (currentUser != null && accounts.containsKey(currentUser)) {
			all.putAll(accounts.get(currentUser));
		}
		return all;
	}

	/** Unread messages over all of the signed-in account's conversations. */
	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Stores the message in the sender's conversation and, unread, in the receiver's; answers
	 * onSuccess on the calling thread. Fails when nobody is signed in.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		synchronized (this) {
			if (currentUser == null) {
				if (callback != null) {
					callback.onError(201, "User is not logged in");
				}
				return;
			}
			// Kept only in memory on this device; the Easemob SDK sends the message through its
			// server.
			conversation(currentUser, message.getTo()).addMessage(message, false);
			conversation(message.getTo(), currentUser).addMessage(EMMessage.createReceived(currentUser,
					message.getTo(), message.getBody(), message.getMsgTime()), true);
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * Test and run hook, what the chat server would deliver: a text from the given account to the
	 * signed-in one. It is stored unread in their conversation and EventNewMessage is announced.
	 */
	public void receive(String from, String text) {
		deliver(from, new TextMessageBody(text));
	}

	/**
	 * Test and run hook like receive(): a file from the given account, lying at remoteUrl on the
	 * chat server and to be downloaded to localPath on this device.
	 */
	public void receiveFile(String from, String remoteUrl, String localPath) {
		FileMessageBody body = new FileMessageBody();
		body.remoteUrl = remoteUrl;
		body.localUrl = localPath;
		deliver(from, body);
	}

	private void deliver(String from, MessageBody body) {
		EMMessage message;
		synchronized (this) {
			if (currentUser == null) {
				throw new IllegalStateException("nobody is signed in to receive the message");
			}
			message = EMMessage.createReceived(from, currentUser, body, System.currentTimeMillis());
			conversation(currentUser, from).addMessage(message, true);
		}
		notifyListeners(EMNotifierEvent.Event.EventNewMessage, message);
	}

	/**
	 * Listens for the given events (all events when null).
	 */
	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		listeners.add(new Registration(listener, events));
	}

	public void unregisterEventListener(EMEventListener listener) {
		for (Registration registration : listeners) {
			if (registration.listener == listener) {
				listeners.remove(registration);
			}
		}
	}

	/**
	 * Fetches remoteUrl (with the given headers) into localFilePath on a background thread;
	 * progress, success and error come on that thread.
	 */
	public void downloadFile(final String remoteUrl, final String localFilePath,
			final Map<String, String> headers, final EMCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
					for (Map.Entry<String, String> header : headers.entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						callback.onError(code, conn.getResponseMessage());
						return;
					}
					int total = conn.getContentLength();
					File file = new File(localFilePath);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long done = 0;
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						done += read;
						if (total > 0) {
							callback.onProgress((int) (done * 100 / total), null);
						}
					}
					out.close();
					in.close();
					callback.onSuccess();
				} catch (Exception e) {
					callback.onError(-1, e.getMessage());
				}
			}
		}.start();
	}

	private EMConversation conversation(String owner, String partner) {
		Map<String, EMConversation> conversations = accounts.get(owner);
		if (conversations == null) {
			conversations = new HashMap<String, EMConversation>();
			accounts.put(owner, conversations);
		}
		EMConversation conversation = conversations.get(partner);
		if (conversation == null) {
			conversation = new EMConversation(partner);
			conversations.put(partner, conversation);
		}
		return conversation;
	}

	/**
	 * Each listener gets its own post to the main looper, so events reach listeners only after the
	 * caller's current main-thread work.
	 */
	private void notifyListeners(EMNotifierEvent.Event event, Object data) {
		final EMNotifierEvent notifierEvent = new EMNotifierEvent(data);
		for (final Registration registration : listeners) {
			if (registration.events == null || registration.events.contains(event)) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						registration.listener.onEvent(notifierEvent);
					}
				});
			}
		}
	}
}
