// Replacement for the Easemob chat SDK (com.easemob.chat): one chat message, parcelable for the broadcasts.
package com.easemob.chat;

import java.util.UUID;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the Easemob SDK message, with its image, voice and file types, attributes and send
 * status, this one holds only a text or command body, and its parcel keeps the id, sender,
 * recipient, that body and the ack flag.
 */
public class EMMessage implements Parcelable {

	private static final int TEXT = 0;
	private static final int CMD = 1;

	final String msgId;
	private final String from;
	final String to;
	private final MessageBody body;
	public boolean isAcked;

	EMMessage(String msgId, String from, String to, MessageBody body) {
		this.msgId = msgId;
		this.from = from;
		this.to = to;
		this.body = body;
	}

	/** A text message from the signed-in user to username, not sent yet. */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(UUID.randomUUID().toString(), EMChatManager.getInstance().getCurrentUser(), username,
				new TextMessageBody(content));
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public String getMsgId() {
		return msgId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(msgId);
		out.writeString(from);
		out.writeString(to);
		if (body instanceof CmdMessageBody) {
			out.writeInt(CMD);
			out.writeString(((CmdMessageBody) body).action);
		} else {
			out.writeInt(TEXT);
			out.writeString(body == null ? null : ((TextMessageBody) body).getMessage());
		}
		out.writeInt(isAcked ? 1 : 0);
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel in) {
			String msgId = in.readString();
			String from = in.readString();
			String to = in.readString();
			MessageBody body = in.readInt() == CMD ? new CmdMessageBody(in.readString())
					: new TextMessageBody(in.readString());
			EMMessage message = new EMMessage(msgId, from, to, body);
			message.isAcked = in.readInt() == 1;
			return message;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
