/*
 * Overlays a list with a loading spinner or an empty or error message, and stays hidden while the
 * attached adapter has items. Each show call records the state first and then decides visibility,
 * and onClick uses the recorded state to route taps to the error or empty listener. hide and
 * showContent reset the state to zero, which makes taps do nothing.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldemex.app.R;

/**
 * 列表的加载/空/出错状态. 列表已有内容(adapter不为空)时不遮住列表
 */
public class EmptyView extends FrameLayout implements View.OnClickListener {
	private static final int STATE_LOADING = 1;
	private static final int STATE_EMPTY = 2;
	private static final int STATE_ERROR = 3;

	private ProgressBar progressBar;
	private TextView textView;
	private Adapter adapter;
	/**
	 * Zero when hidden, otherwise one of the STATE_ constants; onClick reads it.
	 */
	private int state;
	private OnClickListener errorClickListener;
	private OnClickListener emptyClickListener;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.weiquan_index_bgcolor);
		progressBar = new ProgressBar(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The whole overlay is the tap target, so a retry listener fires from a tap anywhere on
		// it.
		setOnClickListener(this);
		// Starts hidden with state 0 until a show method is called.
		hide();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
	}

	private boolean hasContent() {
		// Without an adapter the list never counts as having content, so the overlay can show.
		return adapter != null && !adapter.isEmpty();
	}

	private void show(int state, int textRes) {
		// The state is recorded even when the view is then hidden because the list already has
		// items.
		this.state = state;
		if (hasContent()) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// Loading shows only the spinner, while empty and error show only the text.
		progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
		textView.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
		textView.setText(textRes);
	}

	public void showLoading() {
		show(STATE_LOADING, R.string.weiquan_empty_loading);
	}

	public void showProgress() {
		showLoading();
	}

	public void showEmpty() {
		show(STATE_EMPTY, R.string.weiquan_empty_text);
	}

	public void showError() {
		show(STATE_ERROR, R.string.weiquan_empty_error);
	}

	public void showContent() {
		hide();
	}

	public void hide() {
		state = 0;
		setVisibility(GONE);
	}

	public void setOnErrorClickListener(OnClickListener listener) {
		errorClickListener = listener;
	}

	public void setOnEmptyClickListener(OnClickListener listener) {
		emptyClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// A tap in the loading state, or with no listener for the current state, is ignored.
		if (state == STATE_ERROR && errorClickListener != null) {
			errorClickListener.onClick(v);
		} else if (state == STATE_EMPTY && emptyClickListener != null) {
			emptyClickListener.onClick(v);
		}
	}
}
