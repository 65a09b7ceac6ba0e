// Stand-in for Tencent QQ connect (com.tencent.tauth): the listener a QQ action answers.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
