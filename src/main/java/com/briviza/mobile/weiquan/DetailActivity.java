/*
 * Shows one post with its content blocks and comments in a single list, and handles like, comment,
 * reward, share and delete actions for it. onCreate draws the cached copy first, then requests the
 * post from the server. Results arrive through DetailTaskListener and the static bridges, which
 * call showDetail, setLoadMoreVisible and updateLikeCount. A MultiAdapter stacks the content
 * adapter above the comment adapter, between a fixed header and a load-more footer. Sending a
 * comment and loading more comments share the commentPending flag, so neither starts while it is
 * set.
 */
package com.briviza.mobile.weiquan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.adapter.DetailCommentAdapter;
import com.briviza.mobile.weiquan.adapter.DetailContentAdapter;
import com.briviza.mobile.weiquan.adapter.MultiAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.QuanImgItem;
import com.briviza.mobile.weiquan.bean.QuanItemDetail;
import com.briviza.mobile.weiquan.bean.QuanType;
import com.briviza.mobile.weiquan.bean.UserBean;
import com.briviza.mobile.weiquan.request.AddLikeRequest;
import com.briviza.mobile.weiquan.request.DeleteDetailRequest;
import com.briviza.mobile.weiquan.request.DeleteLikeRequest;
import com.briviza.mobile.weiquan.request.DetailCommentRequest;
import com.briviza.mobile.weiquan.request.GetDetailRequest;
import com.briviza.mobile.weiquan.request.GetUserCommentRequest;
import com.briviza.mobile.weiquan.request.RewardUserRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.DisplayUtils;
import com.briviza.mobile.weiquan.util.SearchInputHelper;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.RewardDialog;
import com.briviza.mobile.weiquan.widget.RewardListener;
import com.briviza.mobile.weiquan.widget.UIToolBar;
import com.umeng.sharesdk.UMShareHelper;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity implements View.OnClickListener, RewardListener {
	String cacheFileName;
	private l requestQueue;
	QuanItemDetail detail;
	DetailContentAdapter detailAdapter;
	DetailCommentAdapter commentAdapter;
	MultiAdapter<Adapter> concatAdapter;

	private View headerView;
	private TextView titleView, quanNameView, userNameView;
	private EmptyView emptyView;
	private LinearLayout tagsLayout;

	private View loadMoreView, loadProgress;
	private TextView loadMoreText;
	ListView listView;
	private UIToolBar toolBar;
	TextView likeView;
	EditText commentInput;
	private ViewSwitcher switcher;
	private String sayId, quanId, userId;

	/**
	 * Page counter for extra comments; loadMoreComments increments it before each request, so the
	 * first request asks for page 3.
	 */
	int commentPage = 2;
	/**
	 * Set by sendComment and loadMoreComments; while it is true, neither of them queues a new
	 * request.
	 */
	boolean commentPending;
	private int likeCount, commentCount;
	private List<String> imageUrls;
	private boolean showComments;
	private UMShareHelper shareHelper;

	// 供回调类调用
	static void onDetailLoaded(DetailActivity activity, QuanItemDetail detail) {
		activity.showDetail(detail);
	}

	static void updateLoadMore(DetailActivity activity, boolean visible) {
		activity.setLoadMoreVisible(visible);
	}

	static void onLikeChanged(DetailActivity activity, boolean liked) {
		activity.updateLikeCount(liked);
	}

	private void showDetail(QuanItemDetail detail) {
		// Called with the cached copy, which is null when nothing is cached, and again with the
		// server result.
		if (detail != null) {
			this.detail = detail;
			userId = detail.getUser_id();
			quanId = detail.getQuan_id();

			// The like-count text must parse as an integer; updateLikeCount adjusts this local
			// copy from then on.
			likeCount = Integer.valueOf(detail.getLike_count());
			titleView.setText(detail.getTitle());
			quanNameView.setText(detail.getQuan_name());
			userNameView.setText(detail.getNick_name());
			likeView.setText(detail.getLike_count());
			likeView.setSelected("1".equals(detail.getIs_like()));

			if (detail.getTags() != null)
				showTags(detail.getTags());

			updateOwnerState(detail);

			if (detail.getLike() != null)
				detailAdapter.setLikes(detail.getLike());

			/** 详情展示 */
			detailAdapter.setAddTime(detail.getAdd_time());
			detailAdapter.setRewardText(detail.getReward_text());
			String commentCountText = detail.getComment_count();
			// An empty count text leaves commentCount at its previous value, zero on first
			// display.
			if (!TextUtils.isEmpty(commentCountText))
				commentCount = Integer.parseInt(commentCountText);

			loadMoreText.setText(getString(R.string.str_detail_load_more_comment, commentCountText));

			// Image URLs are rebuilt on every call from content blocks of type 2, in content
			// order, and handed to the content adapter.
			imageUrls.clear();
			List<QuanImgItem> content = detail.getContent();
			for (QuanImgItem item : content) {
				if (item.getType() == 2)
					imageUrls.add(item.getSource());
			}
			detailAdapter.setImageUrls(imageUrls);
			detailAdapter.setItems(content);

			/** 评论展示 */
			List<UserBean> commentList = detail.getComment();
			if (commentList == null) {
				// A missing list is replaced and stored back, so the detail no longer holds null.
				commentList = new ArrayList<UserBean>();
				detail.setComment(commentList);
			}

			// The footer appears when fewer comments are loaded than the total: a total of 25 with
			// 10 loaded shows it, and a total of 0 hides it.
			boolean canLoadMore = commentList.size() < commentCount;
			setLoadMoreVisible(commentCount > 0 && canLoadMore);
			commentAdapter.setItems(commentList);
			concatAdapter.notifyDataSetChanged();
			// The header stays hidden until a non-null detail arrives.
			headerView.setVisibility(View.VISIBLE);
			emptyView.showContent();
		}
	}

	private void showTags(List<QuanType> list) {
		if (list != null) {
			// Cleared first so repeated calls do not stack tags.
			tagsLayout.removeAllViews();
			for (int i = 0; i < list.size(); ++i) {
				// The break comes after index 5, so at most six tags are shown.
				if (i > 5)
					break;
				QuanType item = list.get(i);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				int rightMargin = DisplayUtils.dip2px(this, 5.0F);
				params.rightMargin = rightMargin;
				TextView tagView = (TextView) View.inflate(this, R.layout.weiquan_detail_tag_view, null);
				tagView.setText(item.getText());
				tagsLayout.addView(tagView, params);
			}
		}
	}

	private void setLoadMoreVisible(boolean visible) {
		// The progress indicator is hidden on every call, including when the footer stays visible
		// after a page loads.
		loadProgress.setVisibility(View.GONE);
		loadMoreView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void initViews() {
		// ToolBar
		initToolBar();

		// Header and footer are added before setAdapter below, since older Android versions
		// require list header and footer views to be added before the adapter.
		initHeaderAndFooter();

		detailAdapter = new DetailContentAdapter(this);
		commentAdapter = new DetailCommentAdapter(this);
		concatAdapter = new MultiAdapter<Adapter>();
		// Registration order puts content rows before comment rows.
		concatAdapter.addAdapter("itemDetail", detailAdapter);
		concatAdapter.addAdapter("itemComment", commentAdapter);
		listView.setAdapter(concatAdapter);
		emptyView.setAdapter(concatAdapter);
	}

	private void updateOwnerState(QuanItemDetail detail) {
		String currentUserId = AppContext.getInstance().getUserId();
		// The delete button shows only for the signed-in author; a missing user id hides it.
		boolean editable = !TextUtils.isEmpty(currentUserId) && currentUserId.equals(detail.getUser_id());
		toolBar.setOtherButtonVisible(editable);
	}

	private void updateLikeCount(boolean liked) {
		// Adjusts the displayed count by one without refetching the post.
		if (liked)
			++likeCount;
		else
			--likeCount;
		likeView.setText("" + likeCount);
	}

	private void initToolBar() {
		toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(R.string.str_detail_title_text);
		toolBar.setButtonText(R.string.str_common_delete);
		toolBar.setOtherClickListener(this);
		findViewById(R.id.tv_detail_bar_ok).setOnClickListener(this);
		findViewById(R.id.tv_detail_bar_give).setOnClickListener(this);
		findViewById(R.id.tv_detail_bar_share).setOnClickListener(this);
		findViewById(R.id.iv_detail_bar_mode_tool).setOnClickListener(this);
		findViewById(R.id.iv_detail_bar_mode_comment).setOnClickListener(this);
		switcher = (ViewSwitcher) findViewById(R.id.detail_bar_switcher);
		likeView = (TextView) findViewById(R.id.tv_detail_bar_like);
		commentInput = (EditText) findViewById(R.id.edt_detail_bar_edit);
		likeView.setOnClickListener(this);
		// The comment input's keyboard action goes through CommentActionListener.
		SearchInputHelper.setOnActionListener(commentInput, new CommentActionListener(this));
	}

	private void initHeaderAndFooter() {
		// 圈子详情区域
		emptyView = (EmptyView) findViewById(R.id.weiquan_empty_view);
		listView = (ListView) findViewById(R.id.details_new_listview);
		headerView = View.inflate(this, R.layout.weiquan_detail_header_layout, null);
		headerView.setVisibility(View.GONE);
		listView.addHeaderView(headerView, null, false);
		titleView = (TextView) headerView.findViewById(R.id.tv_detail_header_title);// 标题
		quanNameView = (TextView) headerView.findViewById(R.id.tv_detail_header_quanName);// 圈子
		userNameView = (TextView) headerView.findViewById(R.id.tv_detail_header_user_name);// 用户
		tagsLayout = (LinearLayout) headerView.findViewById(R.id.ll_detail_header_label_view);// 标签
		quanNameView.setOnClickListener(this);
		userNameView.setOnClickListener(this);

		/** 评论展示 */
		View footerView = View.inflate(this, R.layout.weiquan_detail_footer_load_more_view, null);
		listView.addFooterView(footerView, null, false);
		loadMoreView = footerView.findViewById(R.id.ll_detail_load_more_view);
		loadProgress = footerView.findViewById(R.id.pb_detail_load_more_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.tv_detail_load_more_text);
		loadMoreView.setOnClickListener(this);
		loadMoreView.setVisibility(View.GONE);
	}

	private void share() {
		if (detail != null) {
			// The share text is the first type-1 block's text followed by the share URL; the image
			// is the first type-2 block's 640x640 version, or null when there is none.
			String title = detail.getTitle(), text = "", shareUrl = detail.getShare_url(), imgUrl = null;
			List<QuanImgItem> content = detail.getContent();
			for (QuanImgItem item : content)
				if (item.getType() == 1) {
					text = item.getText();
					break;
				}
			for (QuanImgItem item : content)
				if (item.getType() == 2) {
					imgUrl = item.getS640x640();
					break;
				}
			shareHelper.setShareContent(title, text + shareUrl, shareUrl, imgUrl, R.drawable.ic_share);
			shareHelper.openShare(new DetailShareListener(this));
		}
	}

	private void toggleLike() {
		if (detail != null) {
			// Signed-out users are sent to the login screen instead.
			if (!AppContext.getInstance().isLogin())
				startActivity(new Intent(this, LoginActivity.class));
			else {
				String currentUserId = AppContext.getInstance().getUserId();

				// An is_like value of "1" means the post is already liked, so the tap removes the
				// like; any other value adds one.
				if ("1".equals(detail.getIs_like())) {
					DeleteLikeRequest request = new DeleteLikeRequest(currentUserId, quanId, sayId, requestTag);
					DetailTaskListener listener = new DetailTaskListener(this, "DELETE_LIKE_TASK");
					requestQueue.a(request, listener);
				} else {
					// 添加点赞
					AddLikeRequest request = new AddLikeRequest(currentUserId, quanId, sayId, userId, requestTag);
					DetailTaskListener listener = new DetailTaskListener(this, "ADD_LIKE_TASK");
					requestQueue.a(request, listener);
				}
			}
		}
	}

	final void sendComment() {
		commentInput.clearFocus();

		if (!AppContext.getInstance().isLogin())
			startActivity(new Intent(this, LoginActivity.class));
		else {
			String commentText = commentInput.getText().toString().trim();
			// 判断评论内容是否为空
			if (TextUtils.isEmpty(commentText)) {
				ToastUtil.show(this, R.string.str_detail_comment_hint);
				return;
			} else if (commentPending)
				return;
			// commentPending is checked only after the empty-text test, so a tap during a pending
			// request still shows the empty-input hint; setting it here blocks further sends and
			// loads.
			commentPending = true;

			String commentUserId = AppContext.getInstance().getUserId();
			// The target user is the post author stored by showDetail, so this needs a loaded
			// detail.
			DetailCommentRequest request = new DetailCommentRequest(commentUserId, quanId, sayId, "0", userId, commentText,
					requestTag);
			requestQueue.a(request, new DetailTaskListener(this, "ADD_COMMENT_TASK"));
		}
	}

	private void deleteDetail() {
		String currentCommentUserId = AppContext.getInstance().getUserId();
		DeleteDetailRequest request = new DeleteDetailRequest(currentCommentUserId, quanId, sayId, requestTag);
		DetailTaskListener listener = new DetailTaskListener(this, "DELETE_DETAIL_TASK");
		requestQueue.a(request, listener);
	}

	private void loadMoreComments() {
		if (!commentPending) {
			// The counter and flag change before the request is queued; the footer spinner shows
			// until setLoadMoreVisible hides it.
			commentPage++;
			commentPending = true;
			loadProgress.setVisibility(View.VISIBLE);
			String userId = AppContext.getInstance().getUserId();
			GetUserCommentRequest request = new GetUserCommentRequest(userId, quanId, sayId, "" + commentPage, requestTag);
			requestQueue.a(request, new DetailTaskListener(this, "GET_COMMENT_TASK"));
		}
	}

	@Override
	public void onReward(int reward) {
		// Zero or negative amounts send nothing; detail is non-null here because the dialog is
		// only built when a detail exists.
		if (reward > 0) {
			String itemId = detail.getId();
			String currentUserId = AppContext.getInstance().getUserId();
			RewardUserRequest request = new RewardUserRequest(currentUserId, userId, itemId, "" + reward, requestTag);
			DetailTaskListener listener = new DetailTaskListener(this, "REWARD_USER_TASK");
			requestQueue.a(request, listener);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_detail_bar_ok:
			sendComment();
			break;
		case R.id.tv_detail_bar_give:
			// 1000 is the dialog id matched in onCreateDialog.
			showDialog(1000);
			break;
		case R.id.tv_detail_bar_like:
			toggleLike();
			break;
		case R.id.weiquan_titlebar_otherbtn:
			deleteDetail();
			break;
		case R.id.tv_detail_bar_share:
			share();
			break;
		case R.id.iv_detail_bar_mode_tool:
			switcher.setDisplayedChild(0);
			break;
		case R.id.iv_detail_bar_mode_comment:
			switcher.setDisplayedChild(1);
			break;
		case R.id.ll_detail_load_more_view:
			loadMoreComments();
			break;
		// These header links read detail, which is set by the time the header becomes visible.
		case R.id.tv_detail_header_user_name:
			AppUtils.openUserPage(this, detail.getUser_id());
			break;
		case R.id.tv_detail_header_quanName:
			AppUtils.openQuanPage(this, detail.getQuan_id());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_detail_layout);
		Intent intent = getIntent();
		sayId = intent.getStringExtra("sayId");
		showComments = intent.getBooleanExtra("state", false);
		// For example, sayId "7" reads "quan_detail_7.data".
		cacheFileName = String.format("quan_detail_%1$s.data", sayId);

		shareHelper = new UMShareHelper(this);
		imageUrls = new ArrayList<String>();
		initViews();

		switcher.setDisplayedChild(showComments ? 1 : 0);
		// Views must exist before this call; the queue is obtained afterwards, since showDetail
		// sends no request.
		showDetail((QuanItemDetail) AppUtils.readObject(cacheFileName));
		requestQueue = f.a().b();
		emptyView.showLoading();

		String userId = AppContext.getInstance().getUserId();
		// The circle id argument is empty; quanId is filled only from the loaded detail.
		GetDetailRequest request = new GetDetailRequest(userId, "", sayId, requestTag);
		requestQueue.a(request, new DetailTaskListener(this, "GET_DETAIL_TASK"));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		// A reward dialog is built only when a detail with reward data is loaded; otherwise the
		// superclass result is returned. The platform keeps a managed dialog per id after its
		// first creation.
		if (id == 1000 && detail != null && detail.getReward() != null) {
			RewardDialog dialog;
			result = dialog = new RewardDialog(this, detail.getNick_name(), detail.getReward());
			dialog.setOnRewardListener(this);
			dialog.show();
		} else
			result = super.onCreateDialog(id);
		return result;
	}

	@Override
	protected void onDestroy() {
		// Passes the inherited requestTag, which each request from this screen carries, to a(...).
		requestQueue.a(requestTag);
		super.onDestroy();
	}

}
