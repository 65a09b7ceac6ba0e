/*
 * Carries a user's profile fields and tags between Android components by flattening them into a
 * Parcel. writeToParcel writes the fields in a fixed order and CREATOR.createFromParcel reads them
 * back in that same order, so adding, removing or reordering a field means changing both methods
 * together. A null tag array is sent as an empty one, so a rebuilt object has a non-null Tags
 * array.
 */
package com.eldemex.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldemex.app.model.Tag;

public class SimilarUser implements Parcelable {
	private int UserID;
	private String NickName;
	private String UserPhoto;
	private int ZhiShu;
	private String BgPhoto;
	private String RequestType;
	private int PlatformSource;
	private Tag[] Tags;
	private String Signature;
	private String IsFollow;
	public String getIsFollow() {
		return IsFollow;
	}
	public void setIsFollow(String isFollow) {
		IsFollow = isFollow;
	}
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getUserPhoto() {
		return UserPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}
	public Tag[] getTags() {
		return Tags;
	}
	public void setTags(Tag[] tags) {
		Tags = tags;
	}
	public int getZhiShu() {
		return ZhiShu;
	}
	public void setZhiShu(int zhiShu) {
		ZhiShu = zhiShu;
	}
	public String getBgPhoto() {
		return BgPhoto;
	}
	public void setBgPhoto(String bgPhoto) {
		BgPhoto = bgPhoto;
	}
	public String getRequestType() {
		return RequestType;
	}
	public void setRequestType(String requestType) {
		RequestType = requestType;
	}
	public int getPlatformSource() {
		return PlatformSource;
	}
	public void setPlatformSource(int platformSource) {
		PlatformSource = platformSource;
	}
	@Override
	public int describeContents() {
		// Zero tells Android the parcel carries no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(UserID);
		dest.writeString(NickName);
		dest.writeString(UserPhoto);
		// tag count first, so the reader can size the array
		if (Tags != null) {
			dest.writeInt(Tags.length);
		}else {
			dest.writeInt(0);
		}
		// writeTypedArray writes its own length plus a null marker per element, and readTypedArray
		// checks that length against the array passed in, so the count above must match. For
		// example three tags give 3, then the typed array of three, and the reader allocates
		// Tag[3] to fill.
		dest.writeTypedArray(Tags != null ? Tags : new Tag[0], Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeInt(ZhiShu);
		dest.writeString(BgPhoto);
		dest.writeString(RequestType);
		dest.writeInt(PlatformSource);
		dest.writeString(Signature);
		dest.writeString(IsFollow);
	}
	/**
	 * Parcel uses this field to rebuild instances; the Parcelable contract requires the name
	 * CREATOR.
	 */
	public static final Parcelable.Creator<SimilarUser> CREATOR = new Creator<SimilarUser>() {
		@Override
		public SimilarUser createFromParcel(Parcel source) {
			SimilarUser sUser = new SimilarUser();
			sUser.setUserID(source.readInt());
			sUser.setNickName(source.readString());
			sUser.setUserPhoto(source.readString());
			SimilarUser list = new SimilarUser();
			// Reads the count written before the typed array; a null Tags on the sending side
			// gives 0 and so an empty array.
			int lenght = source.readInt();
			list.Tags = new Tag[lenght];
			source.readTypedArray(list.Tags, Tag.CREATOR);
			sUser.setTags(list.Tags);
			sUser.setZhiShu(source.readInt());
			sUser.setBgPhoto(source.readString());
			sUser.setRequestType(source.readString());
			sUser.setPlatformSource(source.readInt());
			sUser.setSignature(source.readString());
			sUser.setIsFollow(source.readString());
			return sUser;
		}
		@Override
		public SimilarUser[] newArray(int size) {
			return new SimilarUser[size];
		}
	};
	
	
}
