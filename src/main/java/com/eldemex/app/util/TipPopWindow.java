/*
 * A full-width bottom popup offering save, don't save and cancel. The caller's listener handles
 * both save choices, while cancel only dismisses. The window is focusable, animated with
 * AnimBottom and drawn over a translucent dark background.
 */
package com.eldemex.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldemex.app.R;

public class TipPopWindow extends PopupWindow {

	private TextView pop_save, pop_no_save, btn_cancel;

	private View mMenuView;

	public TipPopWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_tip_save, null);
		pop_save = (TextView) mMenuView.findViewById(R.id.pop_save);
		pop_no_save = (TextView) mMenuView.findViewById(R.id.pop_no_save);
		btn_cancel = (TextView) mMenuView.findViewById(R.id.pop_cancel);
		// Save clicks do not dismiss the window here, so the caller's listener decides whether to
		// close it.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		pop_save.setOnClickListener(itemsOnClick);
		pop_no_save.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置背景色透明度
		ColorDrawable dw = new ColorDrawable(0xB0000000);// 这里是透明度，前2位就控制透明度。
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touches above the top edge of pop_layout, in mMenuView's coordinates, count as
				// outside the options. With a top of 400, releasing at y 250 closes the popup and
				// releasing at 450 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including those that do
				// not dismiss it.
				return true;
			}
		});

	}
}
