// Replacement for the Easemob chat SDK (com.easemob.exceptions): the checked error of a chat call.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
