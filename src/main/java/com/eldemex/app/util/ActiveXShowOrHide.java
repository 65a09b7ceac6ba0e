package com.eldemex.app.util;

import android.widget.Button;

public class ActiveXShowOrHide {

	/**
	 * 设置按钮启用或禁用
	 * 
	 * @param rightbtn
	 * @param isshow
	 *            是否启用
	 */
	public static void setButtonShow(Button rightbtn, Boolean isshow) {
		// A null isshow throws NullPointerException here when the Boolean is unboxed.
		if (isshow) {
			rightbtn.setEnabled(true);
		} else {
			rightbtn.setEnabled(false);
		}
	}

	/**
	 * 增量判断
	 * 
	 * @param isflag
	 * @return 为true时返回1，否则返回0
	 */
	public static int setAddCount(boolean isflag) {
		int i = 0;
		if (isflag == true) {
			i++;
		}
		return i;
	}
}
