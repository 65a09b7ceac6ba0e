/*
 * Lets the user build up to four short text tags and returns them to the caller. Each accepted tag
 * becomes a tag view plus a spacer view in ll_tags, and is appended with a trailing comma to
 * buffer. finish(View) and back(View) strip that last comma, return the text as the "tag" extra
 * and save it to SharedPreferences "save" under key "label". onResume reads that key once and
 * passes the string through a worker thread to handler, which rebuilds the views and the buffer.
 * onDestroy writes the buffer back to "label", and CancelIssue clears it and returns an empty tag.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类说明 标签页面
 */
@Deprecated
public class SenPictureActivityNext extends Activity {

	/**
	 * Children are added in pairs (tag view, then spacer), so the child count is twice the number
	 * of tags.
	 */
	private LinearLayout ll_tags;
	private PopupWindow popWindow;
	private ArrayList<Button> tags = new ArrayList();
	private int tagNums = 0;
	/**
	 * onResume runs on every return to the foreground, so this flag keeps saved tags from being
	 * added a second time in the same instance.
	 */
	private boolean tagsRestored = false;

	Button homePageEditTagTag1;
	Button homePageEditTagTag2;
	Button homePageEditTagTag3;
	Button homePageEditTagTag4;
	EditText homePageEditTagIssueTagContent;

	public static final int SHOW_LISTVIEW = 2;

	/**
	 * Holds every accepted tag followed by a comma, e.g. "a,b," after two tags; created in
	 * onCreate.
	 */
	StringBuffer buffer;
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * add views to ll_tags.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Bundle bundle = new Bundle();
				bundle = msg.getData();
				String tab = msg.getData().getString("tab");
				System.out.println(tab + "标签缓存???");
				// A stored value such as "a,b" becomes two tag views, each followed by a spacer,
				// as in loadTag. Restored tags are added as views and appended to the buffer.
				String[] strs = tab.split(",");
				System.out.println(strs[0] + "第一个??");
				for (int i = 0; i < strs.length; i++) {
					final TextView tv_tag = new TextView(SenPictureActivityNext.this);
					final TextView tv = new TextView(SenPictureActivityNext.this);

					tv_tag.setText(strs[i]);
					buffer.append(strs[i] + ",");
					tv_tag.setGravity(Gravity.CENTER);
					tv_tag.setTextColor(getResources().getColor(R.color.gray));
					tv_tag.setBackgroundResource(R.drawable.tag_bg);

					tv.setText("	");

					ll_tags.addView(tv_tag);
					ll_tags.addView(tv);
				}
				break;
			default:
				break;
			}
		}
	};

	SenPictureActivityNext context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_tiezi);

		buffer = new StringBuffer();
		initIds();

	}

	private void initIds() {
		homePageEditTagIssueTagContent = (EditText) findViewById(R.id.homePageEditTagIssueTagContent);
		ll_tags = (LinearLayout) findViewById(R.id.homePageEditTagTagLY);
	}

	public void loadTag(View view) {

		String content = homePageEditTagIssueTagContent.getText().toString();
		if (content == null || content.length() <= 0) {
			Tools.showToast(this, "标签内容不能为空");
		} else if (content.length() > 12) {
			Tools.showToast(this, "标签内容不能超过12个字");
		} else {

			final TextView tv_tag = new TextView(SenPictureActivityNext.this);
			final TextView tv = new TextView(SenPictureActivityNext.this);

			tv_tag.setText(content);

			tv_tag.setGravity(Gravity.CENTER);
			tv_tag.setTextColor(getResources().getColor(R.color.gray));
			tv_tag.setBackgroundResource(R.drawable.tag_bg);

			tv.setText("	");

			// Eight children means four tags, because each tag adds two views. Restored tags count
			// as well, since the handler adds the same pairs.
			if (ll_tags.getChildCount() >= 8) {
				Tools.showToast(this, "只能创建四个标签");
			} else {
				buffer.append(content + ",");
				homePageEditTagIssueTagContent.setText("");
				ll_tags.addView(tv_tag);
				ll_tags.addView(tv);
			}

		}

	}

	/**
	 * Removes the trailing comma, e.g. "a,b," becomes "a,b". If the buffer is empty, the activity
	 * closes without setting a result, so the caller gets RESULT_CANCELED. The inner check only
	 * fails when the buffer held nothing but one comma.
	 */
	public void finish(View view) {
		Intent intent = new Intent();
		if (!Tools.isEmpty(buffer.toString())) {
			buffer.deleteCharAt(buffer.length() - 1);
			if (!Tools.isEmpty(buffer.toString())) {
				intent.putExtra("tag", buffer.toString());
				setResult(RESULT_OK, intent);
				setWeatherJsonToPreferences(buffer.toString());
				finish();
			} else {
				Tools.showToast(context, "标签中包含标点..");
			}
		} else {
			finish();
		}
	}

	/**
	 * Same steps as finish(View), for the back control.
	 */
	public void back(View view) {
		Intent intent = new Intent();
		if (!Tools.isEmpty(buffer.toString())) {
			buffer.deleteCharAt(buffer.length() - 1);
			if (!Tools.isEmpty(buffer.toString())) {
				intent.putExtra("tag", buffer.toString());
				setResult(RESULT_OK, intent);
				setWeatherJsonToPreferences(buffer.toString());
				finish();
			} else {
				Tools.showToast(context, "标签中包含标点..");
			}
		} else {
			finish();
		}
	}

	/**
	 * Clears both stores: "label" in "share_data" through SpManager, and "label" in "save".
	 * Because the buffer is emptied, onDestroy also writes "". The caller still gets RESULT_OK
	 * with an empty "tag".
	 */
	public void CancelIssue(View view) {
		SpManager spManager = new SpManager(this);
		spManager.remove("share_data", "label");
		buffer.setLength(0);
		setWeatherJsonToPreferences("");

		Intent intent = new Intent();
		intent.putExtra("tag", "");
		setResult(RESULT_OK, intent);
		finish();
		Tools.showToast(this, "取消发送");
	}

	public void homePageEditTagTag1Click(View view) {
		setUpPopUpWindow(view);
	}

	public void homePageEditTagTag2Click(View view) {
		setUpPopUpWindow(view);
	}

	public void homePageEditTagTag3Click(View view) {
		setUpPopUpWindow(view);
	}

	public void homePageEditTagTag4Click(View view) {
		setUpPopUpWindow(view);
	}

	/**
	 * 更多弹窗
	 * 
	 * @param view
	 */
	private void setUpPopUpWindow(View view) {
		View reportView = LayoutInflater.from(this).inflate(R.layout.homepage_report, null);
		Object obj = getSystemService(Context.WINDOW_SERVICE);
		WindowManager wm = (WindowManager) obj;
		final int screenWidth = wm.getDefaultDisplay().getWidth();
		final int screenHeight = wm.getDefaultDisplay().getHeight();

		if (popWindow == null) {
			popWindow = new PopupWindow(reportView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		}
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// With a non-null background, touches outside the popup dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		final int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Offsets are measured from the screen centre because of Gravity.CENTER. For example, with
		// a 1080-wide screen and a 100-wide view at x 300, the x offset is 300 - 540 - 100 = -340.
		popWindow.showAtLocation(view, Gravity.CENTER, location[0] - screenWidth / 2 - view.getWidth(), location[1] - screenHeight / 2 - view.getHeight());
		popWindow.update();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the buffer as it stands: trimmed if finish(View) ran, otherwise still ending in a
		// comma.
		setWeatherJsonToPreferences(buffer.toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!tagsRestored && !Tools.isEmpty(getWeatherJsonFromPreferences())) {
			tagsRestored = true;
			String tab1 = getWeatherJsonFromPreferences();
			new Thread(new tab(tab1)).start();
		}
	}

	/**
	 * Joins the first three comma-separated parts with "/", e.g. "a,b,c,d" gives "a/b/c". Fewer
	 * than three parts throws ArrayIndexOutOfBoundsException.
	 */
	public static String dealString(String date) {

		String[] strs = date.split(",");
		for (int i = 0; i < strs.length; i++) {
			System.out.println("for" + strs[i]);
		}
		String data = strs[0] + "/" + strs[1] + "/" + strs[2];
		return data;
	}

	/**
	 * 本地保存数据
	 * 
	 * @param weatherJson
	 */
	private void setWeatherJsonToPreferences(String weatherJson) {
		SharedPreferences sharePreferences = getSharedPreferences("save", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putString("label", weatherJson);
		editor.commit();
	}

	/**
	 * 本地获取数据
	 * 
	 * @return
	 */
	private String getWeatherJsonFromPreferences() {
		SharedPreferences sharePreferences = getSharedPreferences("save", Context.MODE_PRIVATE);
		return sharePreferences.getString("label", "");
	}

	/**
	 * 正则表达式匹配中文，字母和数字
	 * 
	 * @param str
	 * @return
	 */
	public static String checkChs(String str) {

		// The pattern is anchored with ^ and $, so find() matches at most once and only the whole
		// string. The method returns str when it consists only of ASCII letters, digits and CJK
		// ideographs, and null otherwise, including for "".
		String tmp1 = "^[A-Za-z0-9\u4e00-\u9fa5]+$";
		boolean mark = false;
		Pattern pattern = Pattern.compile(tmp1);
		Matcher matc = pattern.matcher(str);
		StringBuffer stb = new StringBuffer();
		String s = null;
		while (matc.find()) {
			mark = true;
			stb.append(matc.group());
		}
		if (mark) {
			System.out.println("匹配的字符串为：" + stb.toString());
			s = stb.toString();
		}
		return s;
	}

	/**
	 * Carries the saved string to handler. SHOW_LISTVIEW is 2, which matches the case handler
	 * rebuilds tags for.
	 */
	class tab implements Runnable {
		String tab;

		public tab(String tab) {
			this.tab = tab;
		}

		@Override
		public void run() {
			Bundle bundle = new Bundle();
			bundle.putString("tab", tab);
			Message msg = new Message();
			msg.what = SHOW_LISTVIEW;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

	}
}
