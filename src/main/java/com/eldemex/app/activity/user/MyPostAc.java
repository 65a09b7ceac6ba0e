/*
 * Shows one of the user's own posts with its comments: the post comes wholly from the launching
 * Intent's extras and is drawn into a non-selectable XListView header, while comments are fetched
 * page by page through MyPostCommentNetService. Each request carries this activity's handler,
 * whose handleMessage appends the returned page to commentDatas for MyPostCommentAdapter.
 * Pull-to-refresh restarts from an empty list and load-more continues after the last loaded
 * comment ID, both gated by isReset. The header also holds a picture grid, a pager with indicator
 * dots, and a like button.
 */
package com.eldemex.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.adapter.MyPostsAdapter;
import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.activity.square.SendPictureNewActivity;
import com.eldemex.app.adapter.MyPostCommentAdapter;
import com.eldemex.app.adapter.PersonMyViewPager;
import com.eldemex.app.data.MyPostCommentData;
import com.eldemex.app.data.MyPostListData;
import com.eldemex.app.data.PictureInfo;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.Tools;
import com.eldemex.app.util.WrapContentHeightViewPager;
import com.eldemex.app.view.CircleImageView;
import com.eldemex.app.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文章详情页面
 */
public class MyPostAc extends BaseHLActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private static final String TAG = MyPostAc.class.getSimpleName();
	ArrayList<PictureInfo> arrpicture;
	private Context mContext = null;
	private Intent mIntent = null;
	private ImageButton btn_back;
	private Button btn_edit;
	private XListView xlv_my_post;
	private TextView tv_post_title;

	private static final int HOME_STATE_KVSCREEN = 2;

	private String DOWN = "Down";
	private String UP = "Up";
	/**
	 * Used as a cursor, not a page number: 0 requests the first page, and onLoadMore stores the
	 * last loaded comment's ID here, e.g. 57, which getData then sends as CurrentId.
	 */
	private long pageIndex = 0;// 请求页下标
	private int pageSize = 10;// 请求个数

	private String post_type;

	/**
	 * 图片下面的小圆点
	 */
	private static final float ADVERTISEMENT_RECT_SELECTED_ALPHA = 0.8f;// 选中状态的alpha值
	private static final float ADVERTISEMENT_RECT_UNSELECT_ALPHA = 0.5f;// 未选中状态的alpha值
	PersonMyViewPager homeKvPagerAdapter;
	WrapContentHeightViewPager kvViewPager;
	ImageView[] mViews;
	LinearLayout mLinearBottom;

	/**
	 * False until handleMessage receives a comment page; onRefresh and onLoadMore do nothing while
	 * it is false, so neither can start before the first page arrives.
	 */
	private boolean isReset;

	/**
	 * Shared by reference with commentAdapter, so it is cleared or appended in place and followed
	 * by notifyDataSetChanged rather than replaced.
	 */
	private List<MyPostCommentData> commentDatas = new ArrayList<MyPostCommentData>();
	private MyPostCommentAdapter commentAdapter = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// arg1 1 carries a possibly empty List of MyPostCommentData; arg1 0 carries error text
			// from a failed request or an unparsable reply.
			switch (msg.arg1) {
			case 1:// 文章评论
				List<MyPostCommentData> list = (List<MyPostCommentData>) msg.obj;
				// Empty first page: nothing to show or page on; a pull-to-refresh asks again.
				if (commentDatas.size() == 0 && list.size() == 0) {
					showToast("暂无评论");
					Tools.canGetmore(xlv_my_post, false);
					isReset = true;
				} else {
					if (list.size() == 0) {
						showToast("没有更多了");
						xlv_my_post.setPullLoadEnable(false);
					} else {
						Tools.canGetmore(xlv_my_post, true);
						commentDatas.addAll(list);
						commentAdapter.notifyDataSetChanged();
						Log.i(TAG,"最后一个======="+list.get(list.size() - 1).getID());
						HLApplication.setPage(list.get(list.size() - 1).getID());
					}
					// isReset is set true only when a page arrives, so at most one request runs at a time.
					isReset = true;
				}
				// Stopped after every page reply, whichever branch ran, so neither the refresh
				// header nor the load footer keeps spinning.
				xlv_my_post.stopRefresh();
				xlv_my_post.stopLoadMore();
				break;
			case 0:
				// After a failure both pull directions are switched off, and isReset is left as it
				// was.
				showToast(msg.obj.toString());
				xlv_my_post.setPullRefreshEnable(false);
				xlv_my_post.setPullLoadEnable(false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_post_ac);
		mContext = this;
		initView();

	}

	/**
	 * getExtras is dereferenced without a check, so the Intent must carry extras;
	 * initXlistHeadView runs last because it needs xlv_my_post already bound.
	 */
	private void initView() {
		mIntent = getIntent();
		post_type = mIntent.getExtras().getString("post_type");

		btn_back = (ImageButton) findViewById(R.id.btn_post_back);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		tv_post_title = (TextView) findViewById(R.id.tv_post_title);
		xlv_my_post = (XListView) findViewById(R.id.xlv_my_post);

		tv_post_title.setText(post_type);
		btn_back.setOnClickListener(this);
		btn_edit.setOnClickListener(this);

		xlv_my_post.setPullLoadEnable(true);
		xlv_my_post.setXListViewListener(this);
		initXlistHeadView();
	}

	/**
	 * Sends one comment-page request whose reply comes back through handler. An "ID" extra of 0
	 * only shows a toast and sends nothing, leaving isReset false so refresh and load-more stay
	 * inert. The user's ID fills LoginID, UserId and PraiseUserid, and the request type and URL
	 * come from the extras.
	 */
	private void getData(String sortBy, long pageIndex) {
		if (mIntent.getExtras().getInt("ID")!=0) {
			MyPostCommentNetService
			.getInstance()
			.getPostCommentList(
					handler,
					HLApplication.getInstance()
					.getUserId(),
					mIntent.getExtras()
					.getInt("ID"),
					HLApplication
					.getInstance()
					.getUserId(),
					pageIndex,
					HLApplication
					.getInstance()
					.getUserId(), sortBy,mIntent.getExtras()
					.getString("requestype"),mIntent.getExtras()
					.getString("url"));
		} else {
			showToast("文章id错误");
		}
		
	}

	/**
	 * Binds the adapter and starts the first request (empty sort, pageIndex 0) before building the
	 * header, since the reply is only handled later through handler. The header is filled from
	 * Intent extras and added as non-selectable.
	 */
	private void initXlistHeadView() {
		commentAdapter = new MyPostCommentAdapter(this, commentDatas);
		xlv_my_post.setAdapter(commentAdapter);
		getData("", pageIndex);

		RelativeLayout headLayout = (RelativeLayout) RelativeLayout.inflate(
				this, R.layout.my_post_head_item, null);
		TextView myPostTitle = (TextView) headLayout
				.findViewById(R.id.myPostTitle);// 标题
		TextView myPostTime = (TextView) headLayout
				.findViewById(R.id.myPostTime);// 时间
		TextView myPostDetailContent = (TextView) headLayout
				.findViewById(R.id.myPostDetailContent);// 文章具体内容
		LinearLayout ll_tags = (LinearLayout) headLayout
				.findViewById(R.id.ll_tags);// 标签
		ImageButton ib_nice = (ImageButton) headLayout
				.findViewById(R.id.ib_nice);// 点赞
		TextView tv_nice = (TextView) headLayout.findViewById(R.id.tv_nice);// 点赞数量
		ImageButton ib_comment = (ImageButton) headLayout
				.findViewById(R.id.ib_comment);// 评论
		// 第一个头像和名字
		CircleImageView postPersonIcon = (CircleImageView) headLayout
				.findViewById(R.id.postPersonIcon);// 第一个头像
		TextView postPersonName = (TextView) headLayout
				.findViewById(R.id.postPersonName);// 第一个名字
		TextView postPersonTime = (TextView) headLayout
				.findViewById(R.id.postPersonTime);// 第一个时间
		// 评论数
		TextView tv_comment_lable = (TextView) headLayout
				.findViewById(R.id.tv_comment_lable);
		ImageButton ib_comment_fenxiang = (ImageButton) headLayout
				.findViewById(R.id.ib_comment_fenxiang);
		TextView tv_comment_lable_fengxiang = (TextView) headLayout
				.findViewById(R.id.tv_comment_lable_fengxiang);

		kvViewPager = (WrapContentHeightViewPager) headLayout
				.findViewById(R.id.view_pager3);
		GridView gridview = (GridView) headLayout
				.findViewById(R.id.sdcard);
		mLinearBottom = (LinearLayout) headLayout
				.findViewById(R.id.near_bottom3);

		// 得到传过来的标签列表
		List<Tag> artTags = (List<Tag>) mIntent.getExtras().get(
				"tags");
		// 标签，最多显示4个
		if (artTags != null) {
			// Example: six tags show only indices 0 to 3; three tags show all three, styled the
			// same way.
			if (artTags.size() > 4) {
				for (int i = 0; i < 4; i++) {
					TextView tv_tag = new TextView(this);
					tv_tag = new TextView(this);
					tv_tag.setText(artTags.get(i).getTagName());
					tv_tag.setGravity(Gravity.CENTER_VERTICAL
							| Gravity.CENTER_HORIZONTAL);
					tv_tag.setTextColor(getResources().getColor(R.color.gray));
					tv_tag.setBackgroundResource(R.drawable.label_default);
					ll_tags.addView(tv_tag);
				}
				
			} else {
				for (int i = 0; i < artTags.size(); i++) {
					TextView tv_tag = new TextView(this);
					tv_tag = new TextView(this);
					tv_tag.setText(artTags.get(i).getTagName());
					tv_tag.setGravity(Gravity.CENTER_VERTICAL
							| Gravity.CENTER_HORIZONTAL);
					tv_tag.setTextColor(getResources().getColor(R.color.gray));
					tv_tag.setBackgroundResource(R.drawable.label_default);
					ll_tags.addView(tv_tag);
				}
				
			}
		}
		// 标题
		myPostTitle.setText(mIntent.getExtras().getString(
				"Title"));
		// 发表时间
		myPostTime.setText(mIntent.getExtras().getString(
				"CreateDate"));
		// 内容
		myPostDetailContent.setText(mIntent.getExtras()
				.getString("Content"));
		// 设置图片
		arrpicture = (ArrayList<PictureInfo>) ((MyPostListData) mIntent.getSerializableExtra("picture")).getInfos();
		MyPostsAdapter adapter = new MyPostsAdapter(mContext, arrpicture);
		gridview.setAdapter(adapter);

		if (Tools.isNull(mIntent.getExtras().getString("UserPhoto"))) {

		} else {
			ImageLoader.getInstance().displayImage(
					mIntent.getExtras().getString("UserPhoto"),
					postPersonIcon);
		}

		postPersonName.setText(mIntent.getExtras()
				.getString("NickName"));
		postPersonTime.setText(mIntent.getExtras().getString(
				"CreateDate"));
		tv_nice.setText(mIntent.getExtras()
				.getString("PraiseCount"));
		tv_comment_lable.setText(mIntent.getExtras().getString(
				"ReplyCount"));

		ib_nice.setOnClickListener(this);
		// An IsPraise extra of 1 stops the like button from taking taps; any other value leaves it
		// clickable.
		if (mIntent.getExtras().getInt("IsPraise") == 1) {
			ib_nice.setClickable(false);
		} else {
			ib_nice.setClickable(true);
		}
		xlv_my_post.addHeaderView(headLayout, null, false);

	}

	/**
	 * 创建图片幻灯片.
	 */
	@SuppressWarnings("deprecation")
	private void createKvView() {
		// The adapter is made once; repeated calls reuse it but still append another set of dots
		// through initBottomView(0).
		if (arrpicture != null && homeKvPagerAdapter == null) {

			homeKvPagerAdapter = new PersonMyViewPager(this, arrpicture);
			kvViewPager.setAdapter(homeKvPagerAdapter);
		}

	
		initBottomView(0);
		// A limit equal to the picture count keeps every page loaded instead of rebuilding pages
		// on swipe.
		kvViewPager.setOffscreenPageLimit(arrpicture.size());
		// Stops the pager's ancestors, such as the XListView, from taking over down, move and up
		// events, so horizontal swipes stay with the pager; returning false leaves the handling to
		// the pager.
		kvViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();
				int act = event.getAction();
				if (act == MotionEvent.ACTION_DOWN
						|| act == MotionEvent.ACTION_MOVE
						|| act == MotionEvent.ACTION_UP) {
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
					if (downP.x == curP.x && downP.y == curP.y) {
						return false;
					}
				}
				return false;
			}
		});
		kvViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeViewState(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
	}

	/**
	 * 初始化图片下面的圆点.
	 *
	 */
	public void initBottomView(int id) {
		// Builds one dot per picture, highlighting index id at alpha 0.8 and the rest at 0.5; e.g.
		// three pictures and id 0 give 0.8, 0.5, 0.5. Dots are appended to mLinearBottom without
		// clearing it, and mViews then holds only the newest set.
		if (arrpicture != null) {
			mViews = new ImageView[arrpicture.size()];
			for (int i = 0; i < arrpicture.size(); i++) {
				View view = getLayoutInflater().inflate(
						R.layout.item_ad_plan, null);
				ImageView imgView = (ImageView) view
						.findViewById(R.id.img_ad_plan);
				if (i == id) {
					imgView.setImageResource(R.drawable.global_page_control_current);
					setAlpha(imgView, ADVERTISEMENT_RECT_SELECTED_ALPHA);
				} else {
					imgView.setImageResource(R.drawable.global_page_control);
					setAlpha(imgView, ADVERTISEMENT_RECT_UNSELECT_ALPHA);
				}
				mLinearBottom.addView(view);
				mViews[i] = imgView;
			}
		}
	}

	/**
	 * 改变圆点状态.
	 *
	 */
	private void changeViewState(int id) {
		// Needs mViews from initBottomView. Every dot is reset on each call, so only the dot at id
		// is highlighted; an id outside the array leaves none highlighted.
		for (int i = 0; i < mViews.length; i++) {
			if (i == id) {
				mViews[i].setImageResource(R.drawable.global_page_control_current);
				setAlpha(mViews[i], ADVERTISEMENT_RECT_SELECTED_ALPHA);
			} else {
				mViews[i].setImageResource(R.drawable.global_page_control);
				setAlpha(mViews[i], ADVERTISEMENT_RECT_UNSELECT_ALPHA);
			}
		}
	}

	/**
	 * 设置选中状态和没选中状态选项的alpha.
	 *
	 * @param imageView
	 *            imageView
	 * @param alpha
	 *            alpha值
	 */
	@SuppressLint("NewApi")
	private void setAlpha(ImageView imageView, float alpha) {
		// ImageView.setAlpha(float) exists from API 11; earlier systems show the dots at full
		// opacity, told apart only by drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			imageView.setAlpha(alpha);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_post_back:
			finishAcMove();
			break;
		case R.id.btn_edit:// 编辑
			Intent intent = new Intent(this, SendPictureNewActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_nice:// 点赞
			// Likes the post in the "ID" extra with type 1; setPraise sends nothing back to
			// handler, so the header's like count is not updated here.
			MyPostCommentNetService.getInstance().setPraise(handler,
					HLApplication.getInstance().getUserId(),
					mIntent.getExtras().getInt("ID"), 1,
					HLApplication.getInstance().getUserId());
			break;

		default:
			break;
		}
	}

	@Override
	public void back(View view) {
		super.back(view);
		finishAcMove();
	}

	/***
	 * 下拉刷新为评论列表
	 */
	@Override
	public void onRefresh() {
		// Ignored until a page reply sets isReset; then the list is emptied and redrawn before
		// requesting again from pageIndex 0.
		if (isReset) {
			commentDatas.clear();
			commentAdapter.notifyDataSetChanged();
			isReset = false;
			pageIndex = 0;
			getData("", pageIndex);
		}
	}

	/***
	 * 上拉加载为评论列表
	 */
	@Override
	public void onLoadMore() {
		if (isReset) {
			isReset = false;
			// Load-more is off while commentDatas is empty, so this index is valid. The last ID
			// is sent as CurrentId with the "Up" sort.
			pageIndex = commentDatas.get(commentDatas.size() - 1).getID();
			getData(UP, pageIndex);
		}
	}

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否按下了返回键
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The back key also falls through to the superclass after finishAcMove.
			finishAcMove();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 生成占位图的缩略图并设置到imageView */
	public Bitmap getThumbnail(ImageView imageView, int width, int height) {
		// ThumbnailUtils.extractThumbnail scales and center-crops the full-size placeholder to
		// width by height; the result is both shown in imageView and returned.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.place_holder_image);

		// 截取
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
		imageView.setImageBitmap(bitmap);
		return bitmap;
	}
}
