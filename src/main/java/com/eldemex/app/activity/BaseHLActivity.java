/*
 * A base for FragmentActivity screens. It adds a short toast, one lazily built cancelable progress
 * dialog, and starting or finishing activities with fixed enter and exit animations. Subclasses
 * must implement the two request callbacks. mActivity is set to this in onCreate.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.eldemex.app.R;

/**
 * Base of the newer screens: toast, progress dialog, and starting/finishing with the slide animation.
 */
public abstract class BaseHLActivity extends FragmentActivity {

	protected Activity mActivity;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
	}

	/** 请求成功 */
	public abstract void onSucessCallBack();

	/** 请求失败 */
	public abstract void onErrorCallBack();

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showPd() {
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setMessage("加载中...");
			pd.setCancelable(true);
		}
		// Skipped while the dialog is already showing, so repeated calls do not stack, and while
		// the activity is finishing, so a closing screen gets no dialog.
		if (!pd.isShowing() && !isFinishing()) {
			pd.show();
		}
	}

	/** May be called from any thread. */
	public void dismissPd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		});
	}

	public void startAcMove(Intent intent) {
		startActivity(intent);
		// overridePendingTransition must follow startActivity directly to apply to that
		// transition; finishAcMove follows the same rule after finish.
		overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
	}

	public void finishAcMove() {
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
	}

	public void jumpActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startAcMove(intent);
	}

	/** 返回 */
	public void back(View view) {
		// A plain finish without the slide animation used by finishAcMove. Its View parameter fits
		// the onClick signature a layout can name.
		finish();
	}
}
