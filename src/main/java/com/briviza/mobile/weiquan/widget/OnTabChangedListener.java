/*
 * Callback that receives the position of the newly chosen tab.
 */
package com.briviza.mobile.weiquan.widget;

/**
 * tab选择改变
 */
public interface OnTabChangedListener {

	void onItemChanged(int position);
}
