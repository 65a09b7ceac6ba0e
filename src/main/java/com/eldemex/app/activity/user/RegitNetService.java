/*
 * Sends the registration requests through a lazily created singleton: checkUserName asks whether a
 * phone number is already taken, and Reg creates the account. Both wrap their fields in a JSON
 * object sent as the requestJson form field through FastHttp.ajax. Both report through the
 * caller's Handler, with arg1 1 for the go-ahead and arg1 0 plus a text for everything else. The
 * logged copy of each request leaves out Token and UserPwd.
 */
package com.eldemex.app.activity.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.eldemex.app.util.Tools;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegitNetService {
	/**
	 * Created on the first getInstance call, which also gives it a timeout of 10000.
	 */
	private static InternetConfig config;

	private static RegitNetService netService;
	private static final String TAG = RegitNetService.class.getSimpleName();

	public static RegitNetService getInstance() {
		if (netService == null) {
			config = InternetConfig.defaultConfig();
			// 设置连接的时间
			config.setTimeout(10000);
			netService = new RegitNetService();
		}
		return netService;
	}

	/**
	 * Works on a parsed copy, so removing Token and UserPwd changes only the logged text and never
	 * the request. Returns an empty string if the copy cannot be made.
	 */
	private static String toLogString(JSONObject ob) {
		try {
			JSONObject copy = new JSONObject(ob.toString());
			copy.remove("Token");
			copy.remove("UserPwd");
			return copy.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Posts the registration fields. A reply whose nested result is true sends arg1 1 with no obj.
	 * A false result sends arg1 0 with the server's Message text. An unreadable reply or a network
	 * error sends arg1 0 with a fixed text. Statuses other than 0 and 1 send nothing.
	 */
	public void Reg(final Handler handler, int LoginID, String UserName,
			String UserPwd, int Type, String Code, String Channel,
			String nickname, int Gender) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("LoginID", LoginID);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.User.Reg");
			ob.put("PlatformSource", 3);
			ob.put("UserName", UserName);
			ob.put("UserPwd", UserPwd);
			ob.put("Type", Type);
			ob.put("Code", Code);
			ob.put("Channel", Channel);
			ob.put("NickName", nickname);
			ob.put("Gender", Gender);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", ob.toString());
		// The password is among the fields, which is why the log goes through toLogString.
		Log.i(TAG, "参数:" + toLogString(ob));
		FastHttp.ajax("http://service.example/User.asmx/UserMain", params,
				new AjaxCallBack() {

					@Override
					public boolean stop() {
						return false;
					}

					@Override
					public void callBack(ResponseEntity response) {
						switch (response.getStatus()) {
						case 0: // 请求成功
							Log.i(TAG, "注册" + response.getContentAsString());
							JSONObject json;
							try {
								// The outer "result" must be an object holding a boolean also
								// named result; any other shape throws and is reported as a data
								// error.
								json = new JSONObject(
										response.getContentAsString())
										.getJSONObject("result");
                                boolean isC=json.getBoolean("result");
                                if (isC) {
                                    Message msg= Message.obtain();
                                    msg.arg1=1;
                                    handler.sendMessage(msg);
                                }else {
                                    Message msg= Message.obtain();
                                    msg.arg1=0;
                                    msg.obj=json.getString("Message");
                                    handler.sendMessage(msg);
                                }
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg= Message.obtain();
								msg.arg1=0;
								msg.obj="服务器返回数据错误";
								handler.sendMessage(msg);
							}
							
							break;
						case 1: // 网络错误
							Log.i(TAG, "网络错误");
							Message msg= Message.obtain();
							msg.arg1=0;
							msg.obj="网络连接错误..";
							handler.sendMessage(msg);
							break;
						}
					}
				});
	}


	/**
	 * Asks whether UserName is already registered, sending LoginID 0. The server's answer is
	 * inverted into the codes RegitAc expects: true means the name is taken and becomes arg1 0
	 * with a text, while false becomes arg1 1, the signal to continue.
	 */
	public void checkUserName(final Handler handler, String UserName) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("LoginID", 0);
			obj.put("Token", Tools.MD5Token());
			obj.put("RequestType", "HanTong.SYS.CheckUserName");
			obj.put("PlatformSource", 3);
			obj.put("UserName", UserName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", obj.toString());
		Log.i(TAG, "参数:" + toLogString(obj));
		FastHttp.ajax("http://service.example/SYS.asmx/SYSMain", params,
				new AjaxCallBack() {

					@Override
					public boolean stop() {

						return false;
					}

					@Override
					public void callBack(ResponseEntity response) {
						switch (response.getStatus()) {
						case 0: // 请求成功
							Log.i(TAG, response.getContentAsString());
							JSONObject json;
							try {
								json = new JSONObject(
										response.getContentAsString());
								// A reply without a "result" object, or without the nested
								// boolean, throws and sends arg1 0 with a data-error text.
								json = json.getJSONObject("result");
								boolean isReg=json.getBoolean("result");
								if (isReg) { // 用户名已经被注册
                                    Message msg= Message.obtain();
                                    msg.arg1=0;
                                    msg.obj="该用户名已注册";
                                    handler.sendMessage(msg);
                                }else {   //用户名还没注册
                                    Message msg= Message.obtain();
                                    msg.arg1=1;
                                    handler.sendMessage(msg);
                                }
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg= Message.obtain();
								msg.arg1=0;
								msg.obj="服务器返回数据错误";
								handler.sendMessage(msg);
							}
							break;
						case 1: // 网络错误
							// A network failure uses the same code 0 as a taken name, so RegitAc
							// only shows the text and stays on its screen.
							Message msg= new Message();
                            msg.arg1=0;
                            msg.obj="网络连接错误..";
                            handler.sendMessage(msg);
							break;

						}
					}
				});

	}
}
