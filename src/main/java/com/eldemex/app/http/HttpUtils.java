/*
 * Builds and sends the app's requests to the remote service: each static method assembles one
 * request, posts it, and returns the response string from HttpClientUtils unchanged. Most methods
 * put their fields into a JSON object, built either with org.json or by serializing a map with
 * Gson. They send it as the single form field requestJson to one of the BBS, SNS, User or SYS
 * endpoints, with RequestType naming the operation. The methods that upload a photo or post
 * pictures instead send plain form fields plus a map of files through postFileByHttpClient.
 * Nothing is stored here; methods that act for the signed-in user read its id from HLApplication
 * and the LoginID and Token values from Tools at the moment of the call.
 */
package com.eldemex.app.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldemex.app.HLApplication;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtils {

	/**
	 * 获取栏目新闻列表
	 * 
	 * @param CategoryId
	 * @param CurrentId
	 * @param SortBy
	 * @param Count
	 * @param UserID
	 * @param FocusPicSize
	 * @param ListPicSize
	 */
	public static String getLanMuNewsListThread(int CategoryId, int CurrentId,
			String SortBy, int Count, int UserID, String FocusPicSize,
			String ListPicSize) {
		// The list, view and comment requests for this area all go to this same BBS endpoint, and
		// the RequestType value put first is what tells them apart.
		String url = "http://service2.app.example/BBS.asmx/BBSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			object.put("RequestType", "HanTong.BBS.List");
			object.put("PlatformSource", "3");
			// -1 is the "not given" sentinel for every optional int here: a field is added only
			// when its argument differs from -1, so a literal -1 can never be sent. For example,
			// (5, -1, null, 20, -1, "", "") sends RequestType, PlatformSource, CategoryId 5 and
			// Count 20, plus PraiseUserid when a user is signed in.
			if (CategoryId != -1) {
				object.put("CategoryId", CategoryId);
			}
			if (CurrentId != -1) {
				object.put("CurrentId", CurrentId);
			}
			// TextUtils.isEmpty treats null and "" alike, so both leave the string field out of
			// the request entirely rather than sending an empty value.
			if (!TextUtils.isEmpty(SortBy)) {
				object.put("SortBy", SortBy);
			}
			if (Count != -1) {
				object.put("Count", Count);
			}
			if (UserID != -1) {
				object.put("UserID", UserID);
			}
			if (!TextUtils.isEmpty(FocusPicSize)) {
				object.put("FocusPicSize", FocusPicSize);
			}
			if (!TextUtils.isEmpty(ListPicSize)) {
				object.put("ListPicSize", ListPicSize);
			}
			
			// PraiseUserid comes from the user id stored in HLApplication, not from the UserID
			// argument, and is added only when that id is above zero, so with no positive stored
			// id the field is simply absent.
			if(HLApplication.getInstance().getUserId() > 0)
			{
				object.put("PraiseUserid", HLApplication.getInstance().getUserId());
			}
			
		} catch (Exception e) {
			// Any exception while filling the object is printed and swallowed. The request below
			// is still posted with whatever fields were added before the failure, so the caller
			// can only learn of it from the server's reply.
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		// The whole JSON text travels as the value of one form field named requestJson, posted as
		// UTF-8. The returned string is passed back as is, so parsing it and checking for errors
		// are left to the caller.
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 获取新闻详细信息
	 * 
	 * @param ID
	 * @param UserID
	 * @param PictureSize
	 */
	public static String getBBSNewsDetailThread(int ID, int UserID,
			String PictureSize) {
		String url = "http://service2.app.example/BBS.asmx/BBSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			// The view request identifies the item only by ID. The UserID argument does not reach
			// the body, and no PraiseUserid is attached here, unlike in the list request above.
			object.put("RequestType", "HanTong.BBS.View");
			object.put("PlatformSource", "3");
			if (ID != -1) {
				object.put("ID", ID);
			}
			if (!TextUtils.isEmpty(PictureSize)) {
				object.put("PictureSize", PictureSize);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 新闻评论
	 * 
	 * @param CategoryId
	 * @param ArticleID
	 * @param Content
	 * @param UserID
	 */
	public static String BBSNewsDetailCommentThread(int CategoryId,
			int ArticleID, String Content, int UserID) {
		String url = "http://service2.app.example/BBS.asmx/BBSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			// This sends the same CommentPost request type as BBSUserFollowIssue, but identity
			// comes only from the UserID argument; no LoginID or Token is attached.
			object.put("RequestType", "HanTong.BBS.CommentPost");
			object.put("PlatformSource", "3");
			if (CategoryId != -1) {
				object.put("CategoryId", CategoryId);
			}
			if (ArticleID != -1) {
				object.put("ArticleID", ArticleID);
			}
			if (UserID != -1) {
				object.put("UserID", UserID);
			}
			// An empty or null Content is dropped rather than sent blank, so such a call reaches
			// the server with no Content field at all.
			if (!TextUtils.isEmpty(Content)) {
				object.put("Content", Content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 获取新闻的评论
	 * 
	 * @param ArticleID
	 * @param UserId
	 * @param CurrentId
	 * @param SortBy
	 * @param Count
	 */
	public static String getBBSNewsCommentsThread(int ArticleID, int UserId,
			int CurrentId, String SortBy, int Count) {
		String url = "http://service2.app.example/BBS.asmx/BBSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			object.put("RequestType", "HanTong.BBS.CommentList");
			object.put("PlatformSource", "3");
			if (ArticleID != -1) {
				object.put("ArticleID", ArticleID);
			}
			if (UserId != -1) {
				object.put("UserId", UserId);
			}
			if (CurrentId != -1) {
				object.put("CurrentId", CurrentId);
			}
			if (!TextUtils.isEmpty(SortBy)) {
				object.put("SortBy", SortBy);
			}
			// Count has no -1 check here, unlike the other numeric fields, so it is always sent;
			// passing -1 sends Count -1.
			object.put("Count", Count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 社区新闻列表
	 * 
	 * @param UserID
	 * @param DisReleaseType
	 * @param CurrentId
	 * @param SortBy
	 * @param Count
	 * @param PictureSize
	 */
	public static String getSNSNewsListThread(int UserID, int DisReleaseType,
			int CurrentId, String SortBy, int Count, String PictureSize) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			// This is a list request on the SNS endpoint. It follows the same sentinel rules as
			// the BBS list above, except that Count is sent unconditionally.
			object.put("RequestType", "HanTong.SNS.InfoList");
			object.put("PlatformSource", "3");
			if (UserID != -1) {
				object.put("UserID", UserID);
			}
			if (DisReleaseType != -1) {
				object.put("DisReleaseType", DisReleaseType);
			}
			if (CurrentId != -1) {
				object.put("CurrentId", CurrentId);
			}
			if (!TextUtils.isEmpty(SortBy)) {
				object.put("SortBy", SortBy);
			}
			object.put("Count", Count);
			if (!TextUtils.isEmpty(PictureSize)) {
				object.put("PictureSize", PictureSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 社区新闻详情的评论列表
	 * 
	 * @param ArticleID
	 * @param UserId
	 * @param CurrentId
	 * @param SortBy
	 * @return
	 */
	public static String getSNSNewsDetailThread(int ArticleID, int UserId,
			int CurrentId, String SortBy) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			object.put("RequestType", "HanTong.SNS.CommentList");
			object.put("PlatformSource", "3");
			if (ArticleID != -1) {
				object.put("ArticleID", ArticleID);
			}
			// UserId is sent whatever its value, including -1 or 0, while Count is fixed at 10
			// regardless of the caller, so the only paging input is CurrentId.
			object.put("UserId", UserId);
			if (CurrentId != -1) {
				object.put("CurrentId", CurrentId);
			}
			// This check has the same effect as TextUtils.isEmpty: both null and "" leave SortBy
			// out.
			if (SortBy != null && SortBy.length() > 0) {
				object.put("SortBy", SortBy);
			}

			object.put("Count", 10);
			if(HLApplication.getInstance().getUserId() > 0)
			{
				object.put("PraiseUserid", HLApplication.getInstance().getUserId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 是否关注别人
	 * 
	 * @param FollowUserid
	 * @return
	 */
	public static String isFollowOther(int FollowUserid) {
		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			// The user id comes from HLApplication rather than an argument and is added only when
			// positive. LoginID and Token are fetched from Tools afresh on every call.
			int userID = HLApplication.getInstance().getUserId();
			if (userID > 0) {
				object.put("UserId", userID);
			}
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.User.CheckUserFollow");
			// PlatformSource goes in here as the JSON number 3, whereas methods such as
			// getBBSNewsDetailThread put the string "3", so the two bodies encode it differently.
			object.put("PlatformSource", 3);
			object.put("FollowUserid", FollowUserid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 关注别人，Option为Cancel时取消关注
	 * 
	 * @param FollowUserID
	 * @param Option
	 * @return
	 */
	public static String FollowOther(int FollowUserID, String Option) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			int userID = HLApplication.getInstance().getUserId();
			if (userID > 0) {
				object.put("UserID", userID);
			}
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.SNS.Attention");
			object.put("PlatformSource", 3);
			// Option is forwarded exactly as given; according to the method's own doc, the value
			// Cancel turns the request into an unfollow.
			object.put("Option", Option);
			object.put("FollowUserID", FollowUserID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 查看用户是否关注，，，
	 * 
	 * @param myUserId
	 * @param FollowUserID
	 * @return
	 */
	public static String checkAttention(int myUserId, int FollowUserID) {

		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			// The body is identical to the one isFollowOther builds: the identity is the user id
			// stored in HLApplication, and the target is FollowUserID under the key FollowUserid.
			int userID = HLApplication.getInstance().getUserId();
			if (userID > 0) {
				object.put("UserId", userID);
			}
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.User.CheckUserFollow");
			object.put("PlatformSource", 3);
			object.put("FollowUserid", FollowUserID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 社区主的评论。。。。。。。
	 * 
	 * @param ArticleID
	 * @param CurrentId
	 * @param SortBy
	 */
	public static String getSNSNewsCommentList(int ArticleID, int CurrentId,
			String SortBy) {
		
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			int userID = HLApplication.getInstance().getUserId();
			if (userID > 0) {
				object.put("UserId", userID);
				// PraiseUserid is set to the same signed-in id as UserId. getSNSNewsCommentList2
				// sends the same request without it, so the two can return different reply fields.
				object.put("PraiseUserid", userID);
			}
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.SNS.CommentList");
			object.put("PlatformSource", 3);
			object.put("ArticleID", ArticleID);
			// Count is fixed at 10 per request. A CurrentId of 0 or below is left out, which
			// differs from the -1 sentinel used by the earlier methods: here 0 is also dropped.
			object.put("Count", 10);
			if (CurrentId > 0) {
				object.put("CurrentId", CurrentId);
			}
			
			// Only null is filtered for SortBy, so an empty string is still sent as an empty
			// SortBy, unlike the TextUtils.isEmpty checks used elsewhere.
			if(SortBy!=null){
				object.put("SortBy", SortBy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 关注详情评论
	 * 
	 * @param ArticleID
	 * @param CurrentId
	 * @param SortBy
	 * @return
	 */
	public static String getBBSNewsCommentList(int ArticleID, int CurrentId,
			String SortBy) {
		String url = "http://service2.app.example/BBS.asmx/BBSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			// This is the BBS counterpart of getSNSNewsCommentList2: same fields, fixed Count of
			// 10 and the same positive-id and CurrentId rules, posted to the BBS endpoint.
			int userID = HLApplication.getInstance().getUserId();
			if (userID > 0) {
				object.put("UserId", userID);
			}
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.BBS.CommentList");
			object.put("PlatformSource", 3);
			object.put("ArticleID", ArticleID);
			object.put("Count", 10);
			if (CurrentId > 0) {
				object.put("CurrentId", CurrentId);
			}
			if(SortBy!=null){
				object.put("SortBy", SortBy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	public static String getSNSNewsCommentList2(int ArticleID, int CurrentId,
			String SortBy) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			// This repeats getSNSNewsCommentList without PraiseUserid; the stored user id is still
			// added as UserId only when positive.
			int userID = HLApplication.getInstance().getUserId();
			if (userID > 0) {
				object.put("UserId", userID);
			}
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.SNS.CommentList");
			object.put("PlatformSource", 3);
			object.put("ArticleID", ArticleID);
			object.put("Count", 10);
			if (CurrentId > 0) {
				object.put("CurrentId", CurrentId);
			}
			if(SortBy!=null){
				object.put("SortBy", SortBy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 社区的动态数据列表
	 * 
	 * @param TagName
	 * @param CurrentId
	 * @param SortBy
	 * @param ArtType
	 * @param userID
	 */
	public static String getSNSNewsList(String TagName, int CurrentId,
			String SortBy,int ArtType,int userID) {
		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			// Unlike most methods, the user id comes from the userID argument, not from
			// HLApplication, and is added only when above zero.
			if(userID > 0){
				object.put("UserId", userID);
			}
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.User.ArticleList");
			object.put("PlatformSource", "3");
			// TagName is put without a check, and PictureSize is always the fixed value w1080x675,
			// so the caller cannot choose the image size here.
			object.put("TagName", TagName);
			object.put("PictureSize", "w1080x675");
			if (CurrentId > 0) {
				object.put("CurrentId", CurrentId);
			}
			if(SortBy!=null){
				object.put("SortBy", SortBy);
			}
			// ArtType is always sent as given, with no sentinel filtered, so the caller must pass
			// a meaningful value.
			object.put("ArtType", ArtType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 修改用户标签（删除和添加）
	 * 
	 * @param DelTags
	 * @param NewTags
	 * @return
	 */
	public static String modifyUserTag(ArrayList<Tag> DelTags,ArrayList<Tag> NewTags) {
		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.User.TagsAction");
			object.put("PlatformSource", 3);
			// In all three tag-editing methods (this one, addUserTag and AddAndDeleteLabel), the
			// signed-in id goes under the key UserId2. It is sent even when it is not positive.
			object.put("UserId2", HLApplication.getInstance().getUserId());
			
			JSONArray Tags1 = new JSONArray();
			// Delete entries carry only the tag name, and the array is filled by index, so its
			// order matches DelTags. A null list throws inside the try; the catch then lets the
			// request go out without either tag array.
			for(int i=0;i<DelTags.size();i++){
				Tag tag = DelTags.get(i);
				JSONObject ob = new JSONObject();
				ob.put("TagName", tag.TagName);
				Tags1.put(i, ob);
			}
			// An empty array is not attached at all, so with both lists empty the request carries
			// only the identity and type fields.
			if(Tags1.length() > 0){
				object.put("DelTags", Tags1);
			}
			
			
			JSONArray Tags2 = new JSONArray();
			for(int i=0;i<NewTags.size();i++){
				Tag tag = NewTags.get(i);
				JSONObject ob = new JSONObject();
				ob.put("TagName", tag.TagName);
				// New tags from this method are marked TagType 1, while addUserTag and
				// AddAndDeleteLabel mark theirs 2. Changing the number changes what the server
				// receives.
				ob.put("TagType", 1);
				Tags2.put(i, ob);
			}
			if(Tags2.length() > 0){
				object.put("NewTags", Tags2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	public static String addUserTag(ArrayList<Tag> newTags) {
		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.User.TagsAction");
			object.put("PlatformSource", 3);
			object.put("UserId2", HLApplication.getInstance().getUserId());
			
			
			JSONArray Tags2 = new JSONArray();
			for(int i=0;i<newTags.size();i++){
				Tag tag = newTags.get(i);
				JSONObject ob = new JSONObject();
				// The name is read through getTagName here, whereas modifyUserTag reads the
				// TagName field directly; each tag is then marked TagType 2.
				ob.put("TagName", tag.getTagName());
				ob.put("TagType", 2);
				Tags2.put(i, ob);
			}
			if(Tags2.length() > 0){
				object.put("NewTags", Tags2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;

	}
	
	/**
	 * 明星标签列表
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static String getSatr(int pageIndex,int pageSize) {
		String url = "http://service2.app.example/SYS.asmx/SYSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.SYS.StarTags");
			object.put("PlatformSource", 3);
			// UserId is sent whatever its value, and PageIndex and PageSize go in exactly as
			// passed, so the caller owns the paging arithmetic.
			object.put("UserId", HLApplication.getInstance().getUserId());
			object.put("PageIndex",pageIndex);
			object.put("PageSize",pageSize);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 获取栏目列表
	 * 
	 * @return
	 */
	public static String getLanmu() {
		String url = "http://service2.app.example/BBS.asmx/BBSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			// The category request needs no user id; it carries only the Tools identity values and
			// the fixed type fields.
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.BBS.Category");
			object.put("PlatformSource", "3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 用户注册
	 * 
	 * @param UserName
	 * @param Type
	 * @param UserPwd
	 * @param Code
	 * @return
	 */
	public static String register(String UserName, String Type, String UserPwd,
			String Code) {
		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			// Registration sends no LoginID or Token. UserName, Type and UserPwd are always put,
			// and Code only when non-empty.
			object.put("RequestType", "HanTong.User.Reg");
			object.put("PlatformSource", "3");
			object.put("UserName", UserName);
			object.put("Type", Type);
			object.put("UserPwd", UserPwd);
			if (!TextUtils.isEmpty(Code)) {
				object.put("Code", Code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	public static String login(String UserName, String UserPwd, String versionName) {
		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			
			// versionName must be a plain integer string: "12" gives VerId 12. A value like "1.2"
			// or null makes parseInt throw before any field is added, so the catch leaves the
			// object empty and {} is posted.
			int VerId = Integer.parseInt(versionName);// 版本号
			
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("PlatformSource", 3);
			object.put("VerId", VerId);
			object.put("RequestType", "HanTong.User.Login");
			// The credentials are added only when non-empty, so a blank username or password is
			// sent as an absent field rather than an empty one.
			if (!TextUtils.isEmpty(UserName)) {
				object.put("UserName", UserName);
			}
			if (!TextUtils.isEmpty(UserPwd)) {
				object.put("UserPwd", UserPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param UserID
	 * @return
	 */
	public static String getUserInfo(int UserID) {
		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			object.put("RequestType", "HanTong.User.GetInfo");
			object.put("PlatformSource", 3);
			// The profile lookup takes its target from the argument and carries no LoginID or
			// Token.
			object.put("UserID", UserID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 更新用户信息
	 * 
	 * @param UserID
	 * @param UserPwd
	 * @param UserPhoto
	 * @param NickName
	 * @param Gender
	 * @param City
	 * @param Signature
	 * @return
	 */
	public static String updateUserInfo(int UserID, String UserPwd,
			String UserPhoto, String NickName, int Gender, String City,
			String Signature) {
		String url = "http://service2.app.example/User.asmx/UpdateUser";

		// Unlike the JSON requests, this profile update sends each value as its own form field,
		// posted together with an optional file and with no requestJson wrapper.
		Map<String, String> params = new HashMap<String, String>();
		params.put("RequestType", "HanTong.User.UpdateUser");
		params.put("PlatformSource", "3");
		params.put("UserID", "" + UserID);
		if (!TextUtils.isEmpty(UserPwd)) {
			params.put("UserPwd", "" + UserPwd);
		}
		if (!TextUtils.isEmpty(NickName)) {
			params.put("NickName", NickName);
		}
		// Gender is always sent as its decimal text, so 2 becomes "2". The optional strings around
		// it are dropped when null or empty.
		params.put("Gender", "" + Gender);
		if (!TextUtils.isEmpty(City)) {
			params.put("City", City);
		}
		if (!TextUtils.isEmpty(Signature)) {
			params.put("Signature", Signature);
		}

		// 封装文件
		Map<String, File> files = new HashMap<String, File>();
		if (!TextUtils.isEmpty(UserPhoto)) {
			// The photo is attached from its local path as the part named file. An empty path
			// leaves the files map empty, and the path is not checked for an existing file before
			// posting.
			files.put("file", new File(UserPhoto));
		}
		String code = HttpClientUtils.postFileByHttpClient(url, params, files);
		return code;
	}

	/**
	 * This builds the same multipart update as updateUserInfo but has no City or Signature fields.
	 */
	public static String LoginUserInfo(int UserID, String UserPwd,
			String UserPhoto, String NickName, int Gender) {
		String url = "http://service2.app.example/User.asmx/UpdateUser";

		Map<String, String> params = new HashMap<String, String>();
		params.put("RequestType", "HanTong.User.UpdateUser");
		params.put("PlatformSource", "3");
		params.put("UserID", "" + UserID);
		if (!TextUtils.isEmpty(UserPwd)) {
			params.put("UserPwd", "" + UserPwd);
		}
		if (!TextUtils.isEmpty(NickName)) {
			params.put("NickName", NickName);
		}
		params.put("Gender", "" + Gender);

		// 封装文件
		Map<String, File> files = new HashMap<String, File>();
		if (!TextUtils.isEmpty(UserPhoto)) {
			files.put("file", new File(UserPhoto));
		}
		String code = HttpClientUtils.postFileByHttpClient(url, params, files);
		return code;
	}
	
	public static String LoginUserInfo2(int UserID, String UserPwd,
			String UserPhoto, String NickName, String Gender) {
		String url = "http://service2.app.example/User.asmx/UpdateUser";

		Map<String, String> params = new HashMap<String, String>();
		params.put("RequestType", "HanTong.User.UpdateUser");
		params.put("PlatformSource", "3");
		params.put("UserID", "" + UserID);
		if (!TextUtils.isEmpty(UserPwd)) {
			params.put("UserPwd", "" + UserPwd);
		}
		if (!TextUtils.isEmpty(NickName)) {
			params.put("NickName", NickName);
		}
		// Gender arrives as a String here, and string concatenation turns a null Gender into the
		// text null rather than omitting the field.
		params.put("Gender", "" + Gender);

		// 封装文件
		Map<String, File> files = new HashMap<String, File>();
		if (!TextUtils.isEmpty(UserPhoto)) {
			files.put("file", new File(UserPhoto));
		}
		String code = HttpClientUtils.postFileByHttpClient(url, params, files);
		return code;
	}

	/**
	 * 修改密码
	 * 
	 * @param UserName
	 * @param OptionType
	 * @param UserPwd
	 */
	public static String modifyPwdThread(String UserName, String OptionType,
			String UserPwd) {
		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			object.put("RequestType", "HanTong.User.SetPwd");
			object.put("PlatformSource", 3);
			object.put("UserName", UserName);
			object.put("OptionType", OptionType);
			object.put("UserPwd", UserPwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 意见反馈
	 * 
	 * @param UserID
	 * @param Content
	 * @return
	 */
	public static String feedBackThread(int UserID, String Content) {
		String url = "http://service2.app.example/SYS.asmx/SYSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			object.put("RequestType", "HanTong.SYS.Feedback");
			object.put("PlatformSource", 3);
			object.put("UserID", UserID);
			object.put("Content", Content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param Mobile
	 * @param BusinessType
	 * @return
	 */
	public static String getSMS(String Mobile, String BusinessType) {
		String url = "http://service2.app.example/SYS.asmx/SYSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			object.put("RequestType", "HanTong.SYS.Sms");
			object.put("PlatformSource", "3");
			object.put("Mobile", Mobile);
			object.put("BusinessType", BusinessType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	public static String testSMS(String partner_code, String product_code,
			String timestamp, String authenticationString, String mobile,
			String message, String exno, String partner_mt_guid) {
		String url = "http://i.uxins.com/interface/mtrecv_batch.jsp";

		Map<String, String> params = new HashMap<String, String>();
		params.put("RequestType", "HanTong.User.Reg");
		params.put("partner_code", partner_code);
		params.put("product_code", product_code);
		params.put("timestamp", timestamp);
		params.put("authenticationString", authenticationString);
		params.put("mobile", mobile);
		params.put("message", message);
		params.put("exno", exno);
		params.put("partner_mt_guid", partner_mt_guid);

		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 用户跟帖
	 * 
	 * @param Content
	 * @param ArticleID
	 * @param CategoryId
	 * @return
	 */
	public static String UserFollowIssue(String Content, int ArticleID,
			int CategoryId) {
		String url = "http://service2.app.example/BBS.asmx/BBSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.BBS.CommentPost");
			object.put("PlatformSource", 3);
			object.put("Content", Content);
			object.put("ArticleID", ArticleID);
			object.put("CategoryId", CategoryId);
			object.put("UserID", HLApplication.getInstance().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 发帖，图片以file0、file1……上传
	 * 
	 * @param CategoryId
	 * @param Title
	 * @param Content
	 * @param UserID
	 * @param photoUri
	 * @return
	 */
	public static String faTie(String CategoryId, String Title, String Content,
			int UserID, String[] photoUri) {
			String url = "http://service2.app.example/BBS.asmx/BBSMain";

		Map<String, String> params = new HashMap<String, String>();
		params.put("RequestType", "HanTong.BBS.Post");
		params.put("PlatformSource", "3");
		// CategoryId is already a String, and the concatenation turns null into the text null.
		// Title and Content are put without any emptiness check.
		params.put("CategoryId", "" + CategoryId);
		params.put("Title", Title);
		params.put("Content", Content);
		if (UserID != -1) {
			params.put("UserID", "" + UserID);
		}

		// 封装文件
		Map<String, File> files = new HashMap<String, File>();
		// Each non-empty path becomes a part named file plus its array index. Empty entries are
		// skipped without renumbering, so {"a.jpg", "", "b.jpg"} yields parts file0 and file2.
		if(photoUri!=null && photoUri.length>0){
			for(int j=0;j<photoUri.length;j++){
				if (!TextUtils.isEmpty(photoUri[j])) {
					files.put("file"+j, new File(photoUri[j]));
				}
			}
		}

		String code = HttpClientUtils.postFileByHttpClient(url, params, files);
		return code;
	}

	/**
	 * 发帖子，，分享
	 * 
	 * @param UserID
	 * @param Title
	 * @param Content
	 * @param FileType
	 * @param photoUri
	 * @return
	 */
	public static String faTieSNS(int UserID, String Title,
			String Content,int FileType, String[] photoUri) {
		// Picture posts for this area go to a separate Post path rather than the SNSMain endpoint
		// used for the JSON requests.
		String url = "http://service2.app.example/SNS.asmx/Post";

		Map<String, String> params = new HashMap<String, String>();
		params.put("RequestType", "HanTong.SNS.Post");
		params.put("PlatformSource", "3");
		// FileType follows the -1 rule and is omitted for -1. Title and Content are always put,
		// even if null.
		if(FileType!=-1){
			params.put("FileType", "" + FileType);
		}
		
		params.put("Title", Title);
		params.put("Content", Content);
		if (UserID != -1) {
			params.put("UserID", "" + UserID);
		}

		// 封装文件
		Map<String, File> files = new HashMap<String, File>();
		
		if(photoUri!=null && photoUri.length>0){
			for(int j=0;j<photoUri.length;j++){
				if (!TextUtils.isEmpty(photoUri[j])) {
					files.put("file"+j, new File(photoUri[j]));
				}
			}
		}
		
		String code = HttpClientUtils.postFileByHttpClient(url, params, files);
		return code;
	}

	/**
	 * 社区评论
	 * 
	 * @param Content
	 * @param ArticleID
	 * @return
	 */
	public static String SNSUserFollowIssue(String Content, int ArticleID) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.SNS.CommentPost");
			object.put("PlatformSource", 3);
			object.put("Content", Content);
			object.put("ArticleID", ArticleID);
			// The author is always the id stored in HLApplication, sent even when it is not
			// positive, together with the Tools LoginID and Token.
			object.put("UserID", HLApplication.getInstance().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	public static String UserFollowIssue2(String Content, int ArticleID,
			int CategoryId) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.SNS.CommentPost");
			object.put("PlatformSource", 3);
			object.put("Content", Content);
			object.put("ArticleID", ArticleID);
			// This is the same comment request as SNSUserFollowIssue, with CategoryId added as
			// given.
			object.put("CategoryId", CategoryId);
			object.put("UserID", HLApplication.getInstance().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 关注评论，，，
	 * 
	 * @param Content
	 * @param ArticleID
	 * @param CategoryId
	 * @return
	 */
	public static String BBSUserFollowIssue(String Content, int ArticleID,
			int CategoryId) {
		String url = "http://service2.app.example/BBS.asmx/BBSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.BBS.CommentPost");
			object.put("PlatformSource", 3);
			object.put("Content", Content);
			object.put("ArticleID", ArticleID);
			// This is the BBS form of the comment post, authenticated with the Tools values and
			// the stored user id, unlike BBSNewsDetailCommentThread, which uses only its UserID
			// argument.
			object.put("CategoryId", CategoryId);
			object.put("UserID", HLApplication.getInstance().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 社区评论，ArticleID为-1时不传
	 * 
	 * @param ArticleID
	 * @param UserID
	 * @param Content
	 * @return
	 */
	public static String FollwCommentSNS(int ArticleID, int UserID,
			String Content) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			object.put("RequestType", "HanTong.SNS.CommentPost");
			object.put("PlatformSource", "3");
			// Identity comes only from the UserID argument, with -1 meaning omitted; no LoginID or
			// Token is sent with this comment.
			if (UserID != -1) {
				object.put("UserID", UserID);
			}
			if (ArticleID != -1) {
				object.put("ArticleID", ArticleID);
			}

			if (Content != null && Content.length() > 0) {
				object.put("Content", Content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/***
	 * 举报
	 * 
	 * @param ArticleId
	 * @param BSType
	 * @param UserId
	 * @return
	 */
	public static String reportBBS(int ArticleId, int BSType, int UserId) {

		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.User.Report");
			object.put("PlatformSource", 3);
			// The reporting user comes from the UserId argument, not from HLApplication, and is
			// sent whatever its value.
			object.put("UserId", UserId);
			object.put("Content", "");
			object.put("ArticleId", ArticleId);
			object.put("BSType", BSType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 社区点赞
	 * 
	 * @param ID
	 * @param Type
	 * @param UserId
	 * @return
	 */
	public static String PraiseSNS(int ID, int Type, int UserId) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.SNS.Praise");
			object.put("PlatformSource", 3);
			object.put("UserId", UserId);
			object.put("ID", ID);
			// Type is forwarded unchanged; the body is identical to PraiseBBS apart from the
			// request type and endpoint.
			object.put("Type", Type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 帖子点赞
	 * 
	 * @param ID
	 * @param Type
	 * @param UserId
	 * @return
	 */
	public static String PraiseBBS(int ID, int Type, int UserId) {

		String url = "http://service2.app.example/BBS.asmx/BBSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {

			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.BBS.Praise");
			object.put("PlatformSource", 3);
			object.put("UserId", UserId);
			object.put("ID", ID);
			// This is the BBS copy of PraiseSNS: the same ID, Type and UserId fields, sent to the
			// BBS endpoint.
			object.put("Type", Type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 关注
	 * 
	 * @param UserID
	 * @param FollowUserID
	 * @param Option
	 *            Option=Cancel为取消关注。
	 * @return
	 */
	public static String AttentionSNS(int UserID, int FollowUserID,
			String Option) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			object.put("RequestType", "HanTong.SNS.Attention");
			object.put("PlatformSource", "3");
			if (UserID != -1) {
				object.put("UserID", UserID);
			}
			if (FollowUserID != -1) {
				object.put("FollowUserID", FollowUserID);
			}
			// Option is always put as given, while UserID and FollowUserID follow the -1 rule; no
			// LoginID or Token is attached.
			object.put("Option", Option);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 我的被评论。 功能： 获取我的被评论的数据。
	 * 
	 * @param UserID
	 * @param Type
	 * @param CurrentId
	 * @param SortBy
	 * @param Count
	 * @return
	 */
	public static String getMyInteractionSNS(int UserID, String Type,
			int CurrentId, String SortBy, int Count) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			object.put("RequestType", "HanTong.SNS.MyInteraction");
			object.put("PlatformSource", "3");
			if (UserID != -1) {
				object.put("UserID", UserID);
			}
			if (CurrentId != -1) {
				object.put("CurrentId", CurrentId);
			}
			if (!TextUtils.isEmpty(Type)) {
				object.put("Type", Type);
			}
			// SortBy and Count are sent unconditionally; only UserID, CurrentId and Type are
			// filtered.
			object.put("SortBy", SortBy);
			object.put("Count", Count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}

	/**
	 * 登录
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param cid
	 * @return
	 */
	public static String Login(String username, String password, String cid) {
		String url = "";

		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(username)) {
			params.put("username", "" + username);
		}
		if (!TextUtils.isEmpty(password)) {
			params.put("password", "" + password);
		}
		if (!TextUtils.isEmpty(cid)) {
			params.put("cid", "" + cid);
		}

		// If the post throws, the message is logged through Dbg and null is returned. The other
		// methods make their post outside any try, so an exception from it reaches their caller
		// instead.
		String result = null;
		try {
			result = HttpClientUtils.post(url, params, "UTF-8");
		} catch (Exception e) {
			Dbg.debug("登录失败" + e.getMessage());
		}
		return result;
	}

	/**
	 * 我的互动
	 * 
	 * @param loginID
	 * @param token
	 * @param userID
	 * @param type
	 * @param currentId
	 * @param sortBy
	 * @param count
	 * @return
	 */
	public static String getMyInteraction(String loginID, String token,
			int userID, String type, int currentId, String sortBy, int count) {
		String url = "http://service2.app.example/SNS.asmx/SNSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			// Unlike getMyInteractionSNS, this variant takes LoginID and Token from the caller
			// rather than from Tools; the rest of the body follows the same rules.
			object.put("LoginID", loginID);
			object.put("Token", token);
			object.put("RequestType", "HanTong.SNS.MyInteraction");
			object.put("PlatformSource", "3");
			if (userID != -1) {
				object.put("UserID", userID);
			}
			if (currentId != -1) {
				object.put("CurrentId", currentId);
			}
			if (!TextUtils.isEmpty(type)) {
				object.put("Type", type);
			}
			object.put("SortBy", sortBy);
			object.put("Count", count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}
	
	// 近似用户接口
	public static String getSimilarUser(int pageSize , String tags){
		String url = "http://service2.app.example/User.asmx/UserMain";
		
		//封装json
		JSONObject object = new JSONObject();
		try {
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.User.UserNearTag");
			object.put("PlatformSource", "3");
			int userID = HLApplication.getInstance().getUserId();
			// The check is against -1 only, so a stored id of 0 is still sent as UserID. Tags is
			// passed through as a single string, exactly as given.
			if(userID !=-1){
				object.put("UserID", userID);
			}
			object.put("PageSize", pageSize);
			object.put("Tags", tags);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}
	
	/**
	 * 用户增加和删除标签
	 */
	public static String AddAndDeleteLabel(String type,String tagName){
		String url = "http://service2.app.example/User.asmx/UserMain";
		int userID = HLApplication.getInstance().getUserId();
	
		// From here on, requests are built as a map and serialized with Gson instead of org.json.
		// The result is still posted as the single requestJson field.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("LoginID", Tools.LoginID());
		jsonMap.put("Token", Tools.MD5Token());
		jsonMap.put("RequestType", "HanTong.User.TagsAction");
		jsonMap.put("PlatformSource", "3");
		jsonMap.put("UserId2", userID);
		
		List<Tag> tags = new ArrayList<Tag>();
		Tag tag = new Tag();
		tag.setTagName(tagName);
		// Only the exact, case-sensitive string Add adds a tag, with TagType 2. Any other type,
		// including null or add, puts the tag under DelTags instead.
		if("Add".equals(type)){
			tag.setTagType(2);
			tags.add(tag);
			jsonMap.put("NewTags", tags);
		}else {
			tags.add(tag);
			jsonMap.put("DelTags", tags);
		}
		
		//把map转换成json格式的字符串
		Gson gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		// Gson serializes the map and the Tag list inside it by reflection over their fields.
		// Because the map is a HashMap, key order in the JSON text is not fixed.
		params.put("requestJson", gson.toJson(jsonMap));
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
		
	}
	
	
	
	/**
	 * 获取用户文章列表 功能： 获取用户文章列表
	 * @param userID
	 * @param currentId
	 * @param sortBy
	 * @return
	 */
	public static String getArticleList(int userID,int currentId,String sortBy){
		String url = "http://service2.app.example/User.asmx/UserMain";
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("LoginID", Tools.LoginID());
		jsonMap.put("Token", Tools.MD5Token());
		jsonMap.put("RequestType", "HanTong.User.ArticleList");
		jsonMap.put("PlatformSource", "3");
		// Every field is sent as given, with no sentinel filtering. MyType 1, ArtType 3, OnlyNew 0
		// and Count 10 are fixed here.
		jsonMap.put("UserId", userID);
		jsonMap.put("CurrentId", currentId);
		jsonMap.put("SortBy", sortBy);
		jsonMap.put("MyType", 1);
		jsonMap.put("ArtType", 3);
		jsonMap.put("OnlyNew", 0);
		jsonMap.put("Count", 10);
		
		//把map转换成json格式的字符串
		Gson gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", gson.toJson(jsonMap));
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
		
	}
	
	// 取消关注
	public static String getCancelAttention(int followID){
		String url = "http://service2.app.example/SNS.asmx/SNSMain";
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("LoginID", Tools.LoginID());
		jsonMap.put("Token", Tools.MD5Token());
		jsonMap.put("RequestType", "HanTong.SNS.Attention");
		jsonMap.put("PlatformSource", "3");
		int userID = HLApplication.getInstance().getUserId();
		// The stored id is compared with -1 only, so 0 is still sent. Option is hard-wired to
		// Cancel, making this the unfollow form of getAddAttention.
		if(userID!=-1){
			jsonMap.put("UserID", userID);
		}
		jsonMap.put("FollowUserID", followID);
		jsonMap.put("Option", "Cancel"); //Option=Cancel为取消关注。
	
		Gson gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", gson.toJson(jsonMap));
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}
	
	 // 拉黑,类型:Type int 是  1:拉黑;2:解除拉黑
	public static String getBLACK(int followID){
		String url = "http://service2.app.example/User.asmx/UserMain";
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("LoginID", Tools.LoginID());
		jsonMap.put("Token", Tools.MD5Token());
		jsonMap.put("RequestType", "HanTong.User.SetBlackUser");
		jsonMap.put("PlatformSource", "3");
		int userID = HLApplication.getInstance().getUserId();
		if(userID!=-1){
			jsonMap.put("UserId", userID);
		}
		jsonMap.put("BlackUserId", followID);
		// According to the comment above the method, Type 1 blacklists BlackUserId;
		// gethuanyuanBLACK sends the identical body with Type 2 to undo it.
		jsonMap.put("Type", 1);

		Gson gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", gson.toJson(jsonMap));
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}
	
	 // 解除拉黑
	public static String gethuanyuanBLACK(int followID){
		String url = "http://service2.app.example/User.asmx/UserMain";
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("LoginID", Tools.LoginID());
		jsonMap.put("Token", Tools.MD5Token());
		jsonMap.put("RequestType", "HanTong.User.SetBlackUser");
		jsonMap.put("PlatformSource", "3");
		int userID = HLApplication.getInstance().getUserId();
		if(userID!=-1){
			jsonMap.put("UserId", userID);
		}
		jsonMap.put("BlackUserId", followID);
		// This is the same body as getBLACK except for Type 2.
		jsonMap.put("Type", 2);

		Gson gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", gson.toJson(jsonMap));
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}
	
	
	// 添加关注
	public static String getAddAttention(int followID,String type){
		String url = "http://service2.app.example/SNS.asmx/SNSMain";
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("LoginID", Tools.LoginID());
		jsonMap.put("Token", Tools.MD5Token());
		jsonMap.put("RequestType", "HanTong.SNS.Attention");
		jsonMap.put("PlatformSource", "3");
		int userID = HLApplication.getInstance().getUserId();
		if(userID!=-1){
			jsonMap.put("UserID", userID);
		}
		jsonMap.put("FollowUserID", followID);
		// The caller's type becomes Option unchanged, so passing Cancel makes this call behave
		// like getCancelAttention.
		jsonMap.put("Option", type); //Option=Cancel为取消关注。
	
		Gson gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", gson.toJson(jsonMap));
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}	
	
	/**
	 * 广场详情评论
	 * 
	 * @param ArticleID
	 * @param CurrentId
	 * @param SortBy
	 * @return
	 */
	public static String getSequareBBSNewsCommentList(int ArticleID, int CurrentId,
			String SortBy) {
		String url = "http://service2.app.example/BBS.asmx/BBSMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			int userID = HLApplication.getInstance().getUserId();
			if (userID > 0) {
				object.put("UserId", userID);
				// As in getSNSNewsCommentList, the signed-in id is sent as both UserId and
				// PraiseUserid, only when positive. Count is fixed at 10.
				object.put("PraiseUserid", userID);
			}
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.BBS.CommentList");
			object.put("PlatformSource", 3);
			object.put("ArticleID", ArticleID);
			object.put("Count", 10);
			if (CurrentId > 0) {
				object.put("CurrentId", CurrentId);
			}
			if(SortBy!=null){
				object.put("SortBy", SortBy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}	
	
	/**
	 * 修改昵称
	 */
	public static String modifyName(String nickName){
		String url = "http://service2.app.example/SNS.asmx/SNSMain";
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("LoginID", Tools.LoginID());
		jsonMap.put("Token", Tools.MD5Token());
		// The nickname change goes through the JSON route with an UpdateUser request type, posted
		// to the SNSMain endpoint, unlike the multipart updateUserInfo.
		jsonMap.put("RequestType", "HanTong.User.UpdateUser");
		jsonMap.put("PlatformSource", "3");
		int userID = HLApplication.getInstance().getUserId();
		if(userID!=-1){
			jsonMap.put("UserID", userID);
		}
		jsonMap.put("NickName", nickName);
	
		Gson gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", gson.toJson(jsonMap));
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}
	
	// 广场详情
	public static String getSequareBBSDetail(int ArticleID, int CurrentId,
			String SortBy) {
		String url = "http://service2.app.example/User.asmx/UserMain";

		// 封装json
		JSONObject object = new JSONObject();
		try {
			int userID = HLApplication.getInstance().getUserId();
			if (userID > 0) {
				object.put("UserId", userID);
				object.put("PraiseUserid", userID);
			}
			object.put("ArtType", 1);
			object.put("LoginID", Tools.LoginID());
			object.put("Token", Tools.MD5Token());
			object.put("RequestType", "HanTong.User.ArtDetail");
			object.put("PlatformSource", 3);
			// The detail request names the item with the key ArtId, not ArticleID, and fixes
			// ArtType at 1. CurrentId and SortBy follow the same rules as the comment lists above.
			object.put("ArtId", ArticleID);
			if (CurrentId > 0) {
				object.put("CurrentId", CurrentId);
			}
			if (SortBy != null) {
				object.put("SortBy", SortBy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestJson", object.toString());
		String code = HttpClientUtils.post(url, params, "UTF-8");
		return code;
	}
}
