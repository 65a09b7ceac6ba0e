// Stand-in for Tencent QQ connect (com.tencent.tauth): the error a QQ action reports.
package com.tencent.tauth;

public class UiError {

	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
