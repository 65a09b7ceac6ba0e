// Replacement for the Easemob chat SDK (com.easemob.chat): a command (pass-through) message's body.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
