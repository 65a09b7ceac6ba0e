/*
 * Builds article-list requests as a JSON string sent in a requestJson form field, posts them
 * asynchronously and parses the JSON reply into MyPostListData rows. getMyPost reports back only
 * through the caller's Handler, with msg.arg1 giving the kind: 1 for a page of posts (arg2 is 1
 * after an Up load and 2 after a Down load), 4 for one post's tags, 5 when a post's PictureInfo or
 * ArtTags is not an array, and 0 for a failure with a text to show. getPostArtTags only logs its
 * reply. getData and parseJSON parse a reply string synchronously and return the list instead.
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
import com.eldemex.app.data.MyPostListData;
import com.eldemex.app.data.PictureInfo;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.JsonUtil;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostListNetService {
	/**
	 * Created once together with the singleton and given a 10-second timeout.
	 */
	private static InternetConfig config;
	private static MyPostListNetService netService;
	private final static String TAG = MyPostListNetService.class.getSimpleName();

	/**
	 * Lazily creates the single instance on first call; later calls reuse it and its config.
	 */
	public static MyPostListNetService getInstance() {
		if (netService == null) {
			config = InternetConfig.defaultConfig();
			config.setTimeout(10000);
			netService = new MyPostListNetService();
		}
		return netService;
	}

	/**
	 * 我的帖子
	 * @param handler
	 * @param LoginID
	 */
	public void getMyPost(final Handler handler,int LoginID,int UserId,String CategoryId,final int MyType,int ArtType,String TagName,String OnlyNew,long CurrentId,final String SortBy,String PictureSize){
		// A JSONException while building the request is only printed, so the request is still sent
		// with whatever fields were put before it.
		final JSONObject obj = new JSONObject();
		try {
			obj.put("Token", Tools.MD5Token());
			obj.put("LoginID", LoginID);
			obj.put("UserId", UserId);
			obj.put("RequestType", "HanTong.User.ArticleList");     
			obj.put("PlatformSource", 3);  
			obj.put("MyType", MyType);     //1 我的 ；  2 我参与的 ； 3 饭友动态
			// ArtType is always sent as 0; the ArtType, CategoryId and TagName parameters are not
			// written into the request.
			obj.put("ArtType", 0);
			obj.put("OnlyNew", OnlyNew);
			obj.put("CurrentId", CurrentId);
			obj.put("SortBy",SortBy);
			// The page size is fixed at 10 rows here, whatever the caller's page size.
			obj.put("Count", 10);
			obj.put("PictureSize",PictureSize);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", obj.toString());
		System.out.println("params=========="+obj.toString());
		// A new list for each call, filled in the callback and handed to the Handler as msg.obj.
		final List<MyPostListData> datas = new ArrayList<MyPostListData>();
		FastHttp.ajax(
				"http://service2.1.0.api.example/User.asmx/UserMain",params, new AjaxCallBack() {
					
					@Override
					public boolean stop() {
						return false;
					}
					
					@Override
					public void callBack(ResponseEntity re) {
						// Status 0 means a response arrived; status 1 is a network error; any
						// other status sends no message.
						switch (re.getStatus()) {
						case 0:
							
							Log.i(TAG, re.getContentAsString());
							try {
								JSONObject jsObj = new JSONObject(re.getContentAsString());
								JSONArray array = jsObj.getJSONArray("result");
								datas.clear();
								for (int i = 0; i < array.length(); i++) {
									final  List<Tag> artTags = new ArrayList<Tag>();
									final  List<PictureInfo> pictureInfos = new ArrayList<PictureInfo>();
									MyPostListData posts = new MyPostListData();
									// Any missing field makes getString or getInt throw, which
									// lands in the catch below and turns the whole page into an
									// arg1 0 "no posts" message.
									posts.setContent(array.getJSONObject(i).getString("Content"));
									posts.setTitle(array.getJSONObject(i).getString("Title"));
									posts.setCreateDate(array.getJSONObject(i).getString("CreateDate"));
									posts.setID(array.getJSONObject(i).getInt("ID"));
									posts.setPraiseCount(array.getJSONObject(i).getString("PraiseCount"));
									posts.setReplyCount(array.getJSONObject(i).getString("ReplyCount"));
									posts.setIsPraise(array.getJSONObject(i).getInt("IsPraise"));
									posts.setNickName(array.getJSONObject(i).getString("NickName"));
									posts.setUserId(array.getJSONObject(i).getInt("UserID"));
									posts.setUserPhoto(array.getJSONObject(i).getString("UserPhoto"));
									posts.setInsertTime(array.getJSONObject(i).getLong("InsertTime"));
									posts.setType(array.getJSONObject(i).getInt("Type")); //动态区分
									Object  pic_info = array.getJSONObject(i).get("PictureInfo");
									Object tags = array.getJSONObject(i).get("ArtTags");
									//图片信息
									if (pic_info instanceof JSONArray) {
										JSONArray object =((JSONArray)pic_info);
										if (object!=null) {
											pictureInfos.clear();
											for(int j =0;j<object.length();j++){
												PictureInfo picinfo = new PictureInfo();
												// Each picture overwrites the post's single
												// PictureUrl, so with three pictures the post keeps
												// the third one's URL.
												posts.setPictureUrl(object.getJSONObject(j).getString("PictureUrl"));
												picinfo.setPictureUrl(object.getJSONObject(j).getString("PictureUrl"));
												picinfo.setFileType(object.getJSONObject(j).getInt("FileType"));
												pictureInfos.add(picinfo);
												posts.setInfos(pictureInfos);
											}
										}
									}else {
										Log.i(TAG, "pic_info 不为对象");
										Message msg = Message.obtain();
										msg.arg1 = 5;
										msg.obj = "暂无数据";
										handler.sendMessage(msg);
									}
									//标签
									if (tags instanceof JSONArray) {
										JSONArray tag =((JSONArray)tags);
										if (tag!=null) {
											for(int k =0;k<tag.length();k++){
												Tag tagArt = new Tag();
												tagArt.setTagName(tag.getJSONObject(k).getString("TagName"));
												artTags.add(tagArt);
												posts.setArtTags2(artTags);
											}
												// Sent once per post whose ArtTags is an array, even
												// when that array is empty.
												Message msg = Message.obtain();
												msg.arg1 = 4;
												msg.obj = artTags;
												handler.sendMessage(msg);
										}
									}else {
										Log.i(TAG, "tags 不为对象");
										Message msg = Message.obtain();
										msg.arg1 = 5;
										msg.obj = "暂无数据";
										handler.sendMessage(msg);
									}
									datas.add(posts);
								}
								Message msg = Message.obtain();
								msg.arg1 = 1;
								// The direction is copied into arg2 so the activity can tell a
								// pull-down reply from a load-more; a first load with "" leaves
								// arg2 at 0.
								if (SortBy!=null && SortBy.equals("Up")) {
									msg.arg2 =1;
								}else if (SortBy!=null && SortBy.equals("Down")) {
									msg.arg2 =2;
								}
								msg.obj = datas;
								handler.sendMessage(msg);
							} catch (Exception e) {
								Message msg = Message.obtain();
								msg.arg1 = 0;
								msg.obj = "暂无帖子";
								handler.sendMessage(msg);
								e.printStackTrace();
							}
							break;
							
						// After sending the error message, the case falls through into default,
						// which only breaks.
						case 1:
							Log.i(TAG, "网络错误...");
							Message msg = Message.obtain();
							msg.arg1 = 0;
							msg.obj = "网络错误...";
							handler.sendMessage(msg);
						default:
							break;
						}

					}
				});
		
	}
	
	/**
	 * 获取话题使用标签
	 * @param LoginID
	 * @param UserId
	 * @param PageIndex
	 * @param PageSize
	 */
	public void  getPostArtTags(final Handler handler,String LoginID,int UserId,long PageIndex,int PageSize){
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("LoginID", LoginID);
			obj.put("Token", Tools.MD5Token());
			obj.put("RequestType", "HanTong.User.UserArtTags");
			obj.put("PlatformSource", 3);
			obj.put("UserId", UserId);
			obj.put("PageIndex", PageIndex);
			obj.put("PageSize", PageSize); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("requestJson", obj.toString());
		FastHttp.ajax("http://service2.1.0.api.example/User.asmx/UserMain",
				params, new AjaxCallBack() {
					
					@Override
					public boolean stop() {
						return false;
					}
					
					@Override
					public void callBack(ResponseEntity re) {
						switch (re.getStatus()) {
							case 0:
							Log.i(TAG, re.getContentAsString());
								break;
	
						default:
							break;
						}

					}
				});
		
	}
	
	
	/*
	 * 加载数据封装
	 */
	public static List<MyPostListData> getData(String content) {
		// Copies the parsed rows into a new list; when Tools.getLength does not pass for the
		// "result" key, an empty list is returned.
		List<MyPostListData> datas = new ArrayList<MyPostListData>();

		if (Tools.getLength(content, "result")){
			List<MyPostListData> pagelist = new ArrayList<MyPostListData>();
			pagelist = parseJSON(content);
			int length = pagelist.size();
			for (int i = 0; i < length; i++) {
				datas.add(pagelist.get(i));
			}
			Log.i(TAG,"LISTSIZE" + datas.size());
		}
		return datas;
	}
	
	private static List<MyPostListData> parseJSON(String content) {
		List<MyPostListData> loadNews = new ArrayList<MyPostListData>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The map from JsonUtil is read, but the rows below are built from a separate JSONObject
		// parse of the same text.
		map = JsonUtil.parseJsonFinal(content);
		ArrayList<HashMap<String, Object>> resultarry = (ArrayList<HashMap<String, Object>>) map
				.get("result");
		
		try {
			JSONObject obj = new JSONObject(content);
			JSONArray array = obj.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				List<PictureInfo> pictureInfos = new ArrayList<PictureInfo>();
				List<Tag> artTags = new ArrayList<Tag>();
				
				MyPostListData post = new MyPostListData();
					post.setContent(array.getJSONObject(i).getString("Content"));
					post.setTitle(array.getJSONObject(i).getString("Title"));
					post.setCreateDate(array.getJSONObject(i).getString("CreateDate"));
					post.setID(array.getJSONObject(i).getInt("ID"));
					post.setPraiseCount(array.getJSONObject(i).getString("PraiseCount"));
					post.setReplyCount(array.getJSONObject(i).getString("ReplyCount"));
					post.setIsPraise(array.getJSONObject(i).getInt("IsPraise"));
					post.setNickName(array.getJSONObject(i).getString("NickName"));
					post.setUserId(array.getJSONObject(i).getInt("UserID"));
					post.setUserPhoto(array.getJSONObject(i).getString("UserPhoto"));
					post.setInsertTime(array.getJSONObject(i).getLong("InsertTime"));
					post.setType(array.getJSONObject(i).getInt("Type")); //动态类型
					// optJSONArray returns null for a missing or non-array PictureInfo, so such
					// posts just get an empty picture list.
					JSONArray object = array.getJSONObject(i).optJSONArray("PictureInfo");
					if (object!=null) {
						for(int j =0;j<object.length();j++){
							PictureInfo picinfo = new PictureInfo();
							picinfo.setPictureUrl(object.getJSONObject(j).getString("PictureUrl"));
							picinfo.setFileType(object.getJSONObject(j).getInt("FileType"));
							pictureInfos.add(picinfo);
						}
					}
					// getJSONArray throws when ArtTags is missing or not an array, which ends
					// parsing at that row.
					JSONArray tag = array.getJSONObject(i).getJSONArray("ArtTags");
					if (tag!=null) {
						for(int k =0;k<tag.length();k++){
							Tag tagArt = new Tag();
							tagArt.setTreeCode(tag.getJSONObject(k).getString("TreeCode"));
							tagArt.setTagName(tag.getJSONObject(k).getString("TagName"));
							artTags.add(tagArt);
						}
					}
					post.setArtTags2(artTags);
					post.setInfos(pictureInfos);
					loadNews.add(post);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return loadNews;
	}
}
