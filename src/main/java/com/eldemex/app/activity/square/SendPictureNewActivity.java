/*
 * Lets the user build a list of text tags inside a wrapping LineLayout. The add label, kept as the
 * last child, opens a dialog, and submitting non-empty text adds a tag view before it. The
 * matching Tag goes into tagsDatas, which is handed to the PersonData singleton. Tapping a tag
 * toggles its highlight, and a long press opens a popup whose delete entry removes both the view
 * and its Tag.
 */
package com.eldemex.app.activity.square;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.data.PersonData;
import com.eldemex.app.model.Tag;
import com.eldemex.app.view.LineLayout;

import java.util.ArrayList;

@Deprecated
public class SendPictureNewActivity extends BaseHLActivity implements OnClickListener {

	private Intent mIntent = null;
	private LineLayout ll_tags;
	private EditText editext;
	private TextView labelBtn;
	/**
	 * Holds one Tag per tag view, in the order they were added. The same list object goes to
	 * PersonData after each add and delete.
	 */
	private ArrayList<Tag> tagsDatas = new ArrayList<Tag>();
	private Activity mActivity = null;
	private AlertDialog alert;
	/**
	 * The latest delete popup. Each long press replaces it, so delete dismisses only the newest
	 * one.
	 */
	private PopupWindow pWindow = null;
	private TextView tag_add;
	/**
	 * Same as this, used inside anonymous listeners where this would mean the listener.
	 */
	SendPictureNewActivity ctx = this;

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
		// One view reused throughout; it is removed and re-added so it always sits after the tags.
		tag_add = new TextView(mActivity);
		tag_add.setText("+添加");
		tag_add.setTextColor(Color.RED);
		tag_add.setGravity(Gravity.CENTER);
		tag_add.setPadding(20, 5, 20, 5);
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
	 * The caller has already removed tag_add. With tags A and B, adding C turns [A, B] into [A, B,
	 * C, add]. Locals are final so the listeners can capture them.
	 */
	private void addTags(final String text){
		final Tag data = new Tag();
		data.setTagName(text);
		final TextView tag = new TextView(mActivity);
		tag.setText(text);
		tag.setTextColor(getResources().getColorStateList(R.color.tag_color));
		tag.setGravity(Gravity.CENTER);
		tag.setPadding(20, 5, 20, 5);
		tag.setOnClickListener(new OnClickListener(){

			// Selection state for this tag only, held by its listener instance and starting
			// unselected.
			private boolean isSelect;
			@Override
			public void onClick(View v) {
				
				if(!isSelect){
					isSelect = true;
					tag.setBackgroundResource(R.drawable.tag_press);
					tag.setTextColor(getResources().getColorStateList(R.color.white));
				}else{
					isSelect = false;
					tag.setBackgroundResource(R.drawable.tag_up);
					tag.setTextColor(getResources().getColorStateList(R.color.pink));
				}
				
				// Setting a background resource can replace padding with the drawable's own, so
				// padding is set again.
				tag.setPadding(20, 5, 20, 5);
			}
		});
		//添加长按
		tag.setOnLongClickListener(new OnLongClickListener(){

				@Override
				public boolean onLongClick(View v) {
					TextView txtView = new TextView(ctx);
					txtView.setGravity(Gravity.CENTER);
					txtView.setText("删除");
					txtView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(pWindow!=null){
								pWindow.dismiss();
							}
							// Removes the view and its Tag entry from tagsDatas and PersonData.
							ll_tags.removeView(tag);
							// Removes the first entry equal to the Tag captured when this view was
							// made.
							tagsDatas.remove(data);
							PersonData.getInstance().setTagsDatas(tagsDatas);
						}
					});
					
					// A popup 100 px wide, placed at the tag's screen x and 80 px above its top.
					// It is focusable and closes on an outside touch.
					pWindow = new PopupWindow(txtView, 100, LayoutParams.WRAP_CONTENT);
						pWindow.setFocusable(true);
						pWindow.setOutsideTouchable(true);
						Drawable drawable = ctx.getResources().getDrawable(R.drawable.popop_bg);
						pWindow.setBackgroundDrawable(drawable);
						int[] location = new int[2] ;
						v.getLocationOnScreen(location);
						pWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
								location[1]-80);
					// Returning true consumes the long press, so the tap listener does not also
					// fire.
					return true;
				}
		});
		
		tag.setBackgroundResource(R.drawable.tag_up);
		ll_tags.addView(tag);
		ll_tags.addView(tag_add);
		tagsDatas.add(data);
		PersonData.getInstance().setTagsDatas(tagsDatas);
	}
	
	/**
	 * Builds a new dialog on each call, and alert keeps the latest so the buttons can dismiss it.
	 */
	private void showAlertDialog() {
		
		View view = getLayoutInflater().inflate(R.layout.send_tag_dialog, null);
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
				// tag_add is taken out first. addTags appends it after the new tag, and the
				// empty-input branch puts it back.
				ll_tags.removeView(tag_add);
				String text  =editext.getText().toString().trim();
				// The text is trimmed, so input of only spaces counts as empty.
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
		
		// show() comes before the window is resized and given content, since the dialog window is
		// set up by then. The width becomes screen width minus 100 px.
		alert = new AlertDialog.Builder(mActivity).create();
		alert.show();
		Window window = alert.getWindow();
		WindowManager wm = window.getWindowManager();
		int Width = wm.getDefaultDisplay().getWidth();
		LayoutParams params = window.getAttributes();
		params.width = Width-100;
		window.setAttributes(params);
		
		// Clearing this flag lets the EditText in a custom-view AlertDialog bring up the soft
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(view);
		
	}


	
	/**
	 * Overridden callbacks from the base activity; both are empty here.
	 */
	@Override
	public void onErrorCallBack() {
		
	}


	@Override
	public void onSucessCallBack() {
		
	}

	
}
