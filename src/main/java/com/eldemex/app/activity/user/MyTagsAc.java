/*
 * Edits the user's tag list, which is kept as JSON under key "Tags" in the "Tag" store of
 * SpManager. At start the stored names are drawn one by one into the LineLayout ll_tags, which is
 * given handler. Leaving by the back button or the back key calls saveLabel. A worker thread there
 * posts tagsDatas to the server and merges the names into the stored list when the reply is true.
 * It then messages handler either to finish the screen or to show a failure toast.
 */
package com.eldemex.app.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.activity.NetWorkingWrongActivity;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.LineLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置我的标签界面
 */
public class MyTagsAc extends BaseHLActivity implements View.OnClickListener {

	private static final String TAG = MyTagsAc.class.getSimpleName();

	private LineLayout ll_tags;
	private ImageButton btn_back;
	private AlertDialog alert;
	private EditText editext;
	private TextView tag_add;

	private Intent mIntent = null;

	private Activity mActivity = null;

	/**
	 * 需要添加的标签的集合
	 */
	private ArrayList<Tag> tagsDatas = new ArrayList<Tag>();
	/**
	 * Built with no Looper argument, so it runs on the thread that creates the activity, and
	 * worker threads only send it messages. Codes 100 and 101 come from saveLabel; the others are
	 * not sent within this class.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				addLabel(String.valueOf(msg.obj));
				Toast.makeText(mActivity, "添加成功", Toast.LENGTH_SHORT).show();
				break;
			// A null obj skips the removal but still shows the toast.
			case 2:
				if (msg.obj != null)
					ll_tags.removeView((View) msg.obj);
				Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Intent intent_net = new Intent(mActivity,
						NetWorkingWrongActivity.class);
				startActivityForResult(intent_net, 1000);
				break;
			// Sent after any save attempt that raised no exception, whether the server answered
			// true or false.
			case 100:
				finishAcMove();
				break;
			case 101:
				Toast.makeText(MyTagsAc.this, "保存失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytags_ac);
		mActivity = this;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		ll_tags = (LineLayout) findViewById(R.id.ll_tags);

		btn_back.setOnClickListener(this);
		ll_tags.setAdd(true);
		ll_tags.setActivity(mActivity);
		addLabel();
	}

	/**
	 * Rebuilds the tag row from the JSON list stored under "Tags" in the "Tag" store. Old entries
	 * and views are cleared first so nothing is shown twice. When nothing is stored or the JSON
	 * parses to null or an empty list, only the add image is placed.
	 */
	private void addLabel() {
		ll_tags.clearList();
		ll_tags.removeAllViews();
		SpManager sp = new SpManager(this);
		String tags = sp.getStringSp("Tags", "Tag");
		if (!Tools.isEmpty(tags)) {
			Gson gson = new Gson();
			ArrayList<Tag> tagList = gson.fromJson(tags,
					new TypeToken<List<Tag>>() {
					}.getType());
			if (tagList != null && tagList.size() > 0) {
				for (Tag tag : tagList) {
					addLabel(tag.getTagName());
				}
			} else {
				ll_tags.addIamge(this, handler);
			}
		} else {
			ll_tags.addIamge(this, handler);
		}
	}
    /**
     * 添加标签
     * @param tags 标签名字
     */
	private void addLabel(String tags) {
		// Each call styles and appends one label and then an add image. Rebuilding three stored
		// tags therefore calls addIamge three times, and LineLayout decides how repeat calls are
		// laid out.
		ll_tags.setTextBg(1);
		ll_tags.setTextColorsId(R.color.font_gray);
		ll_tags.setOnLongClick(true);
		ll_tags.addLabel(this, tags, handler);
		ll_tags.addIamge(this, handler);
	}

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {
	}

	@Override
	public void onClick(View view) {
		// The back button does not close the screen directly; that waits for saveLabel to post
		// code 100.
		switch (view.getId()) {
		case R.id.btn_back:
			saveLabel();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存标签
	 */
	private void saveLabel() {

		new Thread() {
			public void run() {
				try {
					ArrayList<Tag> tags = tagsDatas;
					String code = HttpUtils.addUserTag(tags);
					Log.i(TAG, code);
					JsonParser parser = new JsonParser();
					// The reply must be an object whose "result" member is itself an object
					// holding a boolean "result", as in {"result":{"result":true}}. Any other
					// shape, or text that is not JSON, throws and ends as code 101.
					JsonElement jsonEl = parser.parse(code);
					Boolean status = jsonEl.getAsJsonObject().get("result")
							.getAsJsonObject().get("result").getAsBoolean();
					if (status) {
						int tagLen = tags.size();
						for (int i = 0; i < tagLen; i++) {
							String tagName = tags.get(i).getTagName();
							// addLabel(String, Activity) skips names already stored, so repeat
							// saves add no duplicates locally.
							addLabel(tagName, MyTagsAc.this);
						}
					}

					Message msg = new Message();
					msg.what = 100;
					handler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 101;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 将标签保存到本地
	 */
	public void addLabel(String txtLabel, Activity ctx) {
		// Appends txtLabel to the stored list unless a tag with an equal name already exists, then
		// writes the list back. A missing value, or one that parses to null, starts an empty list.
		// Example: stored [a, b] with "c" gives [a, b, c]; with "a" the list is rewritten
		// unchanged. Tags with a null name never match.
		boolean isHaveLabel = false;
		SpManager sp = new SpManager(ctx);
		String tags = sp.getStringSp("Tags", "Tag");
		Gson gson = new Gson();
		ArrayList<Tag> tagList = gson.fromJson(tags,
				new TypeToken<List<Tag>>() {
				}.getType());
		if (tagList == null) {
			tagList = new ArrayList<Tag>();
		}
		int len = tagList.size();
		for (int i = 0; i < len; i++) {
			Tag tag = tagList.get(i);
			String tagName = tag.getTagName();
			if (tagName != null && tagName.equals(txtLabel)) {
				isHaveLabel = true;
				break;
			}
		}
		if (!isHaveLabel) {
			Tag tagTemp = new Tag();
			tagTemp.setTagName(txtLabel);
			tagList.add(tagTemp);
		}
		String tagsStr = gson.toJson(tagList);
		sp.setStringSp("Tags", tagsStr, "Tag");
	}

	/**
	 * Tests the event's own key code and starts the save. It then still returns super's result, so
	 * the default back handling runs after the save thread has started.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			saveLabel();
		}
		return super.onKeyDown(keyCode, event);
	}

}
