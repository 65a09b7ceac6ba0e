/*
 * Plain holder for one user's profile data: id, photo, nickname, signature, background photo and
 * update time. It also holds tag data: tree code, tag name, leaf flag, icon URL and tag type.
 * Every field has a getter and a setter that store and return the value with no checks. Unset
 * String fields stay null and numeric ones stay 0.
 */
package com.eldemex.app.data;

public class BlackListData {
    private int UserId;
    private String UserPhoto;
    private String NickName;
    private String Signature;
    private String BgPhoto;
    /**
     * UpdateTime is a long; its unit isn't set by this class.
     */
    private long UpdateTime;
    private String TreeCode;
    private String TagName;
    /**
     * The leaf flag is kept as text rather than a boolean, so callers compare strings.
     */
    private String IsLeaf;
    private String IconUrl;
    /**
     * Tag type is text here, unlike the int TagType that HomePageStarTag fills.
     */
    private String TagType;
    
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getUserPhoto() {
		return UserPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public String getBgPhoto() {
		return BgPhoto;
	}
	public void setBgPhoto(String bgPhoto) {
		BgPhoto = bgPhoto;
	}
	public long getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(long updateTime) {
		UpdateTime = updateTime;
	}
	public String getTreeCode() {
		return TreeCode;
	}
	public void setTreeCode(String treeCode) {
		TreeCode = treeCode;
	}
	public String getTagName() {
		return TagName;
	}
	public void setTagName(String tagName) {
		TagName = tagName;
	}
	public String getIsLeaf() {
		return IsLeaf;
	}
	public void setIsLeaf(String isLeaf) {
		IsLeaf = isLeaf;
	}
	public String getIconUrl() {
		return IconUrl;
	}
	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}
	public String getTagType() {
		return TagType;
	}
	public void setTagType(String tagType) {
		TagType = tagType;
	}
}
