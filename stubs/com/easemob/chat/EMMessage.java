// Replacement for the Easemob chat SDK (com.easemob.chat): one chat message, parcelable for the broadcasts.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMMessage implements Parcelable {

	private static final int TEXT = 0;
	private static final int CMD = 1;

	final String msgId;
	private final String from;
	private final MessageBody body;
	public boolean isAcked;

	EMMessage(String msgId, String from, MessageBody body) {
		this.msgId = msgId;
		this.from = from;
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(msgId);
		out.writeString(from);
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
			MessageBody body = in.readInt() == CMD ? new CmdMessageBody(in.readString())
					: new TextMessageBody(in.readString());
			EMMessage message = new EMMessage(msgId, from, body);
			message.isAcked = in.readInt() == 1;
			return message;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
