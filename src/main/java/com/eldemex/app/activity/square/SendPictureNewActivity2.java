/*
 * Lets the user add plain text tags to a wrapping LineLayout through a dialog opened from an add
 * label that stays last. Each submitted non-empty text becomes a tag view before the add label and
 * a Tag in tagsDatas. The list is then handed to the PersonData singleton. Tags here cannot be
 * selected or deleted.
 */
package com.eldemex.app.activity.square;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.data.PersonData;
import com.eldemex.app.model.Tag;
import com.eldemex.app.view.LineLayout;

import java.util.ArrayList;

@Deprecated
public class SendPictureNewActivity2 extends BaseHLActivity implements OnClickListener {

	private Intent mIntent = null;
	private LineLayout ll_tags;
	private EditText editext;
	private TextView labelBtn;
	/**
	 * One Tag per added view, in order. The same list object is passed to PersonData after each
	 * add.
	 */
	private ArrayList<Tag> tagsDatas = new ArrayList<Tag>();
	private Activity mActivity = null;
	private AlertDialog alert;
	private TextView tag_add;
	SendPictureNewActivity2 ctx = this;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendpicture_new);
		mActivity = this;
		init();
	}
	
	public void init() {
		ll_tags = (LineLayout) findViewById(R.id.add_tag);
		ll_tags.setViewMargin(8);
		// Unlike the tags, this view gets no padding.
		tag_add = new TextView(mActivity);
		tag_add.setText("+添加");
		tag_add.setTextColor(Color.RED);
		tag_add.setGravity(Gravity.CENTER);
		tag_add.setBackgroundResource(R.drawable.tag_bg);
		ll_tags.addView(tag_add);
		tag_add.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				showAlertDialog();
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {

	}
	
	
	/**
	 * The caller has already removed tag_add, so appending the tag and then tag_add keeps the add
	 * label last.
	 */
	private void addTags(final String text){
		TextView tag = new TextView(mActivity);
		tag.setText(text);
		tag.setTextColor(getResources().getColor(R.color.tag_color));
		tag.setGravity(Gravity.CENTER);
		tag.setBackgroundResource(R.drawable.tag_bg);
		ll_tags.addView(tag);
		ll_tags.addView(tag_add);
		Tag data = new Tag();
		data.setTagName(text);
		tagsDatas.add(data);
		// The whole list is passed on each add, not only the new Tag.
		PersonData.getInstance().setTagsDatas(tagsDatas);
	}
	
	private void showAlertDialog() {
		
		// The popupwindow layout must provide the cancel, submit and person_label views looked up
		// below.
		View view = getLayoutInflater().inflate(R.layout.popupwindow, null);
		((Button)view.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(alert!=null){
					alert.dismiss();
				}
			}
			
		});
		
		((Button)view.findViewById(R.id.submit)).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				if(alert!=null){
					alert.dismiss();
				}
				// Removed first; addTags or the empty-input branch adds it back at the end.
				ll_tags.removeView(tag_add);
				String text  =editext.getText().toString().trim();
				// The text is trimmed, so input of only spaces is rejected with a toast.
				if(!text.equals("")){
					addTags(text);
				}else{
					// keep the add button available
					ll_tags.addView(tag_add);
					showToast("请输入标签内容");
				}
			}		
		});
		editext = (EditText) view.findViewById(R.id.person_label);
		
		alert = new AlertDialog.Builder(mActivity).create();
		alert.show();
		Window window = alert.getWindow();
		WindowManager wm = window.getWindowManager();
		int Width = wm.getDefaultDisplay().getWidth();
		LayoutParams params = window.getAttributes();
		// The dialog width is screen width minus 100 px, set after show() once the window exists.
		params.width = Width-100;
		window.setAttributes(params);
		
		// Clearing this flag lets the EditText bring up the soft keyboard in this custom-view
		// dialog.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(view);
		
	}

	@Override
	public void onErrorCallBack() {
		
	}


	@Override
	public void onSucessCallBack() {
		
	}

}
