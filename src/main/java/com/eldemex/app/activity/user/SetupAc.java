/*
 * Drives the settings screen, which has a back button and four rows. The blacklist and about rows
 * open BlackListAc and MenuAboutEldeMexActivity. Clear-data shows a progress dialog while a
 * background thread waits, then empties ImageLoader's memory cache. Exit asks for confirmation
 * first; on "确定" it wipes the "user_info" preferences and SpManager data, sets the application
 * user id to 0, and broadcasts "android.intent.action.eldemexLoginOut" with flag "1". It then logs
 * out of EMChatManager, finishes MessageBoxAc.instance if one is set, and closes this screen.
 */
package com.eldemex.app.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.activity.MenuAboutEldeMexActivity;
import com.eldemex.app.manager.SpManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @description 设置
 */
public class SetupAc extends BaseHLActivity implements View.OnClickListener {
	private static final String TAG = SetupAc.class.getSimpleName();

	private ImageButton btn_back;// 返回

	private RelativeLayout rl_blacklist;
	private RelativeLayout rl_about;
	private RelativeLayout rl_cleardata;
	private RelativeLayout rl_exit;

	private Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_ac);
		mContext = this;
		initView();
	}

	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_setup_back);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_blacklist = (RelativeLayout) findViewById(R.id.rl_blacklist);
		rl_cleardata = (RelativeLayout) findViewById(R.id.rl_cleardata);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);

		btn_back.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_blacklist.setOnClickListener(this);
		rl_cleardata.setOnClickListener(this);
		rl_exit.setOnClickListener(this);
	}

	/**
	 * （non-Javadoc）
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btn_setup_back:
			finishAcMove();
			break;
		// 黑名单
		case R.id.rl_blacklist:
			Intent blackListIntent = new Intent(mContext,
					BlackListAc.class);
			startAcMove(blackListIntent);
			break;

		// 清除缓存
		case R.id.rl_cleardata:
			Log.i(TAG, "清除缓存");
			// The dialog is shown on the UI thread before the worker starts; the worker is what
			// calls dismissPd.
			showPd();
			new Thread() {
				public void run() {
					super.run();

					try {
						// A fixed 2000 ms wait, so the dialog stays up about two seconds; if the
						// sleep is interrupted, the cache clear and dismissPd are both skipped.
						Thread.sleep(2000);
						// Only ImageLoader's in-memory cache is cleared here.
						ImageLoader.getInstance().clearMemoryCache();
						dismissPd();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();

			break;

		// 关于
		case R.id.rl_about:
			Intent aboutAcIntent = new Intent(mContext,
					MenuAboutEldeMexActivity.class);
			startAcMove(aboutAcIntent);
			break;
		case R.id.rl_exit:
			// 退出登录
			exitsys();
			break;
		default:
			break;
		}

	}

	/**
	 * @description: 退出登录
	 */

	public void exitsys() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) keeps back or outside taps from dismissing the dialog, so the user
		// must choose a button.
		builder.setMessage("\n您要退出登陆吗?")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// 这里先清空登陆保存的用户名和密码
								SharedPreferences sp = SetupAc.this
										.getSharedPreferences(
												"user_info",
												Context.MODE_PRIVATE);
								// Clears the whole "user_info" file, the same one Regit_03Ac
								// writes the phone and password into.
								SharedPreferences.Editor et = sp.edit();
								et.clear();
								et.commit();
								SpManager spManager = new SpManager(
										SetupAc.this);
								spManager.clearAll();
								// Sets the application-wide user id to 0 along with the stored
								// data.
								HLApplication.getInstance().setUserId(0);
								Intent data = new Intent(
										"android.intent.action.eldemexLoginOut");
								// Receivers of this action get flag "1" with the logout broadcast.
								data.putExtra("flag",
										"1");
								mContext.sendBroadcast(data);

								// 退出环信登录
								EMChatManager.getInstance().logout(
										new EMCallBack() {

											@Override
											public void onSuccess() {

											}

											@Override
											public void onProgress(
													int progress, String status) {

											}

											@Override
											public void onError(int code,
													String message) {

											}
										});
								// 关闭消息界面
								if (MessageBoxAc.instance != null) {
									// instance is static and may be null; the message screen is
									// finished only when one is set.
									MessageBoxAc.instance.finish();
								}
								finishAcMove();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Only closes the dialog; nothing is cleared.
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * @see com.eldemex.app.activity.BaseHLActivity#onSucessCallBack()
	 */
	@Override
	public void onSucessCallBack() {

	}

	/**
	 * @see com.eldemex.app.activity.BaseHLActivity#onErrorCallBack()
	 */
	@Override
	public void onErrorCallBack() {

	}

	/**
	 * @description: （non-Javadoc）
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// super.onKeyDown still runs afterwards, so default back handling also follows.
			finishAcMove();
		}
		return super.onKeyDown(keyCode, event);
	}
}
