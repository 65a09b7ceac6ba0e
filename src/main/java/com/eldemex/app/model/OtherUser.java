/*
 * Plain holder for another user's profile: each private field has a getter and setter that assign
 * or return it directly, with no parsing and no checks. Values keep whatever range they were
 * given; int fields read 0 and text fields read null until set.
 */
package com.eldemex.app.model;

public class OtherUser {

	/**
	 * Defaults to 0 until set; no setter rejects 0 or negative ids.
	 */
	private int UserID;
	private String Phone;// 手机号
	private String Email;// 邮箱、用户名
	private String NickName;// 昵称
	private String Gender;// 性别
	private String UserPhoto;// 头像图片路径
	private String City;// 城市
	private int Status;// 状态
	private String Signature;// 个性签名
	private String CreateDate;// 注册时间
	/**
	 * Text, not a number, so comparing levels needs parsing by the caller.
	 */
	private String Level;// level
	private String BgPhoto;// 背景图片路径
	/**
	 * Stored as a String rather than a boolean, so callers must compare against the exact text
	 * that was set.
	 */
	private String IsFollow;// 是否关注
	private int FansCount;// 粉丝数
	private int FollowCount;// 关注数
	private int Posts;// 帖子
	private int Comms;// 评论
	/**
	 * An int like the other flags here; no value range is enforced.
	 */
	private int IsCommend;
	private int Integral;// 积分
	private int Channel;// 渠道
	private int PlatformSource;// 平台来源
	/**
	 * Kept next to UserID so one object carries both the profile shown and the id of the current
	 * login user; nothing checks whether they are equal.
	 */
	private int LoginUserid;// 当前登录用户id

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getBgPhoto() {
		return BgPhoto;
	}

	public void setBgPhoto(String bgPhoto) {
		BgPhoto = bgPhoto;
	}

	public String getIsFollow() {
		return IsFollow;
	}

	public void setIsFollow(String isFollow) {
		IsFollow = isFollow;
	}

	public int getFansCount() {
		return FansCount;
	}

	public void setFansCount(int fansCount) {
		FansCount = fansCount;
	}

	public int getFollowCount() {
		return FollowCount;
	}

	public void setFollowCount(int followCount) {
		FollowCount = followCount;
	}

	public int getPosts() {
		return Posts;
	}

	public void setPosts(int posts) {
		Posts = posts;
	}

	public int getComms() {
		return Comms;
	}

	public void setComms(int comms) {
		Comms = comms;
	}

	public int getIsCommend() {
		return IsCommend;
	}

	public void setIsCommend(int isCommend) {
		IsCommend = isCommend;
	}

	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public int getChannel() {
		return Channel;
	}

	public void setChannel(int channel) {
		Channel = channel;
	}

	public int getPlatformSource() {
		return PlatformSource;
	}

	public void setPlatformSource(int platformSource) {
		PlatformSource = platformSource;
	}

	public int getLoginUserid() {
		return LoginUserid;
	}

	public void setLoginUserid(int loginUserid) {
		LoginUserid = loginUserid;
	}
}
