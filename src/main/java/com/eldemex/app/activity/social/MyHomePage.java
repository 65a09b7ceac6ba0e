/*
 * Shows one user's home page, with header profile, tag labels, a follow button and a
 * pull-to-refresh list of that user's articles. Profile data comes either from a SimilarUser
 * parcelable in the launching intent or, without it, from PersonDataNetService requests that
 * answer on the shared handler. Each worker class runs one HTTP request on a new thread and posts
 * a Message whose arg1 picks a branch in handler. Only handler touches views and articleList.
 * focusFlag mirrors the follow state the button shows, and AddAttention reads it to choose between
 * adding and cancelling.
 */
package com.eldemex.app.activity.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.NetWorkingWrongActivity;
import com.eldemex.app.activity.user.PersonDataNetService;
import com.eldemex.app.adapter.NewsAdapter;
import com.eldemex.app.data.PersonData;
import com.eldemex.app.data.SimilarUser;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.http.SquareHttpUtil;
import com.eldemex.app.model.Article;
import com.eldemex.app.model.OtherUserInfo;
import com.eldemex.app.model.OtherUserTags;
import com.eldemex.app.model.Tag;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;
import com.eldemex.app.view.LineLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHomePage extends Activity implements View.OnClickListener {

	private TextView dynamic, focus;
	private ImageView backBtn, chatImg, personBg;
	private CircleImageView logoImg;
	private PullToRefreshListView newList;
	private LineLayout labelLayout;
	private Context ctx;
	/**
	 * Profile values filled in onCreate from the intent; name and userPhoto are also forwarded to
	 * Chat.
	 */
	private String name, bgPhoto, isFollow, labels, userPhoto, signature;
	/**
	 * Id of the page owner, sent with every request here and compared with the logged-in id to
	 * hide the follow button on one's own page.
	 */
	private int userID;
	public ArrayList<OtherUserInfo> userInfo = new ArrayList<OtherUserInfo>();
	List<OtherUserTags> userTag = new ArrayList<OtherUserTags>();
	private NewsAdapter newAdapter;
	/**
	 * Articles shown so far; its first and last entries supply the insertTime anchors for
	 * pull-down and pull-up, and it is changed only in handler case 10 on the UI thread.
	 */
	private ArrayList<Article> articleList = new ArrayList<Article>();
	private List<Tag> tagsDatas = new ArrayList<Tag>();
	/**
	 * 1 after attentioned(), 0 after noAttention(); AddAttention sends "Cancel" for 1 and "add"
	 * for 0.
	 */
	private int focusFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_home_activity);
		ctx = this;
		backBtn = (ImageView) findViewById(R.id.back_btn);
		chatImg = (ImageView) findViewById(R.id.chat_img);
		logoImg = (CircleImageView) findViewById(R.id.logo_img);
		TextView titleTxt = (TextView) findViewById(R.id.title_txt);
		TextView userName = (TextView) findViewById(R.id.user_name);
		focus = (TextView) findViewById(R.id.focus);
		dynamic = (TextView) findViewById(R.id.dynamic);
		labelLayout = (LineLayout) findViewById(R.id.labels);
		personBg = (ImageView) findViewById(R.id.item_bg);
		labelLayout.setViewMargin(8);
		backBtn.setOnClickListener(this);
		chatImg.setOnClickListener(this);
		focus.setOnClickListener(this);
		newList = (PullToRefreshListView) findViewById(R.id.new_list);
		newAdapter = new NewsAdapter(this);
		newList.setAdapter(newAdapter);
		try {
			// With a "User" parcelable the profile is already at hand; otherwise the "name",
			// "userID" and "userPhoto" extras are read and info and tags are requested, their
			// replies arriving as handler cases 1 and 2.
			SimilarUser sUser = getIntent().getParcelableExtra("User");
			if (sUser != null) {
				sUser.getUserID();
				labels = getIntent().getExtras().getString("label");
				name = sUser.getNickName();
				userID = sUser.getUserID();
				userPhoto = sUser.getUserPhoto();
				signature = sUser.getSignature();
				isFollow = sUser.getIsFollow();
				bgPhoto = sUser.getBgPhoto();
				// Refresh listeners are attached only on this path.
				initPullToRefreshListView(newList, newAdapter);
				// The "label" extra is comma-separated; "a,b" gives two labels.
				String labelList[] = labels.split(",");
				if (labelList != null) {
					for (String label : labelList) {
						labelLayout.setTextColorsId(R.color.white);
						labelLayout.addLabel(ctx, label);
					}
				}
				if (!Tools.isEmpty(name)) {
					dynamic.setText(signature);
				}
				ImageLoader.getInstance().displayImage(bgPhoto, personBg);
			} else {
				name = getIntent().getExtras().getString("name");
				userID = getIntent().getExtras().getInt("userID");
				userPhoto = getIntent().getExtras().getString("userPhoto");
				PersonDataNetService.getInstance().getInfo(
						HLApplication.getInstance().getUserId(), userID,
						handler);
				PersonDataNetService.getInstance().getUserTags(handler,
						HLApplication.getInstance().getUserId(), userID);
			}
			// 判断是否关注
			new FollowOther(userID).start();
			if (!Tools.isEmpty(name)) {
				titleTxt.setText(name + "的主页");
				userName.setText(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageLoader.getInstance().displayImage(userPhoto.toString(), logoImg);
		// Anchor -1 makes ArticleList show a blocking progress dialog for this first load; the
		// sort type is empty.
		new ArticleList(userID, -1, "").start();
		// Hides the follow button on one's own page; handler case 1 applies the same rule.
		if (HLApplication.getInstance().getUserId() == userID) {
			focus.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 设置上拉下拉刷新的属性和事件
	private void initPullToRefreshListView(PullToRefreshListView newList,
			NewsAdapter newsAdapter) {
		// BOTH enables pull-down and pull-up, routed to MyOnRefreshListener2.
		newList.setMode(PullToRefreshBase.Mode.BOTH);
		newList.setOnRefreshListener(new MyOnRefreshListener2(newList));
		newList.setAdapter(newsAdapter);

	}

	// 下拉刷新，上拉加载更多
	class MyOnRefreshListener2 implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		// 下拉刷新
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Current date and time in abbreviated form, shown as the last-updated label.
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			try {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down anchors on the first entry: if its insertTime is 500 the request is
				// (userID, 500, "Down"). An empty list sends -1, which also opens the progress
				// dialog.
				if (articleList.size() > 0) {
					int currentID = articleList.get(0).getInsertTime();
					new ArticleList(userID, currentID, "Down").start();
				} else {
					new ArticleList(userID, -1, "Down").start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 上拉加载更多
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			try {
				// Pull-up anchors on the last entry, e.g. index 2 of a three-article list.
				if (articleList.size() > 0) {
					int currentID = articleList.get(articleList.size() - 1)
							.getInsertTime();
					new ArticleList(userID, currentID, "Up").start();
				} else {
					new ArticleList(userID, -1, "Up").start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.focus:
			// A new worker per tap; its direction is fixed by focusFlag when its run() starts.
			new AddAttention().start();
			break;
		case R.id.chat_img:
			Intent intent = new Intent();
			intent.setClass(MyHomePage.this, Chat.class);
			Bundle bundle = new Bundle();
			// Chat gets the user id as a string plus nickname and avatar.
			bundle.putString("toUserId", String.valueOf(userID).trim());
			bundle.putString("nickName", name);
			bundle.putString("avatarOther", userPhoto);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field of the Activity on the main thread, so handleMessage runs on the UI
	 * thread. arg1 codes: 1 profile, 2 tags, 3 network failure, 4 follow toggled, 6 avatar, 10
	 * article page, 44 following, 55 not following; other values reach default and are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			switch (msg.arg1) {
			case 2:
				// The loop walks all of tagsDatas, tags from earlier messages included, adding one
				// label each.
				tagsDatas.addAll((Collection<Tag>) msg.obj);
				for (Tag tag : tagsDatas) {
					labelLayout.setTextColorsId(R.color.white);
					labelLayout.addLabel(ctx, tag.getTagName());
				}
				break;
			case 1:
				dynamic.setText(PersonData.getInstance().getSignature());
				ImageLoader.getInstance().displayImage(
						PersonData.getInstance().getBgPhoto(), personBg);

				// Only "0" changes the button's visibility here; any other value leaves it as it
				// was.
				if ("0".equals(PersonData.getInstance().getIsFollow())) {// 1：已关注,
																			// 0：未关注
					// 刷新控件
					// 当没关注的时候，自己的主页隐藏关注框，别人的主页显示关注框
					if (HLApplication.getInstance().getUserId() != userID) {
						focus.setVisibility(View.VISIBLE);
					} else {
						focus.setVisibility(View.GONE);
					}
				}
				break;
			case 10:
				if (msg.obj != null) {
					try {
						// Relies on ArticleList sending an ArrayList<Article> together with code
						// 10.
						ArrayList<Article> page = (ArrayList<Article>) msg.obj;
						// articleList keeps everything shown so far; pull-down pages go first.
						if (msg.arg2 == 1) {
							articleList.addAll(0, page);
						} else {
							articleList.addAll(page);
						}
						// The adapter gets the same page in either direction; its placement there
						// is up to NewsAdapter.
						newAdapter.addData(page);
						newList.refreshDrawableState();
						// Ends the refresh animation; case 3 does the same on failure.
						newList.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				newList.onRefreshComplete();
				Intent intent = new Intent(MyHomePage.this,
						NetWorkingWrongActivity.class);
				// A failed load opens NetWorkingWrongActivity with request code 1000.
				startActivityForResult(intent, 1000);
				break;
			case 4:// 取消或者添加关注成功
				// focusFlag still holds the state from before the toggle, so 1 means the request
				// was a cancel.
				if (focusFlag == 1) {// (已关注)点击取消
					noAttention();
					Toast.makeText(ctx, "取消关注成功", Toast.LENGTH_SHORT).show();
					// Both branches break; without them case 4 would fall into case 6.
					break;
				} else {
					attentioned();
					Toast.makeText(ctx, "关注成功", Toast.LENGTH_SHORT).show();
					break;
				}
			case 6:
				// The local variable shadows the class name, hence the fully qualified cast.
				OtherUserInfo OtherUserInfo = (com.eldemex.app.model.OtherUserInfo) msg.obj;
				String user = OtherUserInfo.getUser().getUserPhoto();
				ImageLoader.getInstance().displayImage(user, logoImg);
				break;

			case 44:// 已关注
				attentioned();
				break;
			case 55:// 没有关注
				noAttention();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 已经关注设置相关变量
	 */
	private void attentioned() {
		// attentioned and noAttention keep focusFlag and the button look in step; they touch
		// views, so only handler calls them.
		focusFlag = 1;
		focus.setText("已关注");
		// Clears the plus icon that noAttention sets.
		focus.setCompoundDrawables(null, null, null, null);
		focus.setBackgroundResource(R.drawable.cancel_attention);
	}

	/**
	 * 没有关注设置相关变量
	 */
	private void noAttention() {
		focusFlag = 0;
		focus.setText("关注");
		Drawable drawable = getResources().getDrawable(R.drawable.plus);
		// Sizes the plus icon by its own intrinsic bounds so it shows without explicit setBounds.
		focus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
				null);
		focus.setBackgroundResource(R.drawable.add_attention);
	}

	/**
	 * 判断当前用户是否关注了该用户
	 * 
	 * @Message 1:已关注
	 */
	class FollowOther implements Runnable {
		private Thread mThread;
		int FollowUserID;

		public FollowOther(int userID) {
			FollowUserID = userID;
		}

		public void start() {
			mThread = new Thread(this);
			mThread.start();
		}

		@Override
		public void run() {
			Message msg = new Message();
			try {
				String result = HttpUtils.isFollowOther(FollowUserID);
				// Defaults to 55, so an empty reply reports "not following".
				msg.arg1 = 55;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							// The top-level "result" value is parsed again as JSON;
							// {"result":"{\"Message\":1}"} yields 44, any other Message stays 55.
							JSONObject ob = new JSONObject(res);
							int status = ob.getInt("Message");
							if (status == 1) {
								msg.arg1 = 44;
								// msg.obj text is not read by handler cases 44 and 55.
								msg.obj = "关注成功";
							} else {
								msg.obj = "已经关注过了";
							}
						}
					}

				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				// Any parse error also reports "not following", so the button shows the add state.
				msg.arg1 = 55;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}

		public void stop() {
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	/**
	 * 判断 取消或者添加关注 add 添加 Cancel 取消
	 */
	public class AddAttention implements Runnable {
		Thread mThread;
		private ProgressDialog progressDialog;
		private String type;// 添加还是删除标识

		public AddAttention() {
			try {
				// The dialog is shown in the constructor, on the caller's thread, before start()
				// launches the worker.
				progressDialog = ProgressDialog.show(getParent(), null,
						"正在获取数据...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// A released back key on the dialog dismisses it and
								// interrupts the worker. Returning false lets the key be handled
								// normally as well.
								stop();
								return false;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			// Reads focusFlag on the worker thread when run() begins.
			if (focusFlag == 0) {
				type = "add";
			} else {
				type = "Cancel";
			}
			String result = HttpUtils.getAddAttention(userID, type);
			Dbg.debug("取消关注== " + result);
			Message msg = new Message();
			msg.arg1 = 1;
			Dbg.debug("删除或者添加标签成功或者失败== " + result);
			JsonParser parser = new JsonParser();
			// Stays false when result is null or malformed, giving arg1 5.
			Boolean status = false;
			try {
				JsonElement jsonEl = parser.parse(result);
				// Expects {"result":{"result":true}}; true gives code 4.
				status = jsonEl.getAsJsonObject().get("result")
						.getAsJsonObject().get("result").getAsBoolean();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (progressDialog != null) {// 取消弹出菜单
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (status) {// 当返回为true，操作成功
				msg.arg1 = 4;
			} else {
				// Code 5 has no case in handler, so a failure only closes the dialog.
				msg.arg1 = 5;
			}
			handler.sendMessage(msg);
		}

		public void start() {
			mThread = new Thread(this);
			mThread.start();
		}

		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	/**
	 * 获取文章列表
	 * 
	 */
	public class ArticleList implements Runnable {
		private ProgressDialog progressDialog;
		private Thread mThread;
		private int userID;
		private String sortBy;
		private int currentId;

		public ArticleList(int userID, int currentId, String type) {
			// Only first loads (anchor -1) show a blocking dialog; pulls rely on the list's own
			// refresh indicator.
			if (currentId == -1) {
				startProgress();
			}
			this.userID = userID;
			this.currentId = currentId;
			this.sortBy = type;
		}

		private void startProgress() {
			try {
				progressDialog = ProgressDialog.show(MyHomePage.this, null,
						"正在获取数据...", true);
				progressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// Only a released back key dismisses and interrupts; returning
								// false leaves the key to normal handling.
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
									stop();
								return false;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			String result = HttpUtils.getArticleList(userID, currentId, sortBy);
			Dbg.debug("新闻列表 == " + result);
			Message msg = new Message();
			msg.arg1 = 10;
			msg.obj = result;
			if (TextUtils.isEmpty(result)) {
				// An empty reply becomes code 3, which ends the refresh and opens the
				// network-error screen.
				msg.arg1 = 3;
				msg.obj = "网络链接失败";
			} else {
				try {
					Gson json = new Gson();
					JsonParser parser = new JsonParser();
					// Expects {"result":[...]}; Gson maps each array element to an Article.
					JsonObject jsonObject = parser.parse(result).getAsJsonObject();
					JsonArray jsonArray = jsonObject.getAsJsonArray("result");
					// Only the page just fetched is sent; the handler merges it into
					// articleList on the UI thread, so later pulls anchor on everything shown.
					ArrayList<Article> page = json.fromJson(jsonArray.toString(),
							new com.google.gson.reflect.TypeToken<List<Article>>() {
							}.getType());
					msg.obj = page;
					// Tells handler where to insert: 1 for "Down", 0 for "Up" and for the initial
					// "".
					msg.arg2 = "Down".equals(sortBy) ? 1 : 0;
					System.out.println(msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure is reported the same way as a network failure.
					msg.arg1 = 3;
					msg.obj = "网络链接失败";
				}
			}
			if (progressDialog != null) {// 取消弹出菜单
				progressDialog.dismiss();
				progressDialog = null;
			}
			handler.sendMessage(msg);
		}

		public void start() {
			mThread = new Thread(this);
			mThread.start();
		}

		public void stop() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	/**
	 * Loads another user's info through SquareHttpUtil, copies its tags into userTag, adds the
	 * user to userInfo and posts the avatar as code 6.
	 */
	class GetUserInfo implements Runnable {

		int OtherUser_id;

		public GetUserInfo(int userId) {
			OtherUser_id = userId;
		}

		@Override
		public void run() {
			String result = SquareHttpUtil.getOtherUserInfo(OtherUser_id);
			System.out.println("个人info=" + result);
			Message msg = new Message();
			// msg.arg1 stays 0 unless the parsed result flag is true, and 0 matches no handler
			// case.
			boolean empty = TextUtils.isEmpty(result);
			try {
				if (!empty) {
					JSONObject ob;
					ob = new JSONObject(result);

					if (ob != null && ob.has("result")) {
						Gson gson = new Gson();

						// The reply is read as a map whose "result" key holds the OtherUserInfo.
						Map<Object, OtherUserInfo> LiveBean = gson
								.fromJson(
										result,
										new TypeToken<Map<Object, OtherUserInfo>>() {
										}.getType());
						com.eldemex.app.model.OtherUserInfo info = new com.eldemex.app.model.OtherUserInfo();
						OtherUserInfo OtherUserInfo = LiveBean.get("result");
						if (OtherUserInfo.isResult()) {
							List<OtherUserTags> tags = OtherUserInfo.getTags();
							// Each tag is copied field by field into a new OtherUserTags before
							// being added to userTag.
							for (int i = 0; i < tags.size(); i++) {
								OtherUserTags otherUserTags = new OtherUserTags();

								otherUserTags.setArticleCount(tags.get(i)
										.getArticleCount());
								otherUserTags.setIconUrl(tags.get(i)
										.getIconUrl());
								otherUserTags.setIsDelete(tags.get(i)
										.getIsDelete());
								otherUserTags.setIsLeaf(tags.get(i).getIsLeaf());
								otherUserTags
										.setTagName(tags.get(i).getTagName());
								otherUserTags
										.setTagType(tags.get(i).getTagType());
								otherUserTags.setTreeCode(tags.get(i)
										.getTreeCode());
								userTag.add(otherUserTags);

							}
							info.setUser(OtherUserInfo.getUser());

							userInfo.add(info);

							if (userInfo.size() > 0) {

								msg.arg1 = 6;
								msg.obj = OtherUserInfo;
								System.out.println(OtherUserInfo.getUser()
										.getUserPhoto()
										+ "9090");

							}

						}
						// Sent only when the reply has a top-level "result"; otherwise no message
						// is posted.
						handler.sendMessage(msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
