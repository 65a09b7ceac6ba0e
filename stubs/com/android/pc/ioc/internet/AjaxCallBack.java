// Replacement for the android-pc IoC framework's HTTP callback (com.android.pc.ioc.internet).
package com.android.pc.ioc.internet;

public interface AjaxCallBack {

	void callBack(ResponseEntity response);

	boolean stop();
}
