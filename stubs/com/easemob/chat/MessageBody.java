// Replacement for the Easemob chat SDK (com.easemob.chat): the supertype of a message's body.
package com.easemob.chat;

public abstract class MessageBody {
}
