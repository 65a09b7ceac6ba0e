/*
 * Sends the comment-list and like requests used by MyPostAc through a lazily created singleton.
 * Each request is a JSON object with the login ID, a token from Tools.MD5Token, a request type and
 * PlatformSource 3, posted with FastHttp as the single form field requestJson. getPostCommentList
 * turns the reply into MyPostCommentData objects and reports to the caller's Handler with arg1 1
 * and the list, or arg1 0 and an error text; setPraise only logs its reply.
 */
package com.eldemex.app.activity.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.eldemex.app.data.MyPostCommentData;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostCommentNetService {

	private static final String TAG = MyPostCommentNetService.class
			.getSimpleName();

	private static MyPostCommentNetService netService;
	private static InternetConfig config;

	/**
	 * Creates the instance on the first call and sets up the shared config with a 10000 ms timeout
	 * at the same time.
	 */
	public static MyPostCommentNetService getInstance() {
		if (netService == null) {
			config = InternetConfig.defaultConfig();
			config.setTimeout(10000);

			netService = new MyPostCommentNetService();
		}
		return netService;
	}

	/**
	 * Asks for up to 10 comments of ArticleID, starting from CurrentId in the SortBy direction, at
	 * the given Url. A JSONException while building the body is only printed, so the request still
	 * goes out with the fields put so far.
	 */
	public void getPostCommentList(final Handler handler, int LoginID,
			int ArticleID, int UserId, long CurrentId, int PraiseUserid,
			String SortBy,String requestType,String Url) {

		JSONObject ob = new JSONObject();
		try {
			ob.put("LoginID", LoginID);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", requestType);
			ob.put("PlatformSource", 3);
			ob.put("ArticleID", ArticleID);
			ob.put("UserId", UserId);
			ob.put("CurrentId", CurrentId);
			ob.put("PraiseUserid", PraiseUserid);
			ob.put("SortBy", SortBy);
			ob.put("Count", 10);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", ob.toString());
		// 打印前去掉Token，请求参数已在上面生成
		ob.remove("Token");
		System.out.println("获取评论params====" + ob.toString());
		FastHttp.ajax(Url, params,
				new AjaxCallBack() {

					@Override
					public void callBack(final ResponseEntity response) {
						// Status 0 is parsed; any other status sends arg1 0 to the handler.
						switch (response.getStatus()) {
						case 0:
							Log.i(TAG, response.getContentAsString());
							List<MyPostCommentData> datas = new ArrayList<MyPostCommentData>();
							try {
								JSONObject json = new JSONObject(response
										.getContentAsString());
								// Every element must have all ten fields with these types; one
								// missing or mistyped field throws, and the whole page is reported
								// as arg1 0 instead of as a partial list.
								JSONArray result = json.getJSONArray("result");
								for (int i = 0; i < result.length(); i++) {
									MyPostCommentData data = new MyPostCommentData();
									data.setContent(result.getJSONObject(i)
											.getString("Content"));
									data.setID(result.getJSONObject(i)
											.getInt("ID"));
									data.setArticleID(result.getJSONObject(i)
											.getInt("ArticleID"));
									data.setPraiseCount(result.getJSONObject(i)
											.getInt("PraiseCount"));
									data.setUserID(result.getJSONObject(i)
											.getInt("UserID"));
									data.setUserPhoto(result.getJSONObject(i)
											.getString("UserPhoto"));
									data.setNickName(result.getJSONObject(i)
											.getString("NickName"));
									data.setFloor(result.getJSONObject(i)
											.getString("Floor"));
									data.setCreateDate(result.getJSONObject(i)
											.getString("CreateDate"));
									data.setIsPraise(result.getJSONObject(i)
											.getInt("IsPraise"));
									datas.add(data);
								}
								// An empty result array still sends arg1 1 with an empty list,
								// which MyPostAc reads as no comments or as the end of the list.
								Message msg = Message.obtain();
								msg.arg1 = 1;
								msg.obj = datas;
								handler.sendMessage(msg);
							} catch (JSONException e) {
								Message msg = Message.obtain();
								msg.arg1 = 0;
								msg.obj = "没有评论";
								handler.sendMessage(msg);
								e.printStackTrace();
							}

							break;
						default:
							Message errMsg = Message.obtain();
							errMsg.arg1 = 0;
							errMsg.obj = "网络异常";
							handler.sendMessage(errMsg);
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
	 * 设置点赞
	 * */
	public void setPraise(final Handler handler, int LoginID, int ID,
			int type, int UserId) {

		// Builds a like request for post ID with the given type and posts it to a fixed endpoint;
		// on status 0 the reply is only logged, and handler never receives a message, so callers
		// learn nothing of success or failure.
		JSONObject ob = new JSONObject();
		try {
			ob.put("LoginID", LoginID);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.SNS.Praise");
			ob.put("PlatformSource", 3);
			ob.put("ID", ID);
			ob.put("type", type);
			ob.put("UserId", UserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", ob.toString());
		FastHttp.ajax(
				"http://sns.example/SNS.asmx/SNSMain", params,
				new AjaxCallBack() {

					@Override
					public void callBack(final ResponseEntity response) {
						switch (response.getStatus()) {
						case 0:
							Log.i(TAG, response.getContentAsString());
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
