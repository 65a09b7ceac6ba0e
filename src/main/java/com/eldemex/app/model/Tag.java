/*
 * A tag value with two JSON readers, a static factory and an in-place fill, plus Parcelable
 * support for passing tags inside Intents or Bundles. It is also Serializable, which lets Article
 * serialize its tag list. writeToParcel and createFromParcel must handle the fields in the same
 * order.
 */
package com.eldemex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Tag implements Parcelable, Serializable {

	public String TreeCode;// 编码
	public String TagName;// 标签名称
	public String IsLeaf;// 是否叶子节点
	public String IconUrl;// 图标
	public int TagType;// 标签类型
	/**
	 * Static lists shared by all code in the process; nothing in this class fills or clears them.
	 */
	public static ArrayList<Tag> SysTags = new ArrayList<Tag>();
	public static ArrayList<Tag> CustomTags = new ArrayList<Tag>();

	/**
	 * Always returns a new Tag, never null. On a bad value the exception is printed and the partly
	 * filled Tag is still returned.
	 */
	public static Tag tagWithJsonObject(JSONObject json) {
		Tag tag = new Tag();
		try {
			if (json.has("TreeCode"))// 编码
				tag.TreeCode = json.getString("TreeCode");
			if (json.has("TagName"))// 标签名称
				tag.TagName = json.getString("TagName");
			if (json.has("IsLeaf"))// 是否叶子节点
				tag.IsLeaf = json.getString("IsLeaf");
			if (json.has("IconUrl"))// 图标
				tag.IconUrl = json.getString("IconUrl");
			if (json.has("TagType"))// 标签类型
				tag.TagType = json.getInt("TagType");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

	/**
	 * Fills this object in place and reads only the four string fields, so TagType keeps its
	 * current value.
	 */
	public void jsonToString(JSONObject obejct) {
		try {
			if (obejct.has("TreeCode"))
				this.TreeCode = obejct.getString("TreeCode");
			if (obejct.has("TagName"))
				this.TagName = obejct.getString("TagName");
			if (obejct.has("IsLeaf"))
				this.IsLeaf = obejct.getString("IsLeaf");
			if (obejct.has("IconUrl"))
				this.IconUrl = obejct.getString("IconUrl");
		} catch (Exception e) {
			e.printStackTrace();
		}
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

	public int getTagType() {
		return TagType;
	}

	public void setTagType(int tagType) {
		TagType = tagType;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the reads in CREATOR exactly; a new field must be added at the
		// same position in both.
		dest.writeString(TreeCode);
		dest.writeString(TagName);
		dest.writeString(IsLeaf);
		dest.writeString(IconUrl);
		dest.writeInt(TagType);
	}

	public static final Parcelable.Creator<Tag> CREATOR = new Creator<Tag>() {
		public Tag createFromParcel(Parcel source) {
			Tag mTag = new Tag();
			mTag.TreeCode = source.readString();
			mTag.TagName = source.readString();
			mTag.IsLeaf = source.readString();
			mTag.IconUrl = source.readString();
			mTag.TagType = source.readInt();
			return mTag;
		}

		public Tag[] newArray(int size) {
			return new Tag[size];
		}
	};
}
