/*
 * Holds one module of the latest-posts page: module id, title, type code, two paging flags and one
 * list per kind of content. Each list setter appends rather than replaces. On its first call it
 * creates the list, then adds the given elements. Calling it twice therefore collects both
 * batches, and a null or empty argument still leaves an empty, non-null list. The MODULE_TYPE_
 * constants hold the type strings. isHasMore and isLoadMore read the two paging codes, each true
 * only for "1".
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 微圈最新发表
 * 
 * 
 */
public class QuanNewModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each list stays null until its own setter runs at least once, so getters of unused lists
	 * return null.
	 */
	private List<QuanMaster> mMaster;
	private List<QuanItemModel> mMusicScore;
	private List<QuanItemModel> mNewSay;
	private List<QuanNewItem> mSayBigImg;
	private List<QuanItemModel> mSayMoreImg;
	private List<QuanItemModel> mSayTitle;
	private List<QuanNewItem> mSayVideo;
	private List<QuanNewItem> mTodayHots;
	private List<QuanNewItem> mTopBanners;
	private List<QuanNewItem> mTypeLists;
	private List<QuanNewItem> mVquans;
	private List<MarketBean> mTall;
	/**1：有，2：无*/
	private String is_more = "2";
	/**1：加载更多，2：不加载更多*/
	private String index_more = "2";
	/**模块ID*/
	private String module_id;
	
	/**标题*/
	private String title;
	
	/**
	 *type：模块名称
		top_banner  顶部banner
		vquan      V圈
		today_hot  今日热推
		type_list  分类导航
		say_big_img 圈说——(大图宫格)
		say_more3_img   圈说——(多图宫格)
		say_title    圈说——(标题列表)
		say_video  视频列表
	 */
	private String type;

	/**
	 * Besides the types in the comment on type, the constants also cover new_say, master,
	 * music_score and mall.
	 */
	public static final String MODULE_TYPE_TODAY_HOT = "today_hot";
	
	public static final String MODULE_TYPE_NEW_SAY = "new_say";
	
	public static final String MODULE_TYPE_MASTER = "master";
	
	/**乐评*/
	public static final String MODULE_TYPE_MUSIC_SCORE = "music_score";
	
	/**
	 * The string value contains "3", which the constant name leaves out.
	 */
	public static final String MODULE_TYPE_SAY_MORE_IMG = "say_more3_img";
	
	public static final String MODULE_TYPE_SAY_VIDEO = "say_video";
	
	public static final String MODULE_TYPE_VQUAN = "vquan";
	
	public static final String MODULE_TYPE_BANNER = "top_banner";

	public static final String MODULE_TYPE_MALL = "mall";
	
	public static final String MODULE_TYPE_LIST = "type_list";
	
	public static final String MODULE_TYPE_SAY_TITLE = "say_title";
	
	public static final String MODULE_TYPE_SAY_BIG_IMG = "say_big_img";
	
	public String getModule_id() {
		return module_id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public List<QuanMaster> getmMaster() {
		return mMaster;
	}

	public List<QuanItemModel> getmMusicScore() {
		return mMusicScore;
	}

	public List<QuanItemModel> getmNewSay() {
		return mNewSay;
	}

	public List<QuanNewItem> getmSayBigImg() {
		return mSayBigImg;
	}

	public List<QuanItemModel> getmSayMoreImg() {
		return mSayMoreImg;
	}

	public List<QuanItemModel> getmSayTitle() {
		return mSayTitle;
	}

	public List<QuanNewItem> getmSayVideo() {
		return mSayVideo;
	}

	public List<MarketBean> getmTall() {
		return mTall;
	}

	public List<QuanNewItem> getmTodayHots() {
		return mTodayHots;
	}

	public List<QuanNewItem> getmTopBanners() {
		return mTopBanners;
	}

	public List<QuanNewItem> getmTypeLists() {
		return mTypeLists;
	}

	public List<QuanNewItem> getmVquans() {
		return mVquans;
	}

	/**
	 * Default is_more "2" gives false; null or any value other than "1" also gives false.
	 */
	public boolean isHasMore() {
		return "1".equals(is_more);
	}
	
	/**
	 * Same rule as isHasMore, read from index_more.
	 */
	public boolean isLoadMore() {
		return "1".equals(index_more);
	}
	
	public void setIndex_more(String index_more) {
		this.index_more = index_more;
	}
	
	public void setIs_more(String is_more) {
		this.is_more = is_more;
	}
	
	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Example: a call with [a,b] gives [a,b], a later call with [c] gives [a,b,c], and a call with
	 * null gives an empty list if none existed.
	 */
	public void setmMaster(List<QuanMaster> mMaster) {
		if(this.mMaster == null){
			this.mMaster = new ArrayList<QuanMaster>();
		}
		// Without the null check, addAll(null) would throw NullPointerException; the argument list
		// itself is not kept, only its elements are.
		if(mMaster != null && mMaster.size() > 0){
			this.mMaster.addAll(mMaster);
		}
	}

	/**
	 * Same append rule as setmMaster.
	 */
	public void setmMusicScore(List<QuanItemModel> mMusicScore) {
		if(this.mMusicScore == null){
			this.mMusicScore = new ArrayList<QuanItemModel>();
		}
		if(mMusicScore != null && mMusicScore.size() > 0){
			this.mMusicScore.addAll(mMusicScore);
		}
	}

	public void setmNewSay(List<QuanItemModel> mNewSay) {
		if(this.mNewSay == null){
			this.mNewSay = new ArrayList<QuanItemModel>();
		}
		if(mNewSay != null && mNewSay.size() > 0){
			this.mNewSay.addAll(mNewSay);
		}
	}

	/**
	 * Same append rule as setmMaster.
	 */
	public void setmSayBigImg(List<QuanNewItem> mSayBigImg) {
		if(this.mSayBigImg == null){
			this.mSayBigImg = new ArrayList<QuanNewItem>();
		}
		if(mSayBigImg != null && mSayBigImg.size() > 0){
			this.mSayBigImg.addAll(mSayBigImg);
		}
	}

	public void setmSayMoreImg(List<QuanItemModel> mSayMoreImg) {
		if(this.mSayMoreImg == null){
			this.mSayMoreImg = new ArrayList<QuanItemModel>();
		}
		if(mSayMoreImg != null && mSayMoreImg.size() > 0){
			this.mSayMoreImg.addAll(mSayMoreImg);
		}
	}

	public void setmSayTitle(List<QuanItemModel> mSayTitle) {
		if(this.mSayTitle == null){
			this.mSayTitle = new ArrayList<QuanItemModel>();
		}
		if(mSayTitle != null && mSayTitle.size() > 0){
			this.mSayTitle.addAll(mSayTitle);
		}
	}

	/**
	 * Same append rule as setmMaster.
	 */
	public void setmSayVideo(List<QuanNewItem> mSayVideo) {
		if(this.mSayVideo == null){
			this.mSayVideo = new ArrayList<QuanNewItem>();
		}
		if(mSayVideo != null && mSayVideo.size() > 0){
			this.mSayVideo.addAll(mSayVideo);
		}
	}

	/**
	 * Same append rule as setmMaster, for MarketBean elements.
	 */
	public void setmTall(List<MarketBean> mTall) {
		if(this.mTall == null){
			this.mTall = new ArrayList<MarketBean>();
		}
		if(mTall != null && mTall.size() > 0){
			this.mTall.addAll(mTall);
		}
	}

	public void setmTodayHots(List<QuanNewItem> mTodayHots) {
		if(this.mTodayHots == null){
			this.mTodayHots = new ArrayList<QuanNewItem>();
		}
		if(mTodayHots != null && mTodayHots.size() > 0){
			this.mTodayHots.addAll(mTodayHots);
		}
	}

	/**
	 * Same append rule as setmMaster.
	 */
	public void setmTopBanners(List<QuanNewItem> mTopBanners) {
		if(this.mTopBanners == null){
			this.mTopBanners = new ArrayList<QuanNewItem>();
		}
		if(mTopBanners != null && mTopBanners.size() > 0){
			this.mTopBanners.addAll(mTopBanners);
		}
	}

	public void setmTypeLists(List<QuanNewItem> mTypeLists) {
		if(this.mTypeLists == null){
			this.mTypeLists = new ArrayList<QuanNewItem>();
		}
		if(mTypeLists != null && mTypeLists.size() > 0){
			this.mTypeLists.addAll(mTypeLists);
		}
	}

	/**
	 * Same append rule as setmMaster.
	 */
	public void setmVquans(List<QuanNewItem> mVquans) {
		if(this.mVquans == null){
			this.mVquans = new ArrayList<QuanNewItem>();
		}
		if(mVquans != null && mVquans.size() > 0){
			this.mVquans.addAll(mVquans);
		}
	}

}
