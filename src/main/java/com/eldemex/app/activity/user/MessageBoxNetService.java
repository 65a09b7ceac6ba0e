/*
 * Requests from the user service the counts behind the message box badges, and separately reports
 * a visit update time. getNewCount stores the four counts C1 to C4 in the NewCountData singleton
 * and only then sends arg1 1 to the handler, which reads them back from there. A bad reply sends
 * arg1 0, and a network failure sends nothing. getMyVisitUpdateTime only logs the reply.
 */
package com.eldemex.app.activity.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.eldemex.app.data.NewCountData;
import com.eldemex.app.util.Tools;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBoxNetService {
	
	private static final String TAG = MessageBoxNetService.class.getSimpleName();
	
	private static MessageBoxNetService netService;
	
	private static InternetConfig config;
	
	/**
	 * Lazily builds the one shared instance along with a 10 second timeout config.
	 */
	public static MessageBoxNetService getInstance(){
		if(netService == null){
			config = InternetConfig.defaultConfig();
			config.setTimeout(10 * 1000);
			netService = new MessageBoxNetService();
		}
		return netService;
	}
	
	/**
	 * LoginID is the caller's id and UserId the user whose counts are requested; both are ints
	 * here.
	 */
	public void getNewCount(final Handler handler,int LoginID,int UserId){
		
		JSONObject ob = new JSONObject();
		try {
			ob.put("LoginID", LoginID);
			ob.put("UserId", UserId);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.User.NewCount");
			ob.put("PlatformSource", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", ob.toString());
		Log.i(TAG, "获取最新回复数:" + ob.toString());
		FastHttp.ajax("http://service.example/User.asmx/UserMain", params,
				new AjaxCallBack() {
					
					@Override
					public void callBack(ResponseEntity responseEntity) {
						switch (responseEntity.getStatus()) {
						case 0:
							Log.i(TAG, responseEntity.getContentAsString());
							try {
								JSONObject obj = new JSONObject(responseEntity.getContentAsString());
								JSONObject result = obj.getJSONObject("result");
								if(result == null){
									Message msg = Message.obtain();
									msg.arg1 = 0;
									handler.sendMessage(msg);
									break;
								}
								
								// The counts are written before the message is sent, because the
								// handler reads them from the singleton, not from the message. A
								// missing C field throws and ends in the arg1 0 branch, after any
								// earlier counts have already been overwritten.
								NewCountData.getInstance().setC1(result.getInt("C1"));
								NewCountData.getInstance().setC2(result.getInt("C2"));
								NewCountData.getInstance().setC3(result.getInt("C3"));
								NewCountData.getInstance().setC4(result.getInt("C4"));
								
								Message msg = Message.obtain();
								msg.arg1 = 1;
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg = Message.obtain();
								msg.arg1 = 0;
								handler.sendMessage(msg);
							}
							
							break;

						// Network errors and any other status send no message, so the caller's
						// handler gets nothing.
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
	 * Posts the MyVisitUpdateTime request with UserId as a string; no handler is taken, and the
	 * reply is only logged.
	 */
	public void getMyVisitUpdateTime(int LoginID,String UserId){
		JSONObject obj = new JSONObject();
		try {
			obj.put("LoginID", LoginID);
			obj.put("Token", Tools.MD5Token());
			obj.put("RequestType", "HanTong.User.MyVisitUpdateTime");
			obj.put("PlatformSource", 3);
			obj.put("UserId", UserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", obj.toString());
		FastHttp.ajax("http://service.example/User.asmx/UserMain", params,
				new AjaxCallBack() {
					
					@Override
					public void callBack(ResponseEntity responseEntity) {
						switch (responseEntity.getStatus()) {
						case 0:
							Log.i(TAG, responseEntity.getContentAsString());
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
