/*
 * Shows the user's stored tags as labels, fetches a list of similar users over HTTP by those tags,
 * and lets the user add a tag. Network calls run on the worker runnables FriendsThread and
 * AddAndDeleteLabel. Each posts a Message to the shared handler, which updates views on the main
 * thread. Message codes are 0 for a user list, 1 for an added tag, 2 for a removed label view and
 * 3 for a network failure. onCreate starts a first fetch with null tags, and onResume rebuilds the
 * labels from the stored tag list each time.
 */
package com.eldemex.app.activity.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.eldemex.app.R;
import com.eldemex.app.activity.NetWorkingWrongActivity;
import com.eldemex.app.adapter.MakeFriendAdapter;
import com.eldemex.app.data.SimilarUser;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.manager.TagsManager;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.AnimationAdapter;
import com.eldemex.app.view.LineLayout;
import com.eldemex.app.view.SwingRightInAnimationAdapter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 标签选择界面
 * 添加标签
 */
public class MakeFriends extends Activity implements View.OnClickListener {
	String TAG = getClass().getName();
	private Context ctx;
	private AlertDialog alert;
	private LinearLayout labelLayout,labelBelow;
	private RotateAnimation rotateAnimation;
	private LineLayout placesLayout;
	private StringBuffer sBuf;
	private EditText editext;
	private SlidingUpPanelLayout mSlidingLayout;
	private TextView labelBtn;
	private ImageView refreshImg;
	/**
	 * Tracks which drawable the label button shows: 1 after open_label is set, 0 after
	 * close_label. onClick toggles it without looking at the panel state, and the handler forces
	 * it to 1 when it expands the panel.
	 */
	private int flag = 0;
	/**
	 * Assigned only in handler case 0, together with the adapter data, so list positions in the
	 * item click index the same users.
	 */
	private List<SimilarUser> similarUsers;
	private MakeFriendAdapter makeFriendsAdapter = null;
	private ListView  userList = null;
	private AnimationAdapter mAnimAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_tag_activity);
		ctx = this;
		placesLayout = (LineLayout) findViewById(R.id.placesLayout);
		placesLayout.setAdd(true);
		// getParent() returns null when this activity is not embedded in another; the progress
		// dialogs below are also shown on this parent.
		Activity activity = this.getParent();
		placesLayout.setActivity(activity);
		labelBelow = (LinearLayout) findViewById(R.id.label_below);
		labelLayout = (LinearLayout) findViewById(R.id.label_layout);
		labelBtn = (TextView) findViewById(R.id.label_btn);
		refreshImg = (ImageView) findViewById(R.id.refresh_img);
		mSlidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		mSlidingLayout.setEnableDragViewTouchEvents(true);//允许拖动视图处理自身的触摸事件
		mSlidingLayout.setTouchEnabled(false);//禁用面板的触摸拖动
		// The default colour of the white colour resource becomes the fade colour drawn over
		// covered content.
		int colorId = ctx.getResources().getColorStateList(R.color.white).getDefaultColor();
		mSlidingLayout.setCoveredFadeColor(colorId);
		mSlidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				Log.i(TAG, "onPanelSlide, offset " + slideOffset);
			}
			
			@Override
			public void onPanelExpanded(View panel) {
				Log.i(TAG, "onPanelExpanded");
			}
			
			@Override
			public void onPanelCollapsed(View panel) {
				Log.i(TAG, "onPanelCollapsed");
			}
			
			@Override
			public void onPanelAnchored(View panel) {
				Log.i(TAG, "onPanelAnchored");
			}
			
			@Override
			public void onPanelHidden(View panel) {
				Log.i(TAG, "onPanelHidden");
			}
		});
		labelLayout.setOnClickListener(this);
		refreshImg.setOnClickListener(this);
		// One linear turn around the view centre every 500 ms, repeating until the handler cancels
		// it.
		rotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(500);
		rotateAnimation.setFillAfter(false);
		
		makeFriendsAdapter = new MakeFriendAdapter(ctx);
		
		userList = (ListView) findViewById(R.id.user_list);
		// The list shows the animating wrapper, not the friend adapter directly; the handler calls
		// reset() on this wrapper for every message.
		mAnimAdapter = new SwingRightInAnimationAdapter(makeFriendsAdapter);
		mAnimAdapter.setAbsListView(userList);
		userList.setAdapter(mAnimAdapter);
		
		userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();				
				// The user's tag names are joined with a comma after each one, so tags "a" and "b"
				// give "a,b,". This string is passed as "label" together with the Parcelable user.
				SimilarUser sUser = similarUsers.get(position);	
				StringBuffer sbuf = new StringBuffer();
				Tag[] tagAll = sUser.getTags();
				for(Tag tag : tagAll) {
					sbuf.append(tag.getTagName());
					sbuf.append(",");
				}
				bundle.putString("label", sbuf.toString());
				bundle.putParcelable("User", sUser);
				intent.putExtras(bundle);			
				intent.setClass(ctx, MyHomePage.class);
				startActivity(intent);
			}
		});
		// The first load sends null tags, before any label has been read.
		new FriendsThread(null).start();
	}
	
	@Override
	protected void onResume() {

		// Runs on every resume so the labels follow the stored tags after returning from other
		// screens.
		addLabel();
		super.onResume();
	}

	private void addLabel() {
		// Both the label list and the child views are cleared first; without this, each resume
		// would add the labels again.
		placesLayout.clearList();
		placesLayout.removeAllViews();
		// The stored value is a JSON list of Tag. addIamge is called here only when there is no
		// tag, because addLabel(String) already calls it after each label.
		String tags = new SpManager(ctx).getStringSp("Tags", "Tag");
		if(!Tools.isEmpty(tags)) {
			Gson gson = new Gson();
			ArrayList<Tag> tagList = gson.fromJson(tags, new TypeToken<List<Tag>>(){}.getType());
			if(tagList != null) {
				Iterator<Tag> it = tagList.iterator();
				while (it.hasNext()) {
					Tag tag = it.next();
					addLabel(tag.getTagName());
				}
			} else {
				placesLayout.addIamge(ctx, handler);
			}
		} else {
			placesLayout.addIamge(ctx, handler);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_layout:
			// The state is read before any change. Any state other than EXPANDED, such as
			// collapsed, anchored or hidden, leads to EXPANDED.
			SlidingUpPanelLayout.PanelState state = mSlidingLayout.getPanelState();
			if(flag == 0) {
				labelBtn.setBackgroundResource(R.drawable.open_label);
				flag = 1;
			} else {
				labelBtn.setBackgroundResource(R.drawable.close_label);
				flag = 0;
			}
			if(state != SlidingUpPanelLayout.PanelState.EXPANDED) {
				mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
			} else {
				mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
			break;
		case R.id.refresh_img:
			refreshImg.setBackgroundResource(R.drawable.refresh_animation);
			refreshImg.setAnimation(rotateAnimation);
			rotateAnimation.startNow();
			// Tags are joined without a trailing comma, so ["a","b","c"] gives "a,b,c" and an
			// empty list gives "". The spinner started above keeps turning until the handler stops
			// it.
			ArrayList<String> tags = placesLayout.getTagsList();
			sBuf = new StringBuffer();
			int len = tags.size();
			for (int i = 0; i < len; i++) {
				sBuf.append(tags.get(i));
				if(i<len-1){
					sBuf.append(",");
				}
			}
			new FriendsThread(sBuf.toString()).start();
			break;
		case R.id.submit:
			if(alert != null) {
				alert.dismiss();
			}
			// Text is trimmed, so input of only spaces counts as empty and shows the input_label
			// toast instead of starting a request.
			String text = editext.getText().toString().trim();
			if(!Tools.isEmpty(text)) {
				new AddAndDeleteLabel("Add",text).start();
			} else {
				String content = getResources().getString(R.string.input_label);
				Toast.makeText(ctx, content, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cancel:
			if(alert != null) {
				alert.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void addLabel(String tags) {
		// Style and long-click are set before each label is added, so every label gets gray text,
		// background 1 and long-click handling.
		placesLayout.setTextBg(1);
		placesLayout.setTextColorsId(R.color.font_gray);
		placesLayout.setOnLongClick(true);
		placesLayout.addLabel(ctx, tags, handler);
		placesLayout.addIamge(ctx, handler);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, whatever its code, first resets the list animation, restores the
			// refresh icon and expands the panel.
			mAnimAdapter.reset();
			refreshImg.setBackgroundResource(R.drawable.refresh);
			mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
			if(flag == 0) {
				labelBtn.setBackgroundResource(R.drawable.open_label);
				flag = 1;
			}
			if (rotateAnimation != null) {
				// The rotation is cancelled one second later, so the icon keeps turning briefly
				// after the reply.
				postDelayed(new Runnable() {
					public void run() {
						rotateAnimation.cancel();
					}
				}, 1000);
			}
			switch (msg.what) {
			case 0:
				// msg.obj holds the parsed list; it is stored in similarUsers here, on the main
				// thread, together with the adapter update.
				if(msg.obj != null) {
					// Case 0 replaces the whole adapter content. A null obj leaves the previous
					// list in place.
					similarUsers = (List<SimilarUser>) msg.obj;
					makeFriendsAdapter.clearAll();
					makeFriendsAdapter.addData(similarUsers);
				}
				break;
			case 1:
				// obj is the tag text, which is shown as one more label.
				addLabel(String.valueOf(msg.obj));
				Toast.makeText(ctx, "添加成功", Toast.LENGTH_SHORT).show();			
				break;
			case 2:
				if(msg.obj != null) {
					// obj is the TextView given through setView in AddAndDeleteLabel.
					placesLayout.removeView((View)msg.obj);
				}
				Toast.makeText(ctx, "删除成功", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Intent intent = new Intent(ctx, NetWorkingWrongActivity.class);		
				// Request code 1000 is used when the network error screen opens.
				MakeFriends.this.startActivityForResult(intent, 1000);
				break;
			}
		}
	};

	/**
	 * 标签的添加删除
	 * @ClassName: AddAndDeleteLabel   
	 * @Description:标签添加或者标签删除
	 */
	public class AddAndDeleteLabel implements Runnable{
		private String text;
		private String type;
		private ProgressDialog progressDialog;
		private TextView tview;
		/**
		 * 构造函数
		 * @param type 操作类型，添加标签还是删除标签
		 * @param text 标签内容
		 */
		public AddAndDeleteLabel(String type, String text) {
			this.type = type;
			this.text = text;
			// Any exception while showing the dialog is caught, so progressDialog can stay null;
			// every later use checks for null first.
			try {
				if("Add".equals(type)) {
					progressDialog = ProgressDialog.show(MakeFriends.this.getParent(), null, "正在添加数据...", true);
				} else {
					progressDialog = ProgressDialog.show(MakeFriends.this.getParent(), null, "正在删除数据...", true);
				}
				// A released back key stops the task. Returning false still lets the dialog handle the key.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
									AddAndDeleteLabel.this.stop();
								return false;
							}

						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void setView(TextView textView) {
			this.tview = textView;
		}
		
		private Thread mThread;
		public void start() {
			mThread = new Thread(this);
			mThread.start();
		}

		@Override
		public void run() {
			// Runs on the worker thread started by start().
			String result = HttpUtils.AddAndDeleteLabel(type,text);
			Message msg = new Message();
			msg.what = 1;
			Dbg.debug("删除或者添加标签成功或者失败== " + result);
			JsonParser parser = new JsonParser();
			// The reply must look like {"result":{"result":true}}; any other shape counts as failure.
			Boolean status = false;
			try {
				JsonElement jsonEl = parser.parse(result);// 解析返回结果
				status = jsonEl.getAsJsonObject().get("result").getAsJsonObject().get("result").getAsBoolean();	
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog is dismissed before the result is reported, on success and on failure
			// alike.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(status) {
				if("Add".equals(type)) {
					// Only an "Add" request stores the tag through TagsManager, with type 2,
					// before the text is sent for display.
					TagsManager tagManager = new TagsManager(MakeFriends.this);
					Tag tag = new Tag();
					tag.setTagName(text);
					tag.setTagType(2);//手动添加的标签类型
					tagManager.addTag(tag);
					msg.obj = text;
					msg.what = 1;
				} else {
					msg.obj = tview;
					msg.what = 2;
				}
				handler.sendMessage(msg);
			} else {
				// Code 4 matches no case in the handler's switch, so only the shared steps at the
				// top of handleMessage run.
				msg.what = 4;
				handler.sendMessage(msg);
			}
		}
		
		/**
		 * Called when the back key is released on the progress dialog. interrupt() only sets the
		 * thread's interrupt flag, and run() never checks it.
		 */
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
	* @ClassName: FriendsThread
	* @Description: 获取相似用户
	*/

	public class FriendsThread implements Runnable {
		/**
		 * Sent to getSimilarUser as the page size of each request.
		 */
		private int pageSize = 10;
		private String tags;
		private ProgressDialog progressDialog;

		public FriendsThread(String tags) {
			try {
				progressDialog = ProgressDialog.show(MakeFriends.this.getParent(), null, "正在获取数据...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
									FriendsThread.this.stop();
								return false;
							}
						});
				// Null on the first load and the comma-joined label names on a refresh.
				this.tags = tags;
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private Thread mThread;
		@Override
		public void run() {
			String result = HttpUtils.getSimilarUser(pageSize, tags);
			Dbg.debug("粉丝站队== " + result);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = result;
			// An empty reply is reported as code 3, which opens the network error screen.
			if(result.compareTo("") == 0) {
				msg.what = 3;
				msg.obj = "网络链接失败";
				handler.sendMessage(msg);
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				try {
					Gson json = new Gson();
					JsonParser parser = new JsonParser();
					// The reply must be an object whose "result" member is an array of users. Any
					// parse or mapping error is reported as code 4.
					JsonArray jsonArray = parser.parse(result).getAsJsonObject().getAsJsonArray("result");
					List<SimilarUser> users = json.fromJson(jsonArray.toString(), new TypeToken<List<SimilarUser>>(){}.getType());
					msg.obj = users;
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = 4;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}

		/**
		 * Each call creates and starts a new Thread, and mThread keeps only the latest one for
		 * stop().
		 */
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
}
