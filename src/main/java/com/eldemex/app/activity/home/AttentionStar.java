/*
 * Lets the user page through star tags fetched from the server, shown in six image/button slots,
 * and follow or unfollow them before submitting the changes. getSatr worker threads fetch page 1
 * or 2 and append the result to selectStars. ModifyUserTag posts the pending DelTags and NewTags
 * to the server. Both report back through handler: message 1 redraws the current page, and message
 * 3 rewrites the locally stored tag list, broadcasts a change and closes the screen. Button clicks
 * only edit the pending lists and focusNumber, so nothing is sent until ok or a back-key press
 * starts ModifyUserTag.
 */
package com.eldemex.app.activity.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldemex.app.R;
import com.eldemex.app.data.HomePageSelectStar;
import com.eldemex.app.data.HomePageStarTag;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 首页_明星；
 */
public class AttentionStar extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Six parallel slots filled by initIds: images[i], buttons[i] and the i-th tag of the current
	 * page all share index i.
	 */
	private ArrayList<ImageView> images = new ArrayList<ImageView>();
	private ArrayList<Button> buttons = new ArrayList<Button>();
	private PopupWindow popWindow = null;
	/**
	 * Pages in the order their fetches succeeded; the first page shown is element 0 and the second
	 * is the last element.
	 */
	private ArrayList<HomePageSelectStar> selectStars = new ArrayList<HomePageSelectStar>();
	private Boolean isFirstPage = true;
	/**
	 * Pending unfollows and follows. btnTag keeps a tag name out of both lists at once, because a
	 * toggle back removes it from the opposite list instead of adding it.
	 */
	private ArrayList<Tag> DelTags = new ArrayList<Tag>();
	private ArrayList<Tag> NewTags = new ArrayList<Tag>();
	/**
	 * Number of followed tags counted so far, capped at 6 by btnTag. Loading adds the followed
	 * tags of each newly fetched page, and clicks adjust it.
	 */
	private int focusNumber = 0;
	private TextView firstPage,secondPage;
	/**
	 * Created while the activity is constructed on the main thread, so the worker threads'
	 * messages are handled on the UI thread where views may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 0 carries an optional text to toast, such as a failed fetch or an empty
			// page.
			case 0:
				// 异步访问HTTP网络地址显示结果处理
				if (msg.obj != null) {
					Tools.showToast(AttentionStar.this, msg.obj.toString());
				}
				break;
			case 1:
				// A page switch changes isFirstPage before sending 1, so this picks which loaded
				// page to draw and highlights the matching page label.
				if (!isFirstPage) {
					HomePageSelectStar selectStar = selectStars.get(selectStars
							.size() - 1);
					loadImages(selectStar, msg);
					firstPage.setTextColor(Color.parseColor("#cecece"));
					secondPage.setTextColor(Color.parseColor("#e44877"));
				} else {
					// Nothing has loaded yet, for example after page 1 failed, so there is nothing
					// to draw.
					if (selectStars.isEmpty()) {
						break;
					}
					HomePageSelectStar selectStar = selectStars.get(0);
					loadImages(selectStar, msg);
					firstPage.setTextColor(Color.parseColor("#e44877"));
					secondPage.setTextColor(Color.parseColor("#cecece"));
				}
				break;
			// Message 3 arrives from ModifyUserTag for success, failure and exception alike,
			// carrying the toast text in msg.obj.
			case 3:
				// 保存修改后的用户标签
				int newLen = NewTags.size();
				int delLen = DelTags.size();
				SpManager sp = new SpManager(AttentionStar.this);
				String tags = sp.getStringSp("Tags", "Tag");
				Gson gson = new Gson();
				ArrayList<Tag> tagList = gson.fromJson(tags,
						new TypeToken<List<Tag>>() {
						}.getType());
				if (tagList == null) {
					tagList = new ArrayList<Tag>();
				}
				// Snapshot used for lookups and iteration, so tagList can be added to and removed
				// from inside the loops without a ConcurrentModificationException.
				ArrayList<Tag> op = (ArrayList<Tag>) tagList.clone();
				int i;
				// Appends each new tag whose name is not already stored. Example: stored [A, B],
				// NewTags [C, A] gives [A, B, C].
				if (NewTags.size() > 0) {
					boolean isHave = false;
					for (i = 0; i < newLen; i++) {
						Tag tempTag = NewTags.get(i);
						String newTagName = tempTag.getTagName();
						for (Tag tag : op) {
							String tagName = tag.getTagName();
							if (newTagName != null && newTagName.equals(tagName)) {
								isHave = true;
								break;
							} else if (newTagName != null
									&& !newTagName.equals(tagName)) {
								isHave = false;
							}
						}
						if (!isHave) {
							tagList.add(tempTag);
						}
					}
				}
				// Removes every stored tag whose trimmed name matches a pending unfollow.
				// Continuing the example, DelTags [B] leaves [A, C].
				if (DelTags.size() > 0) {
					for (i = 0; i < delLen; i++) {
						String newTagName = DelTags.get(i).getTagName().trim();
						for (Tag tag : op) {
							String tagName = tag.getTagName().trim();
							if (newTagName != null && newTagName.equals(tagName)) {
								boolean isSucess = tagList.remove(tag);
								System.out.println("删除成功" + isSucess);
							}
						}
					}
				}

				// The merged list replaces the stored one, then the broadcast lets other screens
				// reload their tags before this one finishes.
				String tagsStr = gson.toJson(tagList);
				sp.setStringSp("Tags", tagsStr, "Tag");
				Intent tagChangeIntent = new Intent(
						"android.intent.action.sysTagChange");
				AttentionStar.this.sendBroadcast(tagChangeIntent);
				Tools.showToast(AttentionStar.this, (String) msg.obj);
				AttentionStar.this.finish();
				break;
			}
		}

		// Fills each slot from the page's tag at the same index, and hides slots past the end of
		// the tag list.
		private void loadImages(HomePageSelectStar selectStar, Message msg) {
			for (int i = 0; i < images.size(); i++) {
				if (i < selectStar.tags.size()) {
					HomePageStarTag tag = selectStar.tags.get(i);
					if (tag != null) {
						Tools.loadImageFromURL(images.get(i),
								tag.IconUrl);
						RelativeLayout parent = (RelativeLayout) images.get(i)
								.getParent();
						// 0 is View.VISIBLE. Slots hidden by a shorter page must be shown again
						// when a longer page is drawn.
						parent.setVisibility(0);
						// ArticleCount serves as the follow flag here: 0 shows the follow button
						// with its plus icon, 1 shows the unfollow button.
						if (tag.ArticleCount == 0) {
							buttons.get(i).setText("关注");
							Drawable left = AttentionStar.this.getResources()
									.getDrawable(R.drawable.homepage_pluse);
							buttons.get(i).setCompoundDrawablesWithIntrinsicBounds(
									left, null, null, null);
						} else if (tag.ArticleCount == 1) {
							// Only a fetch result carries msg.obj, while page switches send empty
							// messages. This way each page's followed tags are counted once, on
							// first load. Example: page 1 with two followed tags sets focusNumber
							// to 2, and flipping back to it adds nothing.
							if (msg.obj != null) {
								focusNumber++;
							}
							buttons.get(i).setText("取消关注");
							buttons.get(i).setCompoundDrawablesWithIntrinsicBounds(
									null, null, null, null);
						}
					}
				} else {
					RelativeLayout parent = (RelativeLayout) images.get(i)
							.getParent();
					// 4 is View.INVISIBLE, which keeps the slot's space in the layout.
					parent.setVisibility(4);
				}
			}
		}
	};
	private GestureDetector gestureDetector = null;
	View touch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_select_star);
		// Swipes on the touch view and on the activity both go to this detector, which calls
		// onFling below.
		gestureDetector = new GestureDetector(this);
		initIds();
		// 显示传入的标签
		Intent intent = getIntent();
		if (intent.hasExtra("tag")) {
			String str = intent.getStringExtra("tag");
			Tools.showToast(this, str);
		}
		// 异步访问网络获取明星标签

		@SuppressWarnings("unused")
		getSatr getSatr = new getSatr(1);
		touch = findViewById(R.id.touch);
		touch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	public void touch(View view) {

	}

	/***
	 * 返回键响应
	 */

	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back press with pending changes starts the upload, but the event is still passed on to
		// the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 判断标签是否已改
			if (DelTags.size() > 0 || NewTags.size() > 0) {
				@SuppressWarnings("unused")
				ModifyUserTag modifyMyInfo = new ModifyUserTag();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void initIds() {
		firstPage=(TextView)findViewById(R.id.homePageSelectStarFirstPage);
		secondPage=(TextView)findViewById(R.id.homePageSelectStarSecondPage);
		images.add((ImageView) findViewById(R.id.homePageSelectStarImage1));
		images.add((ImageView) findViewById(R.id.homePageSelectStarImage2));
		images.add((ImageView) findViewById(R.id.homePageSelectStarImage3));
		images.add((ImageView) findViewById(R.id.homePageSelectStarImage4));
		images.add((ImageView) findViewById(R.id.homePageSelectStarImage5));
		images.add((ImageView) findViewById(R.id.homePageSelectStarImage6));
		buttons.add((Button) findViewById(R.id.homePageSelectStarFocus1));
		buttons.add((Button) findViewById(R.id.homePageSelectStarFocus2));
		buttons.add((Button) findViewById(R.id.homePageSelectStarFocus3));
		buttons.add((Button) findViewById(R.id.homePageSelectStarFocus4));
		buttons.add((Button) findViewById(R.id.homePageSelectStarFocus5));
		buttons.add((Button) findViewById(R.id.homePageSelectStarFocus6));

		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setOnClickListener(new clickListener());
		}
	}

	public void SelectStarBackClick(View view) {
		// Going back never fetches, because page 1 is element 0 of selectStars once any fetch has
		// succeeded.
		isFirstPage = true;
		handler.sendEmptyMessage(1);
	}

	public void SelectStarForwardClick(View view) {
		isFirstPage = false;
		// Page 2 is fetched only while at most one page is loaded. After that, the last loaded
		// page is redrawn.
		if (selectStars.size() <= 1) {
			@SuppressWarnings("unused")
			getSatr getSatr = new getSatr(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Leaves without submitting, so pending follow changes are dropped.
	 */
	public void back(View view) {
		finish();
	}

	public void ok(View view) {
		if (DelTags.size() > 0 || NewTags.size() > 0) {
			// 提交到服务器
			@SuppressWarnings("unused")
			ModifyUserTag modifyMyInfo = new ModifyUserTag();
		} else {
			finish();
		}
	}

	/**
	 * Shown when a seventh follow is attempted. The background drawable lets the focusable popup
	 * be dismissed by the back key or an outside touch, and the sure button dismisses it too.
	 */
	private void setupPopWindow() {
		View reportView = LayoutInflater.from(this).inflate(
				R.layout.homepage_addstar_notice, null);
		// The window is built once with the first inflated view and reused on later calls.
		if (popWindow == null) {
			popWindow = new PopupWindow(reportView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		popWindow.setFocusable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		if (buttons.get(0) != null) {
			popWindow.showAtLocation(buttons.get(0), Gravity.CENTER, 0, 0);
		}
		popWindow.update();

		Button homePageAddStarNoticeSure = (Button) reportView
				.findViewById(R.id.homePageAddStarNoticeSure);
		homePageAddStarNoticeSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
			}
		});
	}

	/**
	 * Fetches one page of star tags on its own thread while a modal loading dialog is shown.
	 */
	class getSatr implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int pageIndex;

		public getSatr(int pageIndex) {
			try {
				progressDialog = ProgressDialog.show(AttentionStar.this, null,
						"正在加载...", true);
				// A released back key on the loading dialog dismisses it and interrupts the worker
				// thread.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				this.pageIndex = pageIndex;
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void run() {
			try {
				// The second argument, 6, equals the number of slots.
				String result = HttpUtils.getSatr(pageIndex, 6);
				Message msg = new Message();
				// 异步执行返回结果解析
				msg.what = 0;
				// A null result throws here and goes to the catch block, which reports the network
				// failure toast.
				if (result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}
				if (!TextUtils.isEmpty(result)) {
					JSONObject ob;
					ob = new JSONObject(result);
					if (ob != null) {
						// 处理明星标签
						HomePageSelectStar selectStar = new HomePageSelectStar();
						selectStar.jsonToStr(ob.getJSONObject("result"));
						// Only a page with at least one tag is stored and drawn. An empty page is
						// reported as having no more stars, and selectStars is unchanged.
						if (selectStar != null
								&& selectStar.tags
										.size() > 0) {
							selectStars.add(selectStar);
							msg.what = 1;
							msg.obj = "有明星";
						} else {
							msg.obj = "没有明星了";
						}
					}
				}
				// The dialog is dismissed before the message is sent, so stop has nothing left to
				// dismiss later.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				AttentionStar.this.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				stop();
				AttentionStar.this.handler.sendMessage(AttentionStar.this.handler.obtainMessage(0, "网络链接失败"));
			}
		}

		/**
		 * Called from the dialog's back key or after an exception. It dismisses the dialog at most
		 * once and interrupts the worker.
		 */
		public void stop() {
			if (progressDialog != null) {
				// 关闭进度条
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	/**
	 * Sends the pending unfollows and follows to the server on its own thread, and mirrors a
	 * successful change in the shared Tag.SysTags list.
	 */
	class ModifyUserTag implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;

		public ModifyUserTag() {
			try {
				progressDialog = ProgressDialog.show(AttentionStar.this, null,
						"正在加载...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void run() {
			try {
				
				String result = HttpUtils
						.modifyUserTag(DelTags, NewTags);
				Message msg = new Message();
				msg.what = 3;
				
				// As in getSatr, an empty response gives the network failure text and a null one
				// throws into the catch block.
				if (result.compareTo("") == 0) {
					msg.obj = "网络链接失败";
				}
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb;
					jb = new JSONObject(result);
					if (jb != null) {
						// The response nests a JSON string under "result", and that string holds a
						// boolean "result" which decides success.
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject jsResult = new JSONObject(res);
							if (jsResult.getBoolean("result")) {
								msg.obj = "操作成功";
								// 处理本地标签
								int i;
								// Tag.SysTags is static, so these removals and additions are seen
								// by any other code that reads it.
								for (i = 0; i < DelTags.size(); i++) {
									String delTagName = DelTags.get(i).TagName;
									for (int j = 0; j < Tag.SysTags.size(); j++) {
										Tag tag = Tag.SysTags.get(j);
										if (tag.TagName.compareTo(delTagName) == 0) {
											Tag.SysTags.remove(tag);
										}
									}
								}
								for (i = 0; i < NewTags.size(); i++) {
									Tag addTag = NewTags.get(i);
									Tag.SysTags.add(addTag);
								}
							} else {
								msg.obj = "操作失败";
							}
						}
					}
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				AttentionStar.this.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				stop();
				// Even on an exception, message 3 is sent, so the stored tags are merged and the
				// screen closes.
				AttentionStar.this.handler.sendMessage(AttentionStar.this.handler.obtainMessage(3, "操作失败"));
			}
		}

		public void stop() {
			if (progressDialog != null) {
				// 关闭进度条
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		}
	}

	/**
	 * Toggles the follow state of the slot that was clicked. The button's current text decides
	 * whether this is a follow or an unfollow.
	 */
	private class clickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			btnTag(view);
		}

		private void btnTag(View view) {
			Button btn = (Button) view;
			// The slot index is also the index into the current page's tags.
			int index = buttons.indexOf(btn);
			HomePageSelectStar selectStar;
			if (isFirstPage) {
				selectStar = selectStars.get(0);
			} else {
				selectStar = selectStars.get(selectStars.size() - 1);
			}
			HomePageStarTag tag = selectStar.tags.get(index);
			if (btn.getText().toString().equals("关注")) {
				// 处理新增
				if (focusNumber >= 6) {
					setupPopWindow();
				} else {
					if (tag != null) {
						focusNumber++;
						// 1.判断删除标签列表里是否存在tag
						if (!test(tag, DelTags)) {
							NewTags.add(tag);
						}
						// The flag is also changed on the page data, so redrawing this page keeps
						// the new button state.
						tag.ArticleCount = 1;
						btn.setText("取消关注");
						btn.setCompoundDrawablesWithIntrinsicBounds(
								null, null, null, null);
					}
				}
			} else {
				// 处理删除
				if (tag != null) {
					// 1.判断新增标签列表里是否存在tag
					if (!test(tag, NewTags)) {
						DelTags.add(tag);
					}
					tag.ArticleCount = 0;
					focusNumber--;
					btn.setText("关注");
					Drawable left = AttentionStar.this.getResources().getDrawable(
							R.drawable.homepage_pluse);
					btn.setCompoundDrawablesWithIntrinsicBounds(left, null, null,
							null);
				}
			}
		}

		/**
		 * Looks for a pending entry with the same tag name. If found, it removes that entry and
		 * returns true, so the caller skips adding the tag to the other list.
		 */
		private Boolean test(HomePageStarTag tag, ArrayList<Tag> target) {
			for (int i = 0; i < target.size(); i++) {
				Tag tempTag = target.get(i);
				if (tempTag.TagName.compareTo(tag.TagName) == 0) {
					target.remove(tempTag);
					return true;
				}
			}
			return false;
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * A horizontal swipe of more than 50 pixels changes page. Example: a start at x=400 and an end
	 * at x=300 gives a difference of 100, so the next page is shown; the reverse shows the first
	 * page.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if ((e1.getX() - e2.getX()) > 50) {
			isFirstPage = false;
			if (selectStars.size() <= 1) {
				@SuppressWarnings("unused")
				getSatr getSatr = new getSatr(2);
			} else {
				handler.sendEmptyMessage(1);
			}
			return true;
		} else if ((e1.getX() - e2.getX()) < -50) {
			isFirstPage = true;
			handler.sendEmptyMessage(1);
			return true;
		}
		return false;
	}

	/**
	 * Plays the push_left_in animation on the given view.
	 */
	public void setLightAnim(View view) {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		view.startAnimation(anim);
	}
}
