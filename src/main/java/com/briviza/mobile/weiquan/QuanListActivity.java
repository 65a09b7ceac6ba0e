/*
 * Shows one circle, picked by the "quanId" intent extra, as a header (logo, intro, topic and
 * comment counts), a follow/check button and a tabbed pager. onCreate first renders any QuanDetail
 * cached in a per-id data file, then calls loadDetail, whose request carries a TaskResultListener
 * tagged "GET_DETAIL_TASK". showDetail fills the header and tabs from a detail. checkState moves
 * the button through its add, check and already-checked states, and the checking flag blocks
 * further check clicks while it is set. Every request carries requestTag, so onDestroy hands that
 * one tag to the queue.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.adapter.QuanTabAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.QuanDetail;
import com.briviza.mobile.weiquan.bean.QuanType;
import com.briviza.mobile.weiquan.request.AddNoticeRequest;
import com.briviza.mobile.weiquan.request.CheckQuanRequest;
import com.briviza.mobile.weiquan.request.QuanDetailRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.DisplayUtils;
import com.briviza.mobile.weiquan.util.ImageLoader;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.TabPageIndicator;
import com.briviza.mobile.weiquan.widget.UIToolBar;
import com.briviza.mobile.weiquan.widget.UIViewPager;

import java.util.ArrayList;
import java.util.List;

public class QuanListActivity extends BaseActivity implements View.OnClickListener {
	private UIToolBar toolBar;
	private View quanLayout;
	private TextView topicView;
	private TextView commentView;
	private ImageView avatarView;
	private TextView titleView;
	private TextView checkButton;
	private TextView postButton;
	private UIViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private QuanTabAdapter adapter;

	/**
	 * Read from the intent in onCreate before initViews, because initViews passes it to the
	 * adapter; it is also sent with every request and names the cache file.
	 */
	private String quanId;
	private String groupId;
	/**
	 * Built in onCreate as "quan_<quanId>.data", so quanId "42" gives "quan_42.data".
	 */
	String dataFileName;
	/**
	 * Kept from the last detail shown and handed to PostActivity as the "modelType" extra.
	 */
	private List<QuanType> tags;
	// states of the follow/check button
	private final static int STATE_ADD = 1000, STATE_CHECK = 1001,
			STATE_ALREADY_CHECK = 1002;
	/**
	 * Starts at STATE_ADD in onCreate; showDetail only ever moves it forward, never back to
	 * STATE_ADD.
	 */
	int checkState;

	boolean checking;
	private EmptyView emptyView;
	private com.android.volley.b.l requestQueue;

	/**
	 * The loading overlay appears only if no tabs are loaded yet, so cached content stays visible
	 * while it refreshes.
	 */
	final void loadDetail() {
		showLoading();
		String userId = AppContext.getInstance().getUserId();
		requestQueue.a(new QuanDetailRequest(userId, quanId, requestTag),
				new TaskResultListener(this, "GET_DETAIL_TASK"));
	}

	private void showLoading() {
		if (adapter.isEmpty()) {
			emptyView.showLoading();
		}
	}

	/**
	 * Switches the overlay to its error state only while the adapter is still empty, so a failed
	 * refresh over cached tabs leaves them in place.
	 */
	final void hideLoading() {
		if (adapter.isEmpty()) {
			emptyView.showError();
		}
	}

	/**
	 * Any checkState other than the three constants leaves the button as it was; only
	 * STATE_ALREADY_CHECK disables it.
	 */
	final void updateCheckButton() {// 更新是否关注圈子
		if (checkState == STATE_ADD) {
			checkButton.setText(R.string.str_quan_add_text);
			checkButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_btn_add, 0, 0, 0);
		} else if (checkState == STATE_CHECK) {
			checkButton.setText(R.string.str_quan_check_text);
			checkButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_btn_check_selector, 0, 0, 0);
		} else if (checkState == STATE_ALREADY_CHECK) {
			checkButton.setEnabled(false);
			checkButton.setText(R.string.str_quan_already_check_text);
			checkButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_btn_check_selector, 0, 0, 0);
		}
	}

	/**
	 * The header starts INVISIBLE, which keeps its layout space, the post button stays hidden
	 * until a detail allows posting, and the tab indicator is GONE until there are at least two
	 * tabs.
	 */
	private void initViews() {
		toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		toolBar.setOnPostClickListener(this);
		toolBar.setOnMoreClickListener(this);

		quanLayout = findViewById(R.id.rl_quan_layout);
		quanLayout.setVisibility(View.INVISIBLE);
		avatarView = (ImageView) findViewById(R.id.iv_quan_avatar);
		titleView = (TextView) findViewById(R.id.tv_quan_title);
		topicView = (TextView) findViewById(R.id.tv_quan_topic);
		commentView = (TextView) findViewById(R.id.tv_quan_comment);
		checkButton = (TextView) findViewById(R.id.btn_quan_check);
		postButton = (TextView) findViewById(R.id.btn_quan_post);
		postButton.setVisibility(View.INVISIBLE);
		postButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);

		viewPager = (UIViewPager) findViewById(R.id.weiquan_viewpager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.weiquan_tab_widget);

		initErrorView();

		// 4 dp is converted to pixels for the gap between pages.
		viewPager.setPageMargin(DisplayUtils.dpToPx(this, 4.0F));
		FragmentManager manager = getSupportFragmentManager();
		adapter = new QuanTabAdapter(manager, "2");
		adapter.setQuanId(quanId);
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setVisibility(View.GONE);
	}

	/**
	 * The overlay goes into the window's decor view, centred at wrap_content size, so it sits over
	 * the whole window, toolbar included, rather than inside the content layout.
	 */
	private void initErrorView() {
		emptyView = new EmptyView(this);
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		decorView.addView(emptyView, lp);
		emptyView.setOnErrorClickListener(new RetryClickListener(this));
	}

	/**
	 * A null detail is ignored, leaving the views as initViews set them.
	 */
	final void showDetail(QuanDetail detail) {
		if (detail != null) {
			groupId = detail.getGroup_id();
			toolBar.setTitle(detail.getName());
			titleView.setText(detail.getIntr());
			quanLayout.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(this, detail.getLogo(), avatarView);
			String say_count = detail.getSay_count();
			String comment_count = detail.getComment_count();
			String topicLabel = getString(R.string.str_quan_topic_label,
					say_count);
			String commentLabel = getString(
					R.string.str_quan_comment_label, comment_count);
			topicView.setText(AppUtils.highlight(topicLabel, say_count));
			commentView.setText(AppUtils.highlight(commentLabel, comment_count));
			if (detail.is_care()) {
				checkState = STATE_CHECK;
			}
			// Checked after is_care, so when both flags are true the state ends as
			// STATE_ALREADY_CHECK; when neither is true the previous state stays.
			if (detail.is_check()) {
				checkState = STATE_ALREADY_CHECK;
			}
			updateCheckButton();

			if (detail.isOpen_say()) {
				postButton.setVisibility(View.VISIBLE);
			}
			tags = detail.getTags();
			List<QuanType> nav_tags = detail.getNav_tags();
			// Tabs are replaced only for a non-empty nav_tags list; an empty or null list keeps
			// the old tabs and the overlay.
			if (nav_tags != null && nav_tags.size() > 0) {
				adapter.setTabs(nav_tags);
				adapter.setSayListType(detail.getSay_list_type());
				adapter.notifyDataSetChanged();
				// The indicator is refreshed after the adapter so its titles follow the new tab
				// count.
				tabIndicator.notifyDataSetChanged();
				emptyView.hide();
				// A single tab shows the pager alone, without the indicator.
				if (nav_tags.size() > 1) {
					tabIndicator.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * When logged out this opens LoginActivity and leaves checking untouched; otherwise checking
	 * is set and STATE_ADD sends an AddNoticeRequest ("ADD_NOTICE_TASK") while STATE_CHECK sends a
	 * CheckQuanRequest ("CHECK_QUAN_TASK").
	 */
	private void onCheckClick() {
		if (!AppContext.getInstance().isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (!checking) {
			checking = true;
			if (checkState == STATE_ADD) {
				addNotice();
			} else if (checkState == STATE_CHECK) {
				String userId = AppContext.getInstance().getUserId();
				requestQueue.a(new CheckQuanRequest(userId, quanId, requestTag),
						new TaskResultListener(this, "CHECK_QUAN_TASK"));
			}
		}
	}

	private void addNotice() {
		String userId = AppContext.getInstance().getUserId();
		requestQueue.a(new AddNoticeRequest(userId, quanId, requestTag),
				new TaskResultListener(this, "ADD_NOTICE_TASK"));
	}

	private void onPostClick() {
		if (!AppContext.getInstance().isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, PostActivity.class);
			intent.putExtra("quanId", quanId);
			// The cast lets putExtra take the Serializable overload; a null tags list, as before
			// any detail is shown, passes through the cast.
			intent.putExtra("modelType", (ArrayList<QuanType>) tags);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		emptyView.hide();
		emptyView.setBackgroundDrawable(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quan_check:
			onCheckClick();
			break;
		case R.id.btn_quan_post:
			onPostClick();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_quanlist_layout);
		Intent intent = getIntent();
		quanId = intent.getStringExtra("quanId");
		dataFileName = String.format("quan_%1$s.data", quanId);
		initViews();
		// Set after initViews and before the cached detail is shown, so the cached flags can still
		// advance it.
		checkState = STATE_ADD;
		requestQueue = com.android.volley.b.f.a().b();
		// Cached data is drawn first; loadDetail then fetches a fresh copy.
		showDetail((QuanDetail) AppUtils.readObject(dataFileName));
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, handing over the tag shared by all of this activity's
		// requests.
		requestQueue.a(requestTag);
		super.onDestroy();
	}

}
