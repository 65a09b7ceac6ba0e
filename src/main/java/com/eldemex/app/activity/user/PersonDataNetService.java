/*
 * Builds request bodies for the user service, sends them, and turns each reply into an
 * android.os.Message whose arg1 tells the caller's Handler which outcome arrived. Four methods
 * send through FastHttp.ajax and report from its callback. UpdateUser instead posts through
 * HttpClientUtils and reports on the calling thread once the post returns. Replies are read from
 * the "result" member of the response JSON. Profile and integral values are written into the
 * PersonData and InteralInfo singletons before the success message goes out, so a Handler can read
 * them as soon as that message arrives.
 */
package com.eldemex.app.activity.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.eldemex.app.HLApplication;
import com.eldemex.app.data.InteralInfo;
import com.eldemex.app.data.PersonData;
import com.eldemex.app.http.HttpClientUtils;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonDataNetService {
	/**
	 * Created on the first getInstance call, which also gives it a timeout of 10000.
	 */
	private static InternetConfig config;

	private static PersonDataNetService netService;
	private static final String TAG = PersonDataNetService.class
			.getSimpleName();

	/**
	 * Creates the single instance lazily on the first call; later calls return the same object and
	 * leave config as it is.
	 */
	public static PersonDataNetService getInstance() {
		if (netService == null) {
			config = InternetConfig.defaultConfig();
			// 设置连接的时间
			config.setTimeout(10000);
			netService = new PersonDataNetService();
		}
		return netService;
	}

	/**
	 * Serialises the request and parses that text into a separate JSONObject, then drops Token and
	 * UserPwd from the copy only, so the object being sent keeps both keys. For example
	 * {"LoginID":5,"Token":"t","UserID":9} is logged as {"LoginID":5,"UserID":9}. If the round
	 * trip throws, the result is an empty string.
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
	 * Asks for the profile of UserID on behalf of LoginID. On success every profile field is
	 * copied into PersonData and arg1 1 is sent with no obj. A network error or an unreadable
	 * reply sends arg1 0 with a failure text. Statuses other than 0 and 1 send nothing.
	 */
	public void getInfo(int LoginID, int UserID, final Handler handler) {
		final JSONObject obj = new JSONObject();
		try {
			obj.put("LoginID", LoginID);
			obj.put("Token", Tools.MD5Token());
			obj.put("RequestType", "HanTong.User.GetInfo");
			obj.put("PlatformSource", 3);
			obj.put("UserID", UserID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole request travels as one form field, requestJson, which holds the serialised
		// object.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", obj.toString());
		Log.i(TAG, "获取用户信息" + toLogString(obj));
		FastHttp.ajax("http://service.example/User.asmx/UserMain",
				params, new AjaxCallBack() {

					@Override
					public boolean stop() {
						return false;
					}

					@Override
					public void callBack(ResponseEntity response) {
						switch (response.getStatus()) {
						case 1: // 网络错误
							Log.i(TAG, "网络错误");
							Message msg1 = Message.obtain();
							msg1.arg1 = 0;
							msg1.obj = "加载资料失败";
							handler.sendMessage(msg1);
							break;
						case 0: // 请求成功
							Log.i(TAG,
									"获取用户信息" + response.getContentAsString());
							JSONObject json = null;
							try {
								// The reply must be an object that wraps the profile under
								// "result"; a bare profile object throws here and ends in the
								// catch below.
								json = new JSONObject(
										response.getContentAsString())
										.getJSONObject("result");
								if (json != null) {
									// Fields are read one after another. If a later key such as
									// UserPhoto is missing, the earlier setters have already
									// changed PersonData before the JSONException sends the
									// failure message.
									PersonData.getInstance().setUserID(
											json.getString("UserID")); // 用户ID
									PersonData.getInstance().setBgPhoto(
											json.getString("BgPhoto")); // 背景图片
									PersonData.getInstance().setPhone(
											json.getString("Phone")); // 联系方式
									PersonData.getInstance().setCity(
											json.getString("City")); // 所在地
									PersonData.getInstance().setEmail(
											json.getString("Email")); // 邮箱
									PersonData.getInstance().setFansCount(
											json.getString("FansCount")); // 粉丝数量
									PersonData.getInstance().setFollowCount(
											json.getString("FollowCount")); // 关注数量
                                    PersonData.getInstance().setGender(
											json.getString("Gender")); // 性别
									PersonData.getInstance().setNickName(
											json.getString("NickName")); // 昵称
									PersonData.getInstance().setSignature(
											json.getString("Signature")); // 签名
									PersonData.getInstance().setUserPhoto(
											json.getString("UserPhoto")); // 头像
									
									// Success carries no obj; the Handler is expected to read the
									// new values from PersonData.
									Message msg = Message.obtain();
									msg.arg1 = 1;
									handler.sendMessage(msg);
								} else {
									Message msg = Message.obtain();
									msg.arg1 = 0;
									msg.obj = "加载资料失败";
									handler.sendMessage(msg);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Message msg = Message.obtain();
								msg.arg1 = 0;
								msg.obj = "加载资料失败";
								handler.sendMessage(msg);

							}

							break;
						}
					}

		
				});
	}

	
	/**
	 * 获取用户标签
	 * 
	 * @param handler
	 */
	public void getUserTags(final Handler handler, int LoginID, int UserId) {
		// Sends the tag request. A JSON array under "result" becomes a List<Tag> sent as obj with
		// arg1 2. That code differs from the 1 used by getInfo and the 3 used by getInteralInfo,
		// so one Handler can tell these replies apart.
		final JSONObject ob = new JSONObject();
		try {
			ob.put("LoginID", LoginID);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.User.UserTags");
			ob.put("PlatformSource", 3);
			ob.put("UserId", UserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
		hashMap.put("requestJson", ob.toString());
		Log.i(TAG, "获取用户标签" + toLogString(ob));
		// This try guards only the ajax call itself; the reply is handled later inside the
		// callback.
		try {
			FastHttp.ajax("http://service.example/User.asmx/UserMain",
					hashMap, new AjaxCallBack() {

						@Override
						public boolean stop() {

							return false;
						}

						@Override
						public void callBack(ResponseEntity response) {
							switch (response.getStatus()) {
							case 1: // 网络错误
								Message msg1 = Message.obtain();
								msg1.arg1 = 0;
								msg1.obj = "获取用户标签失败";
								handler.sendMessage(msg1);
								break;
							case 0: // 请求成功
								Log.i(TAG,
										"获取用户标签"
												+ response.getContentAsString());
								JSONObject json;
								try {
									json = new JSONObject(response
											.getContentAsString());
									Object jsonObj = json.get("result");
									// A result that is not an array, such as an object or JSON
									// null, sends arg1 0 with no obj. Every other failure path
									// here carries a text.
									if (jsonObj instanceof JSONArray) {
										JSONArray array = (JSONArray) jsonObj;
										List<Tag> datas = new ArrayList<Tag>();
										// An empty array still counts as success and yields an
										// empty list.
										for (int i = 0; i < array.length(); i++) {
											Tag tagsData = new Tag();
											tagsData.setTagName(array
													.getJSONObject(i).getString(
															"TagName"));
											tagsData.setIconUrl(array
													.getJSONObject(i).getString(
															"IconUrl"));
											 // TagType arrives as text and is parsed into an int,
											 // so "2" becomes 2.
											 int   tagType = Integer.valueOf(array
													.getJSONObject(i).getString(
															"TagType"));
											tagsData.setTagType(tagType);
											datas.add(tagsData);
										}
										Message msg = Message.obtain();
										msg.arg1 = 2;
                                        msg.obj = datas;
										handler.sendMessage(msg);

									} else {
										Message msg = Message.obtain();
										msg.arg1 = 0;
										handler.sendMessage(msg);
									}
								} catch (JSONException e1) {
									Message msg = Message.obtain();
									msg.arg1 = 0;
									msg.obj = "获取用户标签失败";
									handler.sendMessage(msg);
								}

								break;
							}
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取积分
	 * 
	 * @param handler
	 */
	public void getInteralInfo(final Handler handler, int LoginID, int UserId) {
		// Loads the user's integral standing into InteralInfo. On success it sends arg1 3 with no
		// obj. A network error or an unreadable reply sends arg1 0 with the text "no data".
		final JSONObject ob = new JSONObject();
		try {
			ob.put("LoginID", LoginID);
			ob.put("UserId", UserId);
			ob.put("Token", Tools.MD5Token());
			ob.put("RequestType", "HanTong.SYS.IntegralInfo");
			ob.put("PlatformSource", 3);
			ob.put("UserId", UserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", ob.toString());

		FastHttp.ajax("http://service.example/SYS.asmx/SYSMain", params,
				new AjaxCallBack() {

					@Override
					public boolean stop() {

						return false;
					}

					@Override
					public void callBack(ResponseEntity response) {
						switch (response.getStatus()) {
						case 1: // 网络错误
							Message msg1 = Message.obtain();
							msg1.arg1 = 0;
							msg1.obj = "no data";
							handler.sendMessage(msg1);
							break;
						case 0: // 请求成功
							Log.i(TAG, response.getContentAsString());
							JSONObject json;
							try {
								json = new JSONObject(
										response.getContentAsString());
								// The reply's "result" must be an object, otherwise getJSONObject
								// throws and the catch reports failure.
								json = json.getJSONObject("result");
								if (json != null) {
									InteralInfo.getInstance().setCurrIntegral(
											json.getInt("CurrIntegral"));
									InteralInfo.getInstance().setCurrLevel(
											json.getInt("CurrLevel"));
									InteralInfo.getInstance().setCurrLevelName(
											json.getString("CurrLevelName"));
									InteralInfo.getInstance().setNextIntegral(
											json.getInt("NextIntegral"));
									
									// Remarks is read only after the four integral fields are
									// stored. A missing or non-array Remarks therefore leaves
									// those fields updated, yet still sends the failure message.
									JSONArray remark = json
											.getJSONArray("Remarks");
									List<String> remarks = new ArrayList<String>();
									for (int i = 0; i < remark.length(); i++) {
										// Each entry goes through toString, so numbers or nested
										// objects are also kept as text.
										String r = remark.get(i).toString();
										remarks.add(r);
									}
									
									Message msg = Message.obtain();
									msg.arg1 = 3;
									handler.sendMessage(msg);
								} else {
									Message msg = Message.obtain();
									msg.arg1 = 0;
									msg.obj = "no data";
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg = Message.obtain();
								msg.arg1 = 0;
								msg.obj = "no data";
								handler.sendMessage(msg);
							}
							break;
						}
					}

				});
	}
	
	/**
	 * Updates the profile synchronously: the post runs on the calling thread and the Handler
	 * message is sent before this method returns. On success the server's Message text is passed
	 * on as obj and is also split to update the avatar and background held by HLApplication. A
	 * false result sends arg1 0 with the server's text, and an unreadable reply sends arg1 0 with
	 * a fixed text.
	 */
	public void UpdateUser(final Handler handler, int LoginID, int UserID,
			String UserPwd, String UserPhoto, String NickName, String Gender,
			String City, String Signature, String BgPhoto) {

		// Unlike the ajax requests, the fields go as separate form parameters rather than one
		// requestJson string.
		Map<String, String> params = new HashMap<String, String>();
		/** 业务部分 */
		params.put("LoginID", LoginID + "");
		params.put("UserID", UserID + "");
		params.put("RequestType", "HanTong.User.UpdateUser");
		params.put("PlatformSource", "3");
		params.put("Token", Tools.MD5Token());
		params.put("UserPwd", UserPwd);
		params.put("UserPhoto", UserPhoto);

		params.put("NickName", NickName);
		params.put("Gender", Gender);
		params.put("City", City);
		params.put("Signature", Signature);
		/** 图片部分 */
		Map<String, File> files = new HashMap<String, File>();
		// At most one file is attached, under the key "file", and BgPhoto takes precedence. With
		// BgPhoto "/sdcard/bg.jpg" and UserPhoto "/sdcard/head.jpg" only bg.jpg is uploaded. With
		// BgPhoto "" the upload is head.jpg. With both "" nothing is attached.
		if (!"".equals(BgPhoto)) {
			File f = new File(BgPhoto);
			files.put("file", f);
		} else if (!"".equals(UserPhoto)) {
			File f = new File(UserPhoto);
			files.put("file", f);
		}

		String code;
		// With no file this is a plain form post; otherwise the multipart variant sends the same
		// fields plus the file.
		if (files.isEmpty()) {
			code = HttpClientUtils.post(
					"http://service.example/User.asmx/UpdateUser", params);
		} else {
			code = HttpClientUtils.postFileByHttpClient(
					"http://service.example/User.asmx/UpdateUser", params, files);
		}
		Log.i(TAG, "code" + code);
		JSONObject json;
		try {
			// The reply nests a boolean, also named result, inside the result object.
			json = new JSONObject(code).getJSONObject("result");

			boolean isC = json.getBoolean("result");
			if (isC) {
				Message msg = Message.obtain();
				msg.arg1 = 1;
				msg.obj = json.getString("Message");

				// Message 形如 "头像;背景图"
				String[] pictures = json.getString("Message").split(";");
				HLApplication.getInstance().setAvatar(pictures[0]);
				if (pictures.length > 1) {
					HLApplication.getInstance().setPersonBg(pictures[1]);
				}
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.arg1 = 0;
				msg.obj = json.getString("Message");
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.arg1 = 0;
			msg.obj = "修改失败";
			handler.sendMessage(msg);
		}

	}
	
	/**
	 * Sends the same text fields as UpdateUser, but through FastHttp.ajax, with no file and
	 * without touching HLApplication. Its codes differ: arg1 1 means success and arg1 2 covers
	 * every failure, network errors included, so arg1 0 never comes from this method.
	 */
	public void UpdateUserName(final Handler handler, int LoginID, int UserID,
			String UserPwd, String UserPhoto, String NickName, String Gender,
			String City, String Signature, String BgPhoto) {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		/** 业务部分 */
		params.put("LoginID", LoginID + "");
		params.put("UserID", UserID + "");
		params.put("RequestType", "HanTong.User.UpdateUser");
		params.put("PlatformSource", "3");
		params.put("Token", Tools.MD5Token());

		params.put("UserPwd", UserPwd);
		params.put("UserPhoto", UserPhoto);

		params.put("NickName", NickName);
		params.put("Gender", Gender);
		params.put("City", City);
		params.put("Signature", Signature);
		FastHttp.ajax("http://service.example/User.asmx/UpdateUser",
				params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity response) {
				switch (response.getStatus()) {
				case 0: // 请求成功
					Log.i(TAG, "更新个人信息" + response.getContentAsString());
					JSONObject json;
					try {
						json = new JSONObject(response.getContentAsString()).getJSONObject("result");
						boolean isC = json.getBoolean("result");
						if (isC) {
							Message msg = Message.obtain();
							msg.arg1 = 1;
							msg.obj = "修改成功";
							handler.sendMessage(msg);
						} else {
							Message msg = Message.obtain();
							msg.arg1 = 2;
							msg.obj = json.getString("Message");
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = Message.obtain();
						msg.arg1 = 2;
						msg.obj = "修改失败";
						handler.sendMessage(msg);
					}
					break;
				case 1: // 网络错误
					Log.i(TAG, "网络错误");
					Message msg1 = Message.obtain();
					msg1.arg1 = 2;
					msg1.obj = "网络错误";
					handler.sendMessage(msg1);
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
