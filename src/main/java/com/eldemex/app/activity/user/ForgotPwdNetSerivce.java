/*
 * Sends the two server requests of the password-recovery flow: asking for an SMS verification code
 * and setting a new password. getInstance lazily creates one shared instance, and on that first
 * call also builds a shared InternetConfig with a 10-second timeout. Each request puts its fields
 * into a JSON object, posts it as the single form field "requestJson" through FastHttp.ajax, and
 * reports the parsed reply to the caller's Handler through Message.arg1: 1 means the code was sent
 * and obj holds it, 2 means the password was set, and 0 means failure with the text in obj. A
 * network-error status or a reply that fails to parse is only logged, and no Message is sent.
 */
package com.eldemex.app.activity.user;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机找回密码service
 **/
public class ForgotPwdNetSerivce {

	private final static String TAG = ForgotPwdNetSerivce.class.getSimpleName();

	private static ForgotPwdNetSerivce netService = null;

	private static InternetConfig config = null;

	/**
	 * The null check runs only on the first call, so the config and its timeout are set once and
	 * every later caller shares the same object.
	 */
	public static ForgotPwdNetSerivce getInstance() {
		if (netService == null) {
			config = InternetConfig.defaultConfig();
			config.setTimeout(10 * 1000);
			netService = new ForgotPwdNetSerivce();
		}
		return netService;
	}

	/**
	 * 发送短信接口<br>
	 * 
	 * @param LoginID
	 *            登录用户ID（请求中固定发送0）
	 * @param Mobile
	 *            手机号
	 * @param BusinessType
	 *            短信类型，找回密码为2
	 */
	public void sendSms(final Handler handler, int LoginID, String Mobile,
			String BusinessType) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("LoginID", 0);
			// A fresh token is computed for each request through Tools.MD5Token.
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.SYS.Sms");
			ob.put("PlatformSource", 3);
			ob.put("BusinessType", BusinessType);
			ob.put("Mobile", Mobile);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 以下是提交数据的方法
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The server reads the whole request from one form field, so the JSON object is serialized
		// as a single string value.
		params.put("requestJson", ob.toString());

		Log.i(TAG, "参数" + ob.toString());

		FastHttp.ajax("http://api.example/SYS.asmx/SYSMain", params,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity entity) {
						// 回调监听，根据entity.getStatus()的成功与失败状态，进行对应的处理。

						switch (entity.getStatus()) {

						// 成功
						case 0:
							Log.i(TAG, entity.getContentAsString());
							Dbg.debug("短信发送结果:" + entity.getContentAsString());
							try {
								// The reply is read as an outer object whose nested "result"
								// object holds the boolean "result" plus "Code" or "Message". A
								// missing key throws JSONException, which is only printed, so the
								// handler then receives nothing.
								JSONObject mOb = new JSONObject(entity
										.getContentAsString())
										.getJSONObject("result");
								boolean data = mOb.getBoolean("result");
								if (data == true) {
									// On success the server returns the verification code itself.
									// It goes back as obj with arg1 = 1, so the screen can compare
									// the typed code locally.
									String Code = mOb.getString("Code");
									Message msg = Message.obtain();
									msg.arg1 = 1;
									msg.obj = Code;
									handler.sendMessage(msg);
								} else {
									Message msg = Message.obtain();
									msg.arg1 = 0;
									String des = mOb.getString("Message");
									// If the server text is empty, a fixed failure text is used
									// instead, so an arg1 = 0 message from this branch always
									// carries a non-null obj.
									if (!TextUtils.isEmpty(des)) {
										msg.obj = "" + des;
									} else {
										msg.obj = "发送短信失败";

									}
									handler.sendMessage(msg);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

							break;

						// 网络错误
						case 1:
							// Status 1 only writes a log line and sends no Message, so the screen
							// is never told about the network error.
							Log.i(TAG, "网络错误");
							break;

						default:
							break;
						}
					}

					@Override
					public boolean stop() {
						return false;
					}
				});

	}

	/**
	 * 设置密码接口<br>
	 * 
	 * @param LoginID
	 *            登录用户ID
	 * @param UserName
	 *            帐号名称（手机号码）
	 * @param OptionType
	 *            设置类型，找回密码为find
	 * @param UserPwd
	 *            新密码
	 */
	public void setPwd(final Handler handler, int LoginID, String UserName,
			String OptionType, String UserPwd) {
		JSONObject ob = new JSONObject();
		try {
			// Unlike sendSms, this request sends the LoginID argument as given.
			ob.put("LoginID", LoginID);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.User.SetPwd");
			ob.put("PlatformSource", 3);
			ob.put("UserName", UserName);
			ob.put("OptionType", OptionType);
			ob.put("UserPwd", UserPwd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 以下是提交数据的方法
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", ob.toString());

		FastHttp.ajax("http://api.example/User.asmx/UserMain", params,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity entity) {
						// 回调监听，根据entity.getStatus()的成功与失败状态，进行对应的处理。

						switch (entity.getStatus()) {

						// 成功
						case 0:
							Log.i(TAG, "找回密码:" + entity.getContentAsString());
							try {
								JSONObject jobject = new JSONObject(entity
										.getContentAsString())
										.getJSONObject("result");
								boolean isc = jobject.getBoolean("result");
								if (isc == true) {
									Message msg = Message.obtain();
									// arg1 = 2 is kept apart from sendSms's 1, so one Handler can
									// tell the two replies apart.
									msg.arg1 = 2;
									handler.sendMessage(msg);

								} else {
									Message msg = Message.obtain();
									msg.arg1 = 0;
									// If "Message" is absent, getString throws and the catch below
									// swallows it, so no failure Message is sent.
									msg.obj = jobject.getString("Message");
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						// 网络错误
						case 1:
							Log.i(TAG, "网络错误");
							break;

						default:
							break;
						}
					}

					@Override
					public boolean stop() {
						return false;
					}
				});
	}
}
