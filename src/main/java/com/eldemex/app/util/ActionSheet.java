package com.eldemex.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eldemex.app.R;

/**
 * A sheet of buttons that rises from the bottom of the screen: the other buttons, then the cancel
 * button. A click on another button reports its index; every close reports onDismiss, with
 * isCancel true unless another button closed it.
 */
public class ActionSheet extends DialogFragment {

	private static final String TAG = "actionSheet";

	public static interface ActionSheetListener {

		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	private String mCancelButtonTitle;
	private String[] mOtherButtonTitles;
	private boolean mCancelableOnTouchOutside;
	private ActionSheetListener mListener;
	private boolean mIsCancel = true;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(getResources().getColor(R.color.widgets_action_sheet_bg));
		int gap = (int) (8 * getResources().getDisplayMetrics().density);
		panel.setPadding(gap, gap, gap, gap);
		if (mOtherButtonTitles != null) {
			for (int i = 0; i < mOtherButtonTitles.length; i++) {
				final int index = i;
				addButton(panel, mOtherButtonTitles[i], 1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mIsCancel = false;
						dismiss();
						if (mListener != null) {
							mListener.onOtherButtonClick(ActionSheet.this, index);
						}
					}
				});
			}
		}
		addButton(panel, mCancelButtonTitle, gap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog.setContentView(panel);
		dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	private Button addButton(LinearLayout panel, String title, int topMargin) {
		Button button = new Button(getActivity());
		button.setText(title);
		button.setTextColor(getResources().getColor(R.color.widgets_action_sheet_text));
		button.setBackgroundColor(getResources().getColor(R.color.widgets_action_sheet_button));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = topMargin;
		panel.addView(button, lp);
		return button;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mListener != null) {
			mListener.onDismiss(this, mIsCancel);
		}
	}

	public static class Builder {

		private FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		private Builder(Context context, FragmentManager fragmentManager) {
			mFragmentManager = fragmentManager;
			mCancelButtonTitle = context.getString(android.R.string.cancel);
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public ActionSheet show() {
			ActionSheet actionSheet = new ActionSheet();
			actionSheet.mCancelButtonTitle = mCancelButtonTitle;
			actionSheet.mOtherButtonTitles = mOtherButtonTitles;
			actionSheet.mCancelableOnTouchOutside = mCancelableOnTouchOutside;
			actionSheet.mListener = mListener;
			actionSheet.show(mFragmentManager, TAG);
			return actionSheet;
		}
	}
}
