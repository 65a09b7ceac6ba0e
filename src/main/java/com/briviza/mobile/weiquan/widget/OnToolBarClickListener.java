package com.briviza.mobile.weiquan.widget;

import android.view.View;

/**
 * 工具栏按钮点击
 */
public interface OnToolBarClickListener extends View.OnClickListener {
}
