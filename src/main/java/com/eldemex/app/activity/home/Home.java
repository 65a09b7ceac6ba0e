/*
 * Builds the home screen as a strip of tag tabs above a ViewPager whose pages are child activities
 * hosted through a LocalActivityManager. Tags are read as JSON from shared preferences and
 * filtered to entries of type 1. That list drives both the RadioButton strip and the pages. The
 * rebuild runs on handler message 1, which is sent at creation, on two broadcasts and when the tag
 * picker returns data. Checking a tab moves the indicator, scrolls the strip and switches the
 * page, while swiping a page clicks the tab at the same index, so both stay in step by a shared
 * index. Most actions send users with no positive user id to the login screen.
 */
package com.eldemex.app.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldemex.app.AppManager;
import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.SenPictureActivity;
import com.eldemex.app.activity.user.LoginAc;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.model.Tag;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.AdvViewPager;
import com.eldemex.app.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 首页activity
 * 
 */
public class Home extends Activity implements View.OnTouchListener {

	/**
	 * Opens the personal issue screen on click, and is the button whose screen position onTouch
	 * reads and restores.
	 */
	private Button personBtn;
	private RelativeLayout ly;
	/**
	 * Offset between the touch point and the view's margins, recorded on ACTION_DOWN and used on
	 * ACTION_MOVE.
	 */
	private int _xDelta;
	private int _yDelta;

	/**
	 * Screen position of personBtn, read again on every touch event and written back to the button
	 * on release.
	 */
	int personBtnX;
	int personBtnY;

	private SyncHorizontalScrollView mHsv; // 自定义的HorizontalScrollView
	private RadioGroup rg_nav_content; // 存放标签内容布局,即RadioGroup
	private ImageView iv_nav_indicator; // 导航指示图片
	private RelativeLayout rl_nav; // 包含SyncHorizontalScrollView的RelativeLayout
	private LayoutInflater mInflater;
	/**
	 * One quarter of the screen width; every tab and the indicator use it, so four tabs fit on
	 * screen at once.
	 */
	private int indicatorWidth; // 指示按钮的宽度

	public ViewPager vpViewPager = null; // 添加多个VIEW的ViewPager
	/**
	 * Decor views of the hosted child activities, one per type-1 tag in tab order, rebuilt on each
	 * handler message 1.
	 */
	public List<View> views = null;

	public int originalIndex = 0;

	public ImageView cursor = null;
	public Animation animation = null;
	public int offset;
	public int cursorWidth;

	public AdvViewPager vpAdv = null;
	public ViewGroup vg = null;
	public ImageView[] imageViews = null;
	public List<View> advs = null;
	public int currentPage = 0;

	public MyPagerAdapter adapter;

	/**
	 * Hosts the per-tag child activities; the true argument puts it in single mode, where only one
	 * child is resumed at a time.
	 */
	LocalActivityManager manager = null; // 顶嵌Activity

	private static Boolean isExit = false;

	/**
	 * Kept so each rebuild can pass the state Home was created with to dispatchCreate.
	 */
	private Bundle saveInstance;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.homepage_layout);
		AppManager.getAppManager().addActivity(this); // this 加入管理

		// Created before the first rebuild message, because the handler starts every page through
		// it.
		manager = new LocalActivityManager(Home.this, true);

		saveInstance = savedInstanceState;

		findViewById();

		// Both receivers stay registered until onDestroy unregisters them.
		IntentFilter sysTagChangeFilter = new IntentFilter("android.intent.action.sysTagChange"); // 定义一个IntentFilter对象
		registerReceiver(sysTagChange, sysTagChangeFilter);

		IntentFilter LoginIntentFilter = new IntentFilter("android.intent.action.hanliuquanload"); // 定义一个IntentFilter对象
		registerReceiver(loadReceiver, LoginIntentFilter);

		// The message is queued, so the first build of tabs and pages runs after onCreate returns.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored user id is copied into the application on every resume. A logged-in user with
		// no saved tags (null parse or empty list) gets a toast telling them to pick stars via the
		// plus button.
		SpManager spManager = new SpManager(this);
		String tags = spManager.getStringSp("Tags", "Tag");
		Gson gson = new Gson();
		ArrayList<Tag> tagAll = gson.fromJson(tags, new TypeToken<List<Tag>>() {
		}.getType());
		int userID = spManager.getIntSp("User", "UserId");
		HLApplication.getInstance().setUserId(userID);
		if (userID > 0 && (tagAll == null || tagAll.size() <= 0)) {
			Tools.showToast(Home.this, "点击加号，选择要关注的明星");
		}
	}

	/**
	 * Opens the tag picker when Tag.SysTags is empty; otherwise it rebuilds tabs and pages.
	 */
	BroadcastReceiver loadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (Tag.SysTags.size() <= 0) {
					Intent in = new Intent(Home.this, AttentionStar.class);
					in.putExtra("tag", "请选择标签");
					startActivity(in);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}
	};

	BroadcastReceiver sysTagChange = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				handler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Created with the no-argument constructor, so it runs on the thread that created the
	 * activity. Message 0 shows msg.obj as a toast; message 1 rebuilds the tab strip and the pages
	 * from the stored tags.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 0:

				if (msg.obj != null) {
					Tools.showToast(Home.this, "" + msg.obj.toString());
				}

				break;

			case 1: {
				SpManager spManager = new SpManager(Home.this);
				String tags = spManager.getStringSp("Tags", "Tag");
				Gson gson = new Gson();
				// Null entries and tags whose type is not 1 are dropped. For example, stored [A
				// type 1, B type 2, C type 1] yields tabs A and C with ids 0 and 1, matching pages
				// 0 and 1.
				ArrayList<Tag> tagAll = new ArrayList<Tag>();
				ArrayList<Tag> tagStar = gson.fromJson(tags, new TypeToken<List<Tag>>() {
				}.getType());
				// With nothing stored, the parse gives null and the current tabs and pages are
				// left unchanged.
				if (tagStar != null) {
					int len = tagStar.size();
					for (int i = 0; i < len; i++) {
						Tag tag = tagStar.get(i);
						if (tag != null) {
							if (tag.getTagType() == 1) {
								tagAll.add(tag);
							}
						}
					}

					initView(tagAll);

					views = new ArrayList<View>();
					// Clears the previous child activities so each rebuild starts fresh ones for
					// the current tag set.
					manager.removeAllActivities();
					// 调用方法恢复顶嵌activity状态
					manager.dispatchCreate(saveInstance);
					// 为每个标签加载一个子页面
					int tagSize = tagAll.size();
					// Page i hosts HomePageInner with the tag name under "key", under child id i,
					// the same index as its tab id.
					for (int i = 0; i < tagSize; i++) {
						Tag tag = tagAll.get(i);

						if (tag != null) {
							if (tag.getTagType() == 1) {
								Intent intent = new Intent(Home.this, HomePageInner.class);
								intent.putExtra("key", tag.getTagName());
								views.add(getView("" + i, intent));
							}
						}
					}

					// Keeps up to two pages on each side of the current one attached.
					vpViewPager.setOffscreenPageLimit(2);
					// A new adapter is made on every rebuild. The pager starts at page 0, which
					// matches check(0) in initNavigationHSV.
					adapter = new MyPagerAdapter(views); // 构造PagerAdapter
					vpViewPager.setAdapter(adapter); // 设置PagerAdapter
					vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
					vpViewPager.setCurrentItem(0); // 初始显示的页面
					vpViewPager.refreshDrawableState();
					adapter.notifyDataSetChanged();
				}
			}
				break;

			default:
				break;

			}

		}

	};

	// 根据Tag和Intent添加Activity子页面
	private View getView(String id, Intent intent) {
		// Starts the child activity under the given id and uses its window's decor view as the
		// page content.
		return manager.startActivity(id, intent).getDecorView();

	}

	/**
	 * Request code 100 is what onActivityResult matches to trigger a rebuild.
	 */
	public void homepageImageMoreClick(View view) {
		if (HLApplication.getInstance().getUserId() <= 0) {
			Intent intent = new Intent(this, LoginAc.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, AttentionStar.class);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the tag picker's request code is handled; any non-null data intent rebuilds,
		// whatever the result code.
		if (requestCode == 100) {
			if (data != null) {
				handler.sendEmptyMessage(1);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Logged-in users get the slidemenu broadcast with flag "0"; others go to login.
	 */
	public void xx(View view) {
		if (HLApplication.getInstance().getUserId() > 0) {
			Intent intent1 = new Intent("android.intent.action.slidemenu");
			intent1.putExtra("flag", "0");
			sendBroadcast(intent1);
		} else {
			Intent mIntent = new Intent(this, LoginAc.class);
			startActivity(mIntent);
		}
	}

	public void IssueWriteClick(View view) {
		if (HLApplication.getInstance().getUserId() <= 0) {
			Intent intent = new Intent(this, LoginAc.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, SenPictureActivity.class);
			startActivity(intent);
		}
	}

	@SuppressLint("NewApi")
	private void findViewById() {
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		vpViewPager = (ViewPager) findViewById(R.id.HomePageViewPager);
		personBtn = (Button) findViewById(R.id.homepage_loadPersonIssue);

		ly = (RelativeLayout) findViewById(R.id.homepageRoot);

		// Logged-in users reach HomePersonIssue only when at least one type-1 tag is stored; with
		// none, a toast asks them to pick tags. If nothing is stored at all, nothing happens.
		personBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (HLApplication.getInstance().getUserId() <= 0) {
					Intent intent = new Intent(Home.this, LoginAc.class);
					startActivity(intent);
				} else {

					SpManager spManager = new SpManager(Home.this);
					String tags = spManager.getStringSp("Tags", "Tag");
					Gson gson = new Gson();
					ArrayList<Tag> tagAll = gson.fromJson(tags, new TypeToken<List<Tag>>() {
					}.getType());
					if (tagAll != null) {
						int len = tagAll.size();
						List<Tag> tempList = new ArrayList<Tag>();
						for (int i = 0; i < len; i++) {
							Tag tag = tagAll.get(i);
							if (tag.getTagType() == 1) {
								tempList.add(tag);
							}
						}

						if (tempList != null) {
							if (tempList.size() <= 0) {
								Toast.makeText(Home.this, "请选择标签", 1000).show();
								return;
							}
						}
						Intent intent = new Intent();
						intent.setClass(Home.this, HomePersonIssue.class);
						startActivity(intent);
						// The slide transition is set through the parent activity.
						getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
					}
				}
			}
		});

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();

		int[] location = new int[2];
		personBtn.getLocationOnScreen(location);
		personBtnX = location[0];
		personBtnY = location[1];

		// 取得屏幕的宽
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;

		// Masking removes the pointer index bits, so secondary-pointer down and up events reach
		// their own cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			_xDelta = X - lParams.leftMargin;
			_yDelta = Y - lParams.topMargin;
			break;
		case MotionEvent.ACTION_UP: {

			// Writes back the on-screen position read at the start of this same event.
			personBtn.setX(personBtnX);
			personBtn.setY(personBtnY);

			Intent intent = new Intent();
			intent.setClass(this, HomePersonIssue.class);
			startActivity(intent);
			getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

		}

			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			break;
		case MotionEvent.ACTION_POINTER_UP:

			break;
		case MotionEvent.ACTION_MOVE:
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			layoutParams.rightMargin = _xDelta - X;

			if (layoutParams.leftMargin > screenWidth) {
				layoutParams.leftMargin = screenWidth;
			}

			if (layoutParams.rightMargin < 0) {
				layoutParams.rightMargin = 0;
			}
			view.setLayoutParams(layoutParams);
			break;
		}
		ly.invalidate();
		// Returning true keeps this listener receiving the rest of the gesture.
		return true;
	}

	// 根据屏幕像素数量来初始化导航栏
	private void initView(ArrayList<Tag> tags) {

		// 得到分辨率的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// For example, a 1080-pixel-wide screen gives 270-pixel tabs and indicator.
		indicatorWidth = dm.widthPixels / 4; // 计算指示按钮的宽度

		// 调整iv_nav_indicator的宽度
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);

		// 初始化HorizontalScrollView Item
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mInflater must be set before this call, since initNavigationHSV inflates each tab with
		// it.
		initNavigationHSV(tags);
	}

	/**
	 * 初始化HorizontalScrollView,即HorizontalScrollView的子项
	 */
	private void initNavigationHSV(ArrayList<Tag> tags) {
		// Old tabs are removed first, so repeated rebuilds do not stack tabs.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			Tag tag = tags.get(i);
			System.out.println("tag.getTagType()==" + tag.getTagType());
			if (tag.getTagType() == 1) {
				// 利用inflate方式为HorizontalScrollView添加内容,注意这里最后一个参数要为null

				RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);

				// The id is the index in the filtered list, so tab ids, child indexes and page
				// indexes coincide; setListener relies on this.
				rb.setId(i);
				rb.setSingleLine(true);
				rb.setText(tag.TagName);
				rb.setTextSize(18);
				rb.setBackgroundColor(Color.parseColor("#ffffff"));
				// The item was inflated with a null root, so these params set its size: one
				// indicator width by full height.
				rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				rg_nav_content.addView(rb);
			}

		}

		// On the first build no checked-change listener exists yet, so this initial check does not
		// animate or move the pager.
		rg_nav_content.check(0);
		rg_nav_content.invalidate();
		setListener();
	}

	/**
	 * Left edge the indicator was last moved to, used as the start of the next animation.
	 */
	private int currentIndicatorLeft = 0;

	private void setListener() {
		// checkedId is used both as a child index and as a page index.
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checkedId" + checkedId);
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// Slides the indicator from its last left edge to the checked tab's left edge
					// in 100 ms. FillAfter keeps it there after the animation ends.
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);

					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					iv_nav_indicator.startAnimation(animation);
					vpViewPager.setCurrentItem(checkedId);
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
					View currentView = (RadioButton) rg_nav_content.getChildAt(checkedId);
					View firstView = (RadioButton) rg_nav_content.getChildAt(1);
					// Scrolls so the checked tab sits where the second tab sits. With 270-pixel
					// tabs, checking tab 3 (left 810) scrolls by 810 - 270 = 540. For tabs 0 and 1
					// the target is 0 minus the second tab's left, at or before the strip's start.
					int position = checkedId > 1 ? currentView.getLeft() : 0;
					position = firstView == null ? position : position - firstView.getLeft();

					// 将容器HorizontalScrollView自动滚到选中项
					mHsv.smoothScrollTo(position, 0);

				}
			}
		});
	}

	/**
	 * Same behaviour as xx: slidemenu broadcast for logged-in users, login screen otherwise.
	 */
	public void openSlideMenu(View view) {
		if (HLApplication.getInstance().getUserId() > 0) {
			Intent intent1 = new Intent("android.intent.action.slidemenu");
			intent1.putExtra("flag", "0");
			sendBroadcast(intent1);
		} else {
			Intent mIntent = new Intent(this, LoginAc.class);
			startActivity(mIntent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isExit = true;
		// Unregisters the two receivers registered in onCreate. It also passes whether Home is
		// finishing, so the child activities are destroyed with it.
		unregisterReceiver(sysTagChange);
		unregisterReceiver(loadReceiver);
		manager.dispatchDestroy(isFinishing());
	}

	/**
	 * Turns a page swipe into a click on the tab at the same index, which runs onCheckedChanged to
	 * move the indicator and scroll the strip.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// 对应页面填充tag
			if (rg_nav_content!=null && rg_nav_content.getChildCount() > index) {
				((RadioButton) rg_nav_content.getChildAt(index)).performClick();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 
	 * 普通适配器
	 * 
	 */
	@SuppressWarnings("deprecation")
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * The same list the handler built; the adapter does not copy it.
		 */
		private List<View> views;

		public MyPagerAdapter(List<View> views) {

			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as the key.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (views.size() > 0 && views.get(position) != null)

				((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(views.get(position));
			// Each attached page view is tagged with "xx" followed by its position.
			views.get(position).setTag("xx" + position);
			return views.get(position);
		}

		/** 返回指定位置的view */
		public View getItemAtPosition(int position) {
			return views.get(position);
		}
	}
}
