/*
 * Invitation dialog with three channels: SMS to a phone number taken from the launching intent,
 * WeChat through ShareSDK's OnekeyShare, and QQ through the Tencent SDK. SMS and WeChat finish the
 * activity right after starting. QQ instead waits for qqShareListener, which finishes on complete,
 * cancel or error. The Tencent instance is static: created in onCreate when null, released in
 * onDestroy, and fed activity results so its callbacks fire.
 */
package com.eldemex.app.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.util.Util;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享到界面
 *
 */
public class DialogAc extends BaseHLActivity implements View.OnClickListener {
	private static final String TAG = DialogAc.class.getSimpleName();

	private TextView tvDx, tvWx, tvQq;
	private Button btnCancle, btnOk;
	private IWXAPI iwxapi;
	/**
	 * Static, so it outlives a single activity instance; onCreate creates it only when it is null.
	 */
	private static Tencent mTencent;
	/**
	 * Starts as the default type, so share() takes the branch that builds a text-and-link share.
	 */
	private int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
	private int mExtarFlag = 0x00;
	private Intent mIntent = null;
	private String smsBody = "我发现一个很有意思的网站名字叫韩流圈,www.circle-app.example下载,我们一起!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_dialog);
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		initView();
	}

	private void initView() {
		tvDx = (TextView) findViewById(R.id.tv_dx_invitation);
		tvWx = (TextView) findViewById(R.id.tv_wx_invitation);
		tvQq = (TextView) findViewById(R.id.tv_qq_invitation);
		btnCancle = (Button) findViewById(R.id.btn_dg_cancle);
		btnOk = (Button) findViewById(R.id.btn_dg_ok);
		mIntent = getIntent();

		tvDx.setOnClickListener(this);
		tvQq.setOnClickListener(this);
		tvWx.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	/**
	 * Any touch that no view consumes finishes the activity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wx_invitation:// 微信邀请
			// Sends straight to the Wechat platform in silent mode, then closes the activity
			// without waiting for a result.
			showShare(true, "Wechat", false);
			finish();
			break;
		case R.id.tv_qq_invitation:// QQ邀请
			// No finish here; qqShareListener finishes the activity once the QQ share returns.
			share(shareType);
			break;
		case R.id.tv_dx_invitation:// 短信邀请
			// The number comes from the phone extra; if that extra is absent, Java concatenation
			// makes the URI smsto:null.
			Log.i(TAG, "手机号:" + mIntent.getStringExtra("phone"));
			sendSMS(smsBody, mIntent.getStringExtra("phone"));
			finish();
			break;
		case R.id.btn_dg_cancle:
			finish();
			break;
		case R.id.btn_dg_ok:

			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the system SMS composer with ACTION_SENDTO, putting the number in an smsto: URI and
	 * the text in the sms_body extra; this replaces mIntent.
	 */
	private void sendSMS(String smsBody, String phone) {
		Uri smsToUri = Uri.parse("smsto:" + phone);
		mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", smsBody);
		startAcMove(mIntent);
		finish();
	}

	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			// The cancel toast is skipped for the image type; the activity finishes either way.
			if (shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
				Util.toastMessage(DialogAc.this, "取消邀请");
			}
			finish();
		}

		@Override
		public void onComplete(Object response) {
			Util.toastMessage(DialogAc.this, "邀请成功 ");
			finish();
		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(DialogAc.this, "onError " + e.errorMessage, "e");
			finish();
		}
	};

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {

	}

	private void showShare(boolean silent, String platform,
			boolean captureView) {
		OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.login, getString(R.string.app_name));
		// title标题
		oks.setTitle("韩流圈");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("www.circle-app.example");
		// text是分享文本
		oks.setText(smsBody);
		// url链接
		oks.setUrl("www.circle-app.example");

		// 启动分享GUI
		oks.setSilent(silent);
		// With a platform set, OnekeyShare goes to that platform instead of showing its platform
		// list.
		oks.setPlatform(platform);
		oks.show(this);
	}

	// 分享功能
	public void share(int shareType) {
		// Only the default type builds a share; the image type and any other value do nothing.
		switch (shareType) {
		case QQShare.SHARE_TO_QQ_TYPE_IMAGE:
			break;
		case QQShare.SHARE_TO_QQ_TYPE_DEFAULT:
			Bundle params = new Bundle();
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
					"http://www.circle-app.example/");
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "韩流圈");
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
					"http://www.circle-app.example/Article/Index/?index=1");
			params.putString(
					QQShare.SHARE_TO_QQ_SUMMARY,
					"韩流圈- 我发现一个很有意思的网站名字叫韩流圈,www.circle-app.example下载,我们一起!");
			params.putString(QQShare.SHARE_TO_QQ_TITLE,
					"邀请好友,来自下韩流圈：The Chordettes");
			doShareToQQ(params);
			break;
		}
	}

	private void doShareToQQ(Bundle params) {
		mTencent.shareToQQ(this, params, qqShareListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Tencent SDK needs the activity result to deliver the qqShareListener callbacks.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTencent != null) {
			// Frees the shared static instance's resources; the field itself stays set for the
			// next onCreate.
			mTencent.releaseResource();
		}
	}

}
