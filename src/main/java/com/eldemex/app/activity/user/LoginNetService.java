/*
 * Sends the password login and third-party login requests to the user service, then turns each
 * reply into saved profile data and a message for the caller's Handler. Both methods build one
 * JSON object, post it as the single form field requestJson, and handle the reply in an
 * asynchronous callback. On success they copy the parsed user into HLApplication and the "User"
 * preferences, rebuild the static Tag.SysTags and Tag.CustomTags lists from the reply, and send
 * arg1 101 (Login) or 2 (ThirdLogin). A failed result, bad JSON or a network error sends arg1 0
 * with a text in obj.
 */
package com.eldemex.app.activity.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.Gson;
import com.eldemex.app.HLApplication;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.model.Tag;
import com.eldemex.app.model.OtherUser;
import com.eldemex.app.util.Tools;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginNetService {
	
	private static final String TAG = LoginNetService.class.getSimpleName();
	
	/**
	 * Shared instance, created lazily by getInstance and never reset once made.
	 */
	private static LoginNetService netService;
	
	/**
	 * Default connection settings with a 10 second timeout, built together with the first
	 * instance.
	 */
	private static InternetConfig config;
	
	/**
	 * Creates the instance and its config on the first call only; every later call returns the
	 * same object.
	 */
	public static LoginNetService getInstance(){
		if(netService == null){
			config = InternetConfig.defaultConfig();
			config.setTimeout(10 * 1000);
			netService = new LoginNetService();
		}
		return netService;
	}
	
	/**
	 * Logs in with a user name and password and reports the outcome to handler: arg1 101 on
	 * success, otherwise arg1 0 with a message string in obj. LoginID is always sent as 0. The
	 * request runs asynchronously, so this method returns before any message is sent.
	 */
	public void Login(final Activity mActivity,final Handler handler, String UserName, String UserPwd,int VerId){
		Log.i(TAG, "调用登录接口");
		JSONObject ob = new JSONObject();
		// A JSONException here is only printed, and the request is still sent with whatever fields
		// were put before it.
		try {
			ob.put("LoginID", 0);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.User.Login");
			ob.put("PlatformSource", 3);
			ob.put("UserName", UserName);
			ob.put("UserPwd", UserPwd);
			ob.put("VerId", VerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole JSON request travels as one form field named requestJson.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", ob.toString());
		FastHttp.ajax("http://service.example/User.asmx/UserMain", params,
				new AjaxCallBack() {
					
					@Override
					public void callBack(ResponseEntity responseEntity) {
						
						// Status 0 means a reply arrived and 1 a network failure; any other status
						// sends nothing to the handler.
						switch (responseEntity.getStatus()) {
						//请求获取成功
						case 0:
							Log.i(TAG, "登录返回:" + responseEntity.getContentAsString());
							try {
								JSONObject obj = new JSONObject(responseEntity.getContentAsString());
								// The reply nests the outcome in a result object whose boolean
								// result field signals success; if either is missing, the call
								// throws and lands in the JSONException branch below.
								JSONObject result = obj.getJSONObject("result");
								boolean isC;
								isC = result.getBoolean("result");
								if(isC){
									//保存用户基本信息
									JSONObject userJson = result.getJSONObject("User");
									
									// Both static tag lists are emptied before parsing, so tags
									// from an earlier login never mix with this account's; if the
									// reply has no Tags, they stay empty.
									Tag.SysTags.clear();
									Tag.CustomTags.clear();
									
									//用户基本信息
									Gson gson = new Gson();
									// Gson maps the User object onto OtherUser; its id, nickname,
									// city, signature and both photo addresses are then stored in
									// the User preferences and in HLApplication.
									OtherUser user = gson.fromJson(userJson.toString(), OtherUser.class);
									HLApplication.getInstance().setUserId(user.getUserID());
									
									SpManager spManager = new SpManager(mActivity);
									spManager.setIntSp("User", user.getUserID(), "UserId");
									spManager.setStringSp("User", user.getNickName(), "NickName");
									spManager.setStringSp("User", user.getCity(), "City");
									spManager.setStringSp("User", user.getSignature(), "Signature");
									spManager.setStringSp("User", user.getUserPhoto(), "UserPhoto");
									spManager.setStringSp("User", user.getBgPhoto(), "BgPhoto");
									
									
									HLApplication.getInstance().setAvatar(user.getUserPhoto());
									HLApplication.getInstance().setPersonBg(user.getBgPhoto());
									
									spManager.setUserIdTime();
									
//									首先查看是否有标签数据，如果有，将数据保存下来,
									String tags = result.optString("Tags", null);
									// Tags is processed only when it is present and not JSON null;
									// optString renders a JSON null as the text null, which the
									// compareTo test rules out. Example: {"Tags":null} is skipped,
									// while {"Tags":[]} is saved as [] but adds no tags.
									if(result.has("Tags") && tags != null && tags.compareTo("null") != 0){
										JSONArray array = result.getJSONArray("Tags");
										
										// 将标签存入本地
										SpManager sManager = new SpManager(mActivity);
										// The raw array is stored before sorting, so the saved
										// copy keeps every tag, including types the loop below
										// drops.
										sManager.setStringSp("Tags", array.toString(), "Tag");
										
										if(array != null && array.length() > 0){
											for(int i = 0; i < array.length(); i++){
												if(array.getJSONObject(i) != null){
													//查看标签类型 1 为固定  2为自定义标签
													Tag tag = Tag.tagWithJsonObject(array.getJSONObject(i));
													// Type 1 goes to the fixed system list and type 2 to
													// the custom list; a tag of any other type is kept
													// in neither list.
													if(tag.TagType == 1){
														Tag.SysTags.add(tag);
													}else if(tag.TagType == 2){
														Tag.CustomTags.add(tag);
													}
												}
											}
										}
										// Only the system list is saved again, separately under
										// SysTag, as the text its toString gives.
										sManager.setStringSp("Tags", Tag.SysTags.toString(), "SysTag");
									}
									
									Message msg = Message.obtain();
									// 101 marks a password login success; ThirdLogin reports
									// success with 2 instead.
									msg.arg1 = 101;
									handler.sendMessage(msg);
								}else {
									
									SpManager sManager = new SpManager(mActivity);
									// On a failed login, the stored tag array under Tags/Tag is
									// overwritten with null, and the server's Message text is
									// passed on in obj.
									sManager.setStringSp("Tags", null, "Tag");
									
									Message msg = Message.obtain();
									msg.arg1 = 0;
									msg.obj = result.getString("Message");
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								// Any malformed or incomplete reply, including a failure reply
								// without Message, ends here as a generic JSON error with arg1 0.
								Message msg = Message.obtain();
								msg.arg1 = 0;
								msg.obj = "Json出错";
								handler.sendMessage(msg);
								e.printStackTrace();
							}
							break;
						//网络错误
						case 1:
							Log.i(TAG, "网络错误");
							Message msg = Message.obtain();
							msg.arg1 = 0;
							msg.obj = "网络错误";
							handler.sendMessage(msg);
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
	 * Logs in through a third-party account identified by Type and ThirdId, sending the profile
	 * fields as well. Reply handling matches Login, except that success sends arg1 2 and the
	 * system tag list is not saved separately under SysTag.
	 */
	public void ThirdLogin(final Activity mActivity,final Handler handler, String LoginID,int Type,String ThirdId, 
			String NickName,String UserPhoto,String City,String Signature,String VerId,String Channel,String Gender){
		JSONObject ob = new JSONObject();
		try {
			ob.put("LoginID", LoginID);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.User.ThirdLogin");
			ob.put("PlatformSource", 3);
			ob.put("Type", Type);
			ob.put("ThirdId", ThirdId);
			ob.put("NickName", NickName);
			ob.put("UserPhoto", UserPhoto);
			ob.put("City", City);
			ob.put("Signature", Signature);
			ob.put("VerId", VerId);
			ob.put("Channel", Channel);
			ob.put("Gender", Gender);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", ob.toString());
		Log.i(TAG, "参数" + ob.toString());
		FastHttp.ajax("http://service.example/User.asmx/UserMain", params,
				new AjaxCallBack() {
					
					@Override
					public void callBack(ResponseEntity responseEntity) {
						switch (responseEntity.getStatus()) {
						//请求获取成功
						case 0:
							Log.i(TAG, "第三方登录返回:" + responseEntity.getContentAsString());
							try {
								JSONObject obj = new JSONObject(responseEntity.getContentAsString());
								JSONObject result = obj.getJSONObject("result");
								boolean isC;
								isC = result.getBoolean("result");
								if(isC){
									//保存用户基本信息
									JSONObject userJson = result.getJSONObject("User");
									
									Tag.SysTags.clear();
									Tag.CustomTags.clear();
									
									//用户基本信息
									Gson gson = new Gson();
									OtherUser user = gson.fromJson(userJson.toString(), OtherUser.class);
									HLApplication.getInstance().setUserId(user.getUserID());
									
									SpManager spManager = new SpManager(mActivity);
									spManager.setIntSp("User", user.getUserID(), "UserId");
									spManager.setStringSp("User", user.getNickName(), "NickName");
									spManager.setStringSp("User", user.getCity(), "City");
									spManager.setStringSp("User", user.getSignature(), "Signature");
									spManager.setStringSp("User", user.getUserPhoto(), "UserPhoto");
									spManager.setStringSp("User", user.getBgPhoto(), "BgPhoto");
									
									HLApplication.getInstance().setAvatar(user.getUserPhoto());
									HLApplication.getInstance().setPersonBg(user.getBgPhoto());
									spManager.setUserIdTime();
									
//									首先查看是否有标签数据，如果有，将数据保存下来
									String tags = result.optString("Tags", null);
									// Same JSON-null test as in Login: a Tags value of null or a
									// missing Tags leaves both tag lists empty.
									if(result.has("Tags") && tags != null && tags.compareTo("null") != 0){
										JSONArray array = result.getJSONArray("Tags");
										// 将标签存入本地
										SpManager sManager = new SpManager(mActivity);
										sManager.setStringSp("Tags", array.toString(), "Tag");
										if(array != null && array.length() > 0){
											for(int i = 0; i < array.length(); i++){
												if(array.getJSONObject(i) != null){
													//查看标签类型 1 为固定  2为自定义标签
													Tag tag = Tag.tagWithJsonObject(array.getJSONObject(i));
													if(tag.TagType == 1){
														Tag.SysTags.add(tag);
													}else if(tag.TagType == 2){
														Tag.CustomTags.add(tag);
													}
												}
											}
										}
									}
									Message msg = Message.obtain();
									// 2 marks a third-party login success, unlike the 101 used by
									// Login.
									msg.arg1 = 2;
									handler.sendMessage(msg);
									
								}else {
									
									SpManager sManager = new SpManager(mActivity);
									sManager.setStringSp("Tags", null, "Tag");
									
									Message msg = Message.obtain();
									msg.arg1 = 0;
									msg.obj = result.getString("Message");
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								Message msg = Message.obtain();
								msg.arg1 = 0;
								msg.obj = "Json出错";
								handler.sendMessage(msg);
								e.printStackTrace();
							}
							break;
						//网络错误
						case 1:
							Log.i(TAG, "网络错误");
							Message msg = Message.obtain();
							msg.arg1 = 0;
							msg.obj = "网络错误";
							handler.sendMessage(msg);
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
