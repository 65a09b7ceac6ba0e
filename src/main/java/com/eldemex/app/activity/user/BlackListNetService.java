/*
 * Builds the blacklist page request as a JSON object, posts it with FastHttp, and turns the reply
 * into BlackListData objects sent to the caller's Handler. Replies arrive as messages: arg1 1 with
 * the list in obj, or arg1 0 with a status text after an HTTP error or a JSON error. getInstance
 * creates one shared instance on first use, together with a default InternetConfig.
 */
package com.eldemex.app.activity.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.eldemex.app.data.BlackListData;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListNetService {

	private static final String TAG = BlackListNetService.class.getSimpleName();
	/**
	 * Created by the first getInstance call and returned by every call after that.
	 */
	private static BlackListNetService netService;
	private static InternetConfig config;

	public static BlackListNetService getInstance() {

		if (netService == null) {
			config = InternetConfig.defaultConfig();
			// 10000 ms, that is 10 seconds.
			config.setTimeout(10000);
			netService = new BlackListNetService();

		}
		return netService;
	}

	// 获取黑名单
	public void getBlackUser(final Handler handler, int LoginID, int UserId,
			int Type, long CurrentId, String SortBy) {
		// The whole request is one JSON object, sent as the single form field requestJson;
		// PageSize is always 10, whatever the caller passes.
		JSONObject ob = new JSONObject();
		try {
			ob.put("LoginID", LoginID);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.User.BlackUser");
			ob.put("PlatformSource", 3);
			ob.put("UserId", UserId);
			ob.put("Type", Type);
			// In BlackListAc, CurrentId is 0 for the first page and otherwise the last row's
			// UpdateTime, and SortBy is empty or Up.
			ob.put("CurrentId", CurrentId);
			ob.put("SortBy", SortBy);
			ob.put("PageSize", 10);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", ob.toString());
		AjaxCallBack callBack = new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				// Status 0 is handled as success; any other status sends arg1 0.
				switch (r.getStatus()) {
				case 0: // 返回成功的结果
					Log.i(TAG, r.getContentAsString());
					try {
						List<BlackListData> blackListDatas = new ArrayList<BlackListData>();
						JSONObject jsonObject = new JSONObject(
								r.getContentAsString());
						final JSONArray array = jsonObject
								.getJSONArray("result");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								BlackListData blackListData = new BlackListData();
								// Each row needs all five keys; one missing or mistyped key drops
								// the whole page to arg1 0.
								blackListData.setUserId(array.getJSONObject(i)
										.getInt("UserId"));
								blackListData.setNickName(array
										.getJSONObject(i).getString("NickName"));
								blackListData.setSignature(array.getJSONObject(
										i).getString("Signature"));
								blackListData.setUserPhoto(array.getJSONObject(
										i).getString("UserPhoto"));
								blackListData.setUpdateTime(array.getJSONObject(
										i).getInt("UpdateTime"));
								blackListDatas.add(blackListData);
							}
							Message msg = Message.obtain();
							msg.arg1 = 1;
							// An empty array still sends arg1 1 with an empty list, which the
							// activity reads as an empty or finished list.
							msg.obj = blackListDatas;
							handler.sendMessage(msg);
						} else {
							Message msg = Message.obtain();
							msg.arg1 = 0;
							msg.obj = "加载完成..";
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						Message msg = Message.obtain();
						msg.arg1 = 0;
						msg.obj = "加载完成..";
						handler.sendMessage(msg);
						e.printStackTrace();
					}
					break;
				default:
					Message msg = Message.obtain();
					msg.arg1 = 0;
					msg.obj = "加载完成..";
					handler.sendMessage(msg);
				}
			}

			@Override
			public boolean stop() {
				return false;
			}
		};
		FastHttp.ajax("http://api.circle-app.example/User.asmx/UserMain", params,
				callBack);
	}

}
