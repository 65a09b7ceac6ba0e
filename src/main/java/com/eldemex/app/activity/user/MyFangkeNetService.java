/*
 * Sends the visitor-list and visit-time requests to the user service endpoint. Each request is a
 * JSON envelope with login id, MD5 token, request type, platform source 3 and user id, posted as
 * the single form field requestJson. getMyFangkeList parses a status-0 reply through getData and
 * parseJSON into MyFangkeData records and reports to the caller's Handler with either arg1 1 and
 * the list or arg1 0 and a message string. updateVisitUpdateTime only logs its reply, and
 * getInstance hands out one lazily created shared instance.
 */
package com.eldemex.app.activity.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.eldemex.app.data.MyFangkeData;
import com.eldemex.app.util.JsonUtil;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 我的访客网络服务类
 */
public class MyFangkeNetService {
	private static final String TAG = MyFangkeNetService.class.getSimpleName();

	private static MyFangkeNetService fangkeNetService = null;
	private static InternetConfig config = null;

	/**
	 * The first call also builds a default InternetConfig with a 10,000 ms timeout and keeps it in
	 * the static config field.
	 */
	public static MyFangkeNetService getInstance() {
		if (fangkeNetService == null) {
			config = InternetConfig.defaultConfig();
			config.setTimeout(10000);
			fangkeNetService = new MyFangkeNetService();
		}

		return fangkeNetService;
	}

	/**
	 * CurrentId is the paging cursor: the activity passes -1 for the first page and the last seen
	 * record Id after that. SortBy is sent exactly as given.
	 */
	public void getMyFangkeList(final Handler handler, int LoginID,
			int userId, int PageSize, long CurrentId, String SortBy) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("LoginID", LoginID);
			obj.put("Token", Tools.MD5Token());
			obj.put("RequestType", "HanTong.User.MyVisit");
			obj.put("PlatformSource", 3);
			obj.put("UserId", userId);
			obj.put("PageSize", PageSize);
			obj.put("CurrentId", CurrentId);
			obj.put("SortBy", SortBy);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", obj.toString());
		// A fresh list is created per call, filled inside the callback and handed over as msg.obj,
		// so each reply carries only that page's records.
		final List<MyFangkeData> datas = new ArrayList<MyFangkeData>();
		FastHttp.ajax("http://service.example/User.asmx/UserMain", params, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity entity) {
						switch (entity.getStatus()) {
						case 0:
							Log.i(TAG, entity.getContentAsString());
							try {
								// Parsing the body as a JSONObject first sends malformed replies
								// to the catch below, which reports arg1 0. A well-formed reply
								// with no records still goes out as arg1 1 with an empty list,
								// which the activity treats as no visitors or no more visitors.
								JSONObject data=new JSONObject(entity.getContentAsString());
								if (data!=null) {
									datas.addAll(MyFangkeNetService
											.getData(entity.getContentAsString()));
									Message msg = Message.obtain();
									msg.arg1 = 1;
									msg.obj = datas;
									handler.sendMessage(msg);
								} else {
									Message msg = Message.obtain();
									msg.arg1 = 0;
									msg.obj = "没有访客";
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
                                Message msg = Message.obtain();
                                msg.arg1 = 0;
                                msg.obj = "没有访客";
                                handler.sendMessage(msg);
                                e.printStackTrace();
                            }
							break;
						// Status 1 is reported as a failure with the same text. Any other status
						// sends no message, so the caller's progress dialog and list indicators
						// are left as they are.
						case 1:
							Message msg = Message.obtain();
							msg.arg1 = 0;
							msg.obj = "没有访客";
							handler.sendMessage(msg);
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
	 * Takes no handler: a status-0 reply is only logged and nothing is reported back.
	 */
	public void updateVisitUpdateTime(int LoginID, int UserId) {
		JSONObject ob = new JSONObject();
        try {
        	ob.put("LoginID", LoginID);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.User.MyVisitUpdateTime");
			ob.put("PlatformSource", 3);
			ob.put("UserId", UserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("requestJson", ob.toString());
        FastHttp.ajax("http://service.example/User.asmx/UserMain" ,map , new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                switch (entity.getStatus()) {
                case 0:
                	Log.i(TAG, entity.getContentAsString());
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
	public static List<MyFangkeData> getData(String dataStr) {
		List<MyFangkeData> list = new ArrayList<MyFangkeData>();
		// 如果是result有数据,全部加入到list中
		if (Tools.getLength(dataStr, "result")) {
			List<MyFangkeData> pagelist = new ArrayList<MyFangkeData>();
			pagelist = parseJSON(dataStr);
			int length = pagelist.size();
			for (int i = 0; i < length; i++) {
				list.add(pagelist.get(i));
			}
			Log.i(TAG, "LISTSIZE" + list.size());
			return list;
		}

		return list;
	}

	/**
	 * 封装MyFangkeData数据
	 * 
	 * @param stringVideosData
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static List<MyFangkeData> parseJSON(String stringVideosData) {
		// Expects JsonUtil.parseJsonFinal to give "result" as a list of maps. Every record must
		// hold all seven keys with non-null values, since each is read with toString, and Id must
		// parse as an int; otherwise an unchecked exception leaves this method. For example, a
		// record whose Id is "57" becomes a MyFangkeData with id 57 and the other six fields
		// stored as strings.
		List<MyFangkeData> list = new ArrayList<MyFangkeData>();
		HashMap<String, Object> maps = JsonUtil.parseJsonFinal(stringVideosData);

		@SuppressWarnings({ "rawtypes" })
		ArrayList<HashMap<String, Object>> videolist = (ArrayList) maps
				.get("result");
		// 获取访客数据
		for (int i = 0; i < videolist.size(); i++) {
			MyFangkeData fangkeData = new MyFangkeData();

			fangkeData.setId(Integer.valueOf(videolist.get(i).get("Id").toString()));
			fangkeData.setUserID(videolist.get(i).get("UserID").toString());
			fangkeData.setNickName(videolist.get(i).get("NickName").toString());
			fangkeData.setUserPhoto(videolist.get(i).get("UserPhoto").toString());

			fangkeData.setIsLatest(videolist.get(i).get("IsLatest").toString());
			fangkeData.setIsFollow(videolist.get(i).get("IsFollow").toString());
			fangkeData.setVisitTime(videolist.get(i).get("VisitTime").toString());
			list.add(fangkeData);
		}
		return list;

	}
}
