/*
 * Builds requests for the square and community features and posts them to the remote service,
 * returning the raw response string unchanged. Most methods fill a JSONObject with login fields, a
 * RequestType, PlatformSource "3" and a token from Tools.MD5Token. They then send it as the single
 * form field "requestJson" through HttpClientUtils.post. faTieSNS and sendSNS instead go through
 * HttpClientUtils.postFileByHttpClient so image files can travel with the fields. The class keeps
 * no state; every method except faTieSNS reads the current user id from HLApplication on each
 * call.
 */
package com.eldemex.app.http;

import android.text.TextUtils;

import com.eldemex.app.HLApplication;
import com.eldemex.app.util.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SquareHttpUtil {

	
	/**
	 * 分类菜单中的新闻的列表的接口，值为-1的参数不传。 返回的是字符串 
	 * jsonstr
	 */
	public static String getLanMuNewsListThread(int CategoryId,int CurrentId,String SortBy,int Count, int UserID,String FocusPicSize,String ListPicSize){
		
		// The puts sit inside a try whose catch only prints the stack trace, so if one fails the
		// request still goes out with the keys added before it.
		JSONObject object = new JSONObject();
		
		try {
			// A user id of 0 or less counts as logged out: LoginID is sent as the string "0" and
			// UserId is left out. Otherwise both keys carry the same integer.
			int userId = HLApplication.getInstance().getUserId();
			if(userId<=0){
				object.put("LoginID", "0");

			}else{
				object.put("UserId", userId);
				object.put("LoginID", userId);
			}
		
			
			object.put("PictureSize", "w1080x675");
			object.put("RequestType", "HanTong.User.ArticleList");
			object.put("PlatformSource", "3");
			object.put("ArtType", "1");
			
			object.put("Token", Tools.MD5Token());
			// -1 means "don't send". For example, CategoryId=-1, CurrentId=120 and Count=20 yield
			// CurrentId and Count but no CategoryId. Zero is still sent.
			if(CategoryId!=-1){
				object.put("CategoryId",CategoryId);
			}
			if(CurrentId!=-1){
				object.put("CurrentId", CurrentId);
			}
			object.put("OnlyNew", "0");
			// A null or empty SortBy leaves the key out.
			if(!TextUtils.isEmpty(SortBy)){
				object.put("SortBy", SortBy);
			}
			if(Count!=-1){
				object.put("Count", Count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// The server receives the whole JSON text as one form value named requestJson.
		Map<String, String> params = new HashMap<String, String>();

		params.put("requestJson", object.toString());

		
		// The response body comes back as it is; callers parse the JSON themselves.
		String code = HttpClientUtils
				.post("http://service2.1.0.eldemex.com/User.asmx/UserMain", params, "UTF-8");

		return code;
		
		
	}
	
	
	/**
	 * 
	 * 广场 热门列表的请求数据（ArtType 为 3），值为-1的参数不传。 返回的是字符串
	 * jsonstr
	 * 
	 */
	public static String getHotListThread(int CategoryId,int CurrentId,String SortBy,int Count, int UserID,String FocusPicSize,String ListPicSize){
		
		JSONObject object = new JSONObject();
		
		try {
			int userId = HLApplication.getInstance().getUserId();
			if(userId<=0){
				object.put("LoginID", "0");

			}else{
				object.put("UserId", userId);
				object.put("LoginID", userId);
			}
		
			
			object.put("RequestType", "HanTong.User.ArticleList");
			object.put("PlatformSource", "3");
			// ArtType "3" is the only difference from getLanMuNewsListThread's body, which sends
			// "1"; the key order does not matter in the JSON.
			object.put("ArtType", "3");
			object.put("PictureSize", "w1080x675");
			
			object.put("Token", Tools.MD5Token());
			if(CategoryId!=-1){
				object.put("CategoryId",CategoryId);
			}
			if(CurrentId!=-1){
				object.put("CurrentId", CurrentId);
			}
			object.put("OnlyNew", "0");
			if(!TextUtils.isEmpty(SortBy)){
				object.put("SortBy", SortBy);
			}
			if(Count!=-1){
				object.put("Count", Count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		Map<String, String> params = new HashMap<String, String>();

		params.put("requestJson", object.toString());

		
		String code = HttpClientUtils
				.post("http://service2.1.0.eldemex.com/User.asmx/UserMain", params, "UTF-8");

		return code;
		
		
	}
	
	/**
	 * 
	 * 广场中的  热门话题（HanTong.User.HotArticle），值为-1的参数不传。 返回的是字符串
	 * jsonstr
	 * 
	 */
	public static String getHotListThread_hot(int CategoryId,int CurrentId,String SortBy,int Count, int UserID,String FocusPicSize,String ListPicSize){
		
		JSONObject object = new JSONObject();
		
		try {
			int userId = HLApplication.getInstance().getUserId();
			if(userId<=0){
				object.put("LoginID", "0");

			}else{
				object.put("UserId", userId);
				object.put("LoginID", userId);

			}
		
			
			// HotArticle uses the same login, optional-parameter and posting steps as the list
			// calls but sends no PictureSize.
			object.put("RequestType", "HanTong.User.HotArticle");
			object.put("PlatformSource", "3");
			object.put("ArtType", "3");
			
			object.put("Token", Tools.MD5Token());
			if(CategoryId!=-1){
				object.put("CategoryId",CategoryId);
			}
			if(CurrentId!=-1){
				object.put("CurrentId", CurrentId);
			}
			object.put("OnlyNew", "0");
			if(!TextUtils.isEmpty(SortBy)){
				object.put("SortBy", SortBy);
			}
			if(Count!=-1){
				object.put("Count", Count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		Map<String, String> params = new HashMap<String, String>();

		params.put("requestJson", object.toString());

		
		String code = HttpClientUtils
				.post("http://service2.1.0.eldemex.com/User.asmx/UserMain", params, "UTF-8");

		return code;
		
		
	}
	
	
	
	/**
	 * 社区的  发帖 
	 * jsonstr
	 */
	public static String faTieSNS(int UserID,String Title,String Content,int FileType,String[] photoUri,String datas){
		//将请求的参数放到集合中
		/**
		 * 参数：
		 * RequestType,LoginID,Token,PlatformSource,(FileType),Title,Content
		 */
		String url = "http://service2.1.0.eldemex.com/SNS.asmx/Post";
				
				
		// This method sends plain form fields rather than a requestJson wrapper, with UserID taken
		// from the argument instead of HLApplication.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("RequestType", "HanTong.SNS.Post");
		params.put("Token", Tools.MD5Token());
		params.put("PlatformSource", "3");
		if(FileType!=-1){
			params.put("FileType", FileType+"");
		}
		// Only null skips TagNames, so an empty string is still sent.
		if(datas!=null){
			params.put("TagNames", datas+"");//标签
			System.out.println("我发的标签"+datas);

		}
		
		params.put("Title", Title);
		params.put("Content", Content);
		// UserID is dropped when it is -1, while LoginID on the next line is always set from the
		// same argument.
		if(UserID != -1){
			params.put("UserID", UserID+"");
		}
		params.put("LoginID", UserID+"");
		
		
		
		// Keys use the array index, so skipped empty paths leave gaps. For example, {"a.jpg", "",
		// "b.jpg"} gives file0 and file2. A null or empty array sends no files.
		Map<String, File> files = new HashMap<String, File>();

		if (photoUri!=null&&photoUri.length > 0) {
			for (int i = 0; i < photoUri.length; i++) {
				if( !TextUtils.isEmpty(photoUri[i])){
					//传递文件
					files.put("file"+i, new File(photoUri[i]));
				}

			}
		}
		
		// The fields and files go out together in one multipart post.
		String code = HttpClientUtils
				.postFileByHttpClient(url, params, files);
		
		return code;
	
}

	
	
	
	/**
	 * 社区 发帖接口  --   新接口
	 */
	public static String sendSNS(int UserID,String Title,String Content,int FileType,String[] photoUri,String datas){
		
		String url = "http://service2.1.0.eldemex.com/SNS.asmx/Post";
		
		// Posts to the same endpoint as faTieSNS, but the fields are wrapped as JSON in
		// requestJson and login comes from HLApplication.
		JSONObject object = new JSONObject();
		
		try {
			int userId = HLApplication.getInstance().getUserId();
			if(userId<=0){
				object.put("LoginID", "0");
			}else{
				object.put("UserId", userId);
				object.put("LoginID", userId);
			}
		
			
			object.put("RequestType", "HanTong.SNS.Post");
			object.put("PlatformSource", "3");
			
			
			object.put("Token", Tools.MD5Token());
			if(FileType!=-1){
				object.put("FileType", FileType+"");
			}
			if(datas!=null){
				object.put("TagNames", datas+"");//标签
				System.out.println("我发的标签"+datas);

			}
			
			object.put("Title", Title);
			object.put("Content", Content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		Map<String, String> params = new HashMap<String, String>();

		params.put("requestJson", object.toString());
		
		
		// Files use the same index-keyed scheme as faTieSNS, so the server sees identical part
		// names from either method.
		Map<String, File> files = new HashMap<String, File>();

		if (photoUri!=null&&photoUri.length > 0) {
			for (int i = 0; i < photoUri.length; i++) {
				if( !TextUtils.isEmpty(photoUri[i])){
					files.put("file"+i, new File(photoUri[i]));
				}

			}
		}

		
		String code = HttpClientUtils
				.postFileByHttpClient(url, params, files);

		return code;
		
		
	}
	
	
	
	/**
	 * 请求---广场 视频列表的数据
	 * 请求参数：requestjson：
	 * {RequestType:"HanTong.SYS.Video" PlatformSource:"3" LoginID OrderNo Count Token } 
	 * jsonobj
	 */
	public static String getSequareLive(int CategoryId,int CurrentId,String SortBy,int Count, int UserID,String FocusPicSize,String ListPicSize){
		
		
		
		JSONObject object = new JSONObject();
		
		try {
			int userId = HLApplication.getInstance().getUserId();
			if(userId<=0){
				object.put("LoginID", "0");
			}else{
				object.put("UserId", userId);
				object.put("LoginID", userId);
			}
		
			
			// The video list goes to the SYS endpoint. SortBy is sent under the key OrderNo, and
			// CategoryId and CurrentId are not sent.
			object.put("RequestType", "HanTong.SYS.Video");
			object.put("PlatformSource", "3");
			
			
			object.put("Token", Tools.MD5Token());
			if(!TextUtils.isEmpty(SortBy)){
				object.put("OrderNo", SortBy);
			}
			if(Count!=-1){
				object.put("Count", Count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		Map<String, String> params = new HashMap<String, String>();

		params.put("requestJson", object.toString());
		

		
		String code = HttpClientUtils
				.post("http://service2.1.0.eldemex.com/SYS.asmx/SYSMain", params, "UTF-8");

		return code;
		
		
		
	}
	/**                   
	 * 查看其他用户信息接口                                                          	
	 */                                                                   	
	
	public static String getOtherUserInfo(int other_userID){
		
		// Here UserId is the profile being looked up (other_userID), while LoginID carries the
		// current user. The other methods put the current user in both.
		JSONObject object = new JSONObject();		
		try {
			
			int userId = HLApplication.getInstance().getUserId();
			if(userId<=0){
				object.put("LoginID", "0");
			}else{
				object.put("LoginID", userId);
			}
			
			object.put("RequestType", "HanTong.User.GetInfo2");
			object.put("PlatformSource", "3");
			object.put("Token", Tools.MD5Token());
			object.put("UserId", other_userID);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		Map<String, String> params = new HashMap<String, String>();		
		params.put("requestJson", object.toString());
		

		
		// Returns the raw user-info response for the caller to parse.
		String code = HttpClientUtils	.post("http://service2.1.0.eldemex.com/User.asmx/UserMain", params, "UTF-8");
		return code;
	
		
	}
		
		
	
	
	

}
