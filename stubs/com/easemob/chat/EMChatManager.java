// Replacement for the Easemob chat SDK (com.easemob.chat): the signed-in chat user, the conversations held in memory,
// and the transport through the backend replacement: login, sending, read acks, and a receiver thread that fetches
// what the server holds for the user and hands it on as the ordered broadcasts the app registers for
// (new message: extras msgid, from, message; ack: msgid, from; cmd: msgid, message).
package com.easemob.chat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.easemob.EMCallBack;

public class EMChatManager {

	/** The chat server's address; the host is any (the http proxy settings bring it to the backend replacement). */
	static final String SERVER = "http://im.app.example/IM.asmx/IMMain";
	private static final long POLL_MILLIS = 300;

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private volatile String currentUser;
	private volatile Thread receiver;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg";
	}

	public String getCmdMessageBroadcastAction() {
		return "easemob.cmdmsg";
	}

	/** The signed-in chat user ("lehan" + the app's user id), or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** Signs in as username on a worker thread; on success starts receiving the user's messages. */
	public void login(final String username, final String password, final EMCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject reply = post(new JSONObject().put("RequestType", "IM.Login").put("UserName", username)
							.put("Password", password));
					if (!reply.optBoolean("result")) {
						callback.onError(-1, reply.optString("Message"));
						return;
					}
					synchronized (EMChatManager.this) {
						if (!username.equals(currentUser)) {
							conversations.clear();
						}
						currentUser = username;
						receiver = new Receiver();
						receiver.start();
					}
					callback.onSuccess();
				} catch (Exception e) {
					callback.onError(-1, String.valueOf(e));
				}
			}
		}.start();
	}

	/** The conversation with username, started empty if there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/** Adds the message to its conversation and sends it on a worker thread; the server's refusal comes to onError. */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		getConversation(message.to).addMessage(message);
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject request = new JSONObject().put("RequestType", "IM.Send").put("MsgId", message.msgId)
							.put("From", message.getFrom()).put("To", message.to);
					if (message.getBody() instanceof CmdMessageBody) {
						request.put("Type", "cmd").put("Body", ((CmdMessageBody) message.getBody()).action);
					} else {
						request.put("Type", "txt").put("Body", ((TextMessageBody) message.getBody()).getMessage());
					}
					JSONObject reply = post(request);
					if (reply.optBoolean("result")) {
						callback.onSuccess();
					} else {
						callback.onError(-1, reply.optString("Message"));
					}
				} catch (Exception e) {
					callback.onError(-1, String.valueOf(e));
				}
			}
		}.start();
	}

	/** Tells username that the signed-in user has read its message msgId. */
	public void ackMessageRead(final String username, final String msgId) {
		final String from = currentUser;
		new Thread() {
			@Override
			public void run() {
				try {
					post(new JSONObject().put("RequestType", "IM.Ack").put("From", from).put("To", username)
							.put("MsgId", msgId));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** Signs out: stops receiving and drops the signed-in user's conversations. */
	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
			receiver = null;
			conversations.clear();
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** Fetches what the server holds for the signed-in user until another login or a logout replaces it. */
	private class Receiver extends Thread {

		Receiver() {
			setDaemon(true);
		}

		@Override
		public void run() {
			while (receiver == this) {
				try {
					Context context = EMChat.getInstance().context();
					if (context != null) {
						JSONObject reply = post(new JSONObject().put("RequestType", "IM.Receive").put("UserName",
								currentUser));
						JSONArray events = reply.optJSONArray("Events");
						for (int i = 0; events != null && i < events.length() && receiver == this; i++) {
							deliver(context, events.getJSONObject(i));
						}
					}
					Thread.sleep(POLL_MILLIS);
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					try {
						Thread.sleep(POLL_MILLIS);
					} catch (InterruptedException stop) {
						return;
					}
				}
			}
		}
	}

	private void deliver(final Context context, JSONObject event) throws Exception {
		String msgId = event.getString("MsgId");
		String from = event.getString("From");
		final Intent intent;
		if ("ack".equals(event.getString("Kind"))) {
			EMMessage message = getConversation(from).getMessage(msgId);
			if (message != null) {
				message.isAcked = true;
			}
			intent = new Intent(getAckMessageBroadcastAction());
			intent.putExtra("from", from);
		} else {
			MessageBody body = "cmd".equals(event.getString("Type")) ? new CmdMessageBody(event.getString("Body"))
					: new TextMessageBody(event.getString("Body"));
			EMMessage message = new EMMessage(msgId, from, currentUser, body);
			if (body instanceof TextMessageBody) {
				getConversation(from).addMessage(message);
			}
			intent = new Intent(body instanceof CmdMessageBody ? getCmdMessageBroadcastAction()
					: getNewMessageBroadcastAction());
			intent.putExtra("from", from);
			intent.putExtra("message", message);
		}
		intent.putExtra("msgid", msgId);
		// One ordered broadcast at a time, as the system sends them: the next event waits until the receivers are through.
		final CountDownLatch done = new CountDownLatch(1);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				context.sendOrderedBroadcast(intent, null);
				Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
					public boolean queueIdle() {
						done.countDown();
						return false;
					}
				});
			}
		});
		done.await(10, TimeUnit.SECONDS);
	}

	/** Posts the request as the app's requests go (form field requestJson) and returns the reply's "result". */
	static JSONObject post(JSONObject request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(SERVER).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(("requestJson=" + URLEncoder.encode(request.toString(), "UTF-8")).getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			body.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		return new JSONObject(new String(body.toByteArray(), "UTF-8")).getJSONObject("result");
	}
}
