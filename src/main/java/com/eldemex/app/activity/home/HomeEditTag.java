/*
 * Adds up to four short text tags by revealing, in order, the first of four preset buttons whose
 * visibility is GONE, with a counter capping how many are added. Tapping any of those buttons
 * opens a popup, built once and reused, positioned relative to the tapped button. The remaining
 * handlers close the screen or show a toast.
 */
package com.eldemex.app.activity.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eldemex.app.R;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;

public class HomeEditTag extends Activity {
	/**
	 * 编辑标签
	 */

	Button homePageEditTagTag1;

	Button homePageEditTagTag2;

	Button homePageEditTagTag3;

	Button homePageEditTagTag4;

	EditText homePageEditTagIssueTagContent;

	private PopupWindow popWindow;
	
	/**
	 * List order decides which button receives the next tag: button 1 first, then 2, 3 and 4.
	 */
	private ArrayList<Button> tags = new ArrayList<Button>();

	/**
	 * Counts tags added through loadTag; at 4, further tags are refused.
	 */
	private int tagNums=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_edit_tag_main);
		initIds();
	}

	private void initIds() {
		homePageEditTagIssueTagContent = (EditText)findViewById(R.id.homePageEditTagIssueTagContent);
		
		homePageEditTagTag1 = (Button)findViewById(R.id.homePageEditTagTag1);
		homePageEditTagTag2 = (Button)findViewById(R.id.homePageEditTagTag2);
		homePageEditTagTag3 = (Button)findViewById(R.id.homePageEditTagTag3);
		homePageEditTagTag4 = (Button)findViewById(R.id.homePageEditTagTag4);
		tags.add(homePageEditTagTag1);
		tags.add(homePageEditTagTag2);
		tags.add(homePageEditTagTag3);
		tags.add(homePageEditTagTag4);
	}
	public void loadTag(View view){
		if(tagNums>=4){
			Tools.showToast(HomeEditTag.this, "只能创建四个标签");
			return;
		}
		String content=homePageEditTagIssueTagContent.getText().toString();
		// Rejects empty input, then anything longer than 12 characters: 12 are accepted, 13 are
		// refused with a toast.
		if(content==null || content.length()<=0){
			Tools.showToast(HomeEditTag.this, "标签内容不能为空");
			return;
		}
		
		if(content.length()>12){
			Tools.showToast(HomeEditTag.this, "标签内容不能超过12个子");
			return;
		}
		// 把内容放到第一个隐藏的标签上
		Iterator<Button> iterator = tags.iterator();
		while(iterator.hasNext()){
			Button tag = iterator.next();
			if(tag.getVisibility()==View.GONE){
				tag.setText(content);
				tag.setVisibility(View.VISIBLE);
				tagNums++;
				break;
			}
		}
		
	}
	

	/**
	 * A separate overload taking a View, which calls the framework finish().
	 */
	public void finish(View view) {
		finish();
	}

	/*
	 * 返回
	 */
	public void back(View view) {
		finish();
	}

	/*
	 * 取消发送
	 */

	public void CancelIssue(View view) {
		Tools.showToast(HomeEditTag.this, "取消发送");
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
	 * 举报窗口
	 */
	@SuppressWarnings("deprecation")
	private void setUpPopUpWindow(View view) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View reportView = inflater.inflate(R.layout.homepage_report, null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int envWidth = wm.getDefaultDisplay().getWidth();
		int envHeight = wm.getDefaultDisplay().getHeight();
		// The popup is created on the first call only; later calls reuse it with the content view
		// inflated that first time.
		if (popWindow == null) {
			popWindow = new PopupWindow(reportView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// With CENTER gravity the offsets are measured from the screen centre. For example, on a
		// 1080x1920 screen a 200x100 button at (600, 800) gives x = 600 - 540 - 200 = -140 and y =
		// 800 - 960 - 100 = -260.
		popWindow.showAtLocation(view, Gravity.CENTER, location[0] - envWidth
				/ 2 - view.getWidth(), location[1] - envHeight / 2
				- view.getHeight());
		popWindow.update();
	}
}
