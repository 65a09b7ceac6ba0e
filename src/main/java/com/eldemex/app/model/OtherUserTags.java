/*
 * Plain holder for a tag entry as listed for another user, with a direct getter and setter per
 * field. Unlike Tag, it has no JSON or Parcel support, so callers fill it field by field.
 */
package com.eldemex.app.model;

public class OtherUserTags {

	private String TreeCode;// 编码
	private String TagName;// 标签名称
	/**
	 * Text, not a boolean; callers compare the stored string themselves.
	 */
	private String IsLeaf;// 是否叶子节点

	private String IconUrl;// 图标
	private int ArticleCount;// 作品数量
	private int TagType;// 标记类型
	/**
	 * An int that reads 0 until set.
	 */
	private int IsDelete;// 是否删除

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

	public int getArticleCount() {
		return ArticleCount;
	}

	public void setArticleCount(int articleCount) {
		ArticleCount = articleCount;
	}

	public int getTagType() {
		return TagType;
	}

	public void setTagType(int tagType) {
		TagType = tagType;
	}

	
	public int getIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}
}
