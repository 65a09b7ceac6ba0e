// Replacement for the android-pc IoC framework's HTTP result (com.android.pc.ioc.internet).
package com.android.pc.ioc.internet;

public class ResponseEntity {

	static final int SUCCESS = 0;
	static final int NET_ERROR = 1;

	private final int status;
	private final String content;

	ResponseEntity(int status, String content) {
		this.status = status;
		this.content = content;
	}

	/** 0: success, 1: network error or a non-2xx answer. */
	public int getStatus() {
		return status;
	}

	public String getContentAsString() {
		return content;
	}
}
