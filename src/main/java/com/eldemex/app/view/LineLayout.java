/*
 * A ViewGroup that places tag TextViews left to right, wraps them into rows, and keeps the texts
 * of the shown tags in tagsList. addLabel builds one tag view and can give it long-press delete
 * and tap-to-toggle behaviour; addIamge appends an "添加" button that opens an input dialog. Adding
 * from the dialog or deleting from the popup runs AddAndDeleteLabel on a worker thread. That
 * worker calls HttpUtils, updates the JSON tag list stored through SpManager, and reports to
 * handler with what 1 (added, obj is the text), 2 (deleted, obj is the TextView) or 4 (server
 * refused). setActivity and a handler must be set first, and showing or removing tags after the
 * server replies is left to the handler.
 */
package com.eldemex.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.eldemex.app.R;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LineLayout extends ViewGroup{

	/**
	 * Used in onLayout both as the horizontal gap between tags and as the gap between rows.
	 */
	private int viewMargin = 20; 			//每个标签之间的外边距 
	private boolean isLongClick = false;   	//长按标签时是否显示删除按钮 
	private PopupWindow pWindow = null;    	//弹出框  
	private boolean isAdd = false; 			//添加标签时是否有添加按钮  
	HashMap<String, Integer> tagMap; 		//暂时不用  
	/**
	 * addLabel recreates the list if clearList has left it null. Tap toggling removes and re-adds
	 * entries, so the list holds only tags that are not currently greyed out.
	 */
	ArrayList<String> tagsList = null;  	//标签数据集合，主要是用于判断添加标签标签的数量
	/**
	 * A value of 1 gives tags the label_default background; any other value gives label_upon.
	 */
	public int style = 0; 					//设置标签背景  
	private int colorId = R.color.pink;  	//标签文字颜色
	
	/*主线程的Handler*/
	private Handler handler = null;  
	
	/**
	 * Reassigned each time AlertDialog(ctx) runs; Watcher and the worker thread read whichever
	 * field was set last.
	 */
	private EditText editext; //用于添加标签时候输入标签内容
	
	/**
	 * Shared by every added child. onMeasure measures children with unspecified specs and onLayout
	 * places them itself, so the FILL_PARENT sizes and 10 px margins here do not affect placement.
	 */
	private LinearLayout.LayoutParams params; //标签的布局属性  	

	/**
	 * Owner of the input and progress dialogs and the context for the SpManager helpers. It must
	 * be set through setActivity before a dialog or request runs.
	 */
	private Activity activity;
	/**
	 * Most recent input dialog; its cancel and submit buttons dismiss it.
	 */
	private AlertDialog alert;
	
	public LineLayout(Context context) {
		super(context);
		init();
	}

	public LineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);  
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(10, 10, 10, 10);
		
		tagsList = new ArrayList<String>(); // 初始化 标签的数据集  
	}

	/**
	 * 测量 标签
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure(0, 0) passes UNSPECIFIED specs, so each tag takes its natural size.
        // super.onMeasure then sizes this group from its own specs only, not from its children.
        for (int index = 0; index < getChildCount(); index++) {  
            final View child = getChildAt(index);  
            child.measure(0, 0);  
        }  
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 绘制 标签
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
        // Converts to local coordinates, so right and bottom become the group's width and height.
        // lengthX tracks the right edge of the current child and lengthY its bottom edge, so each
        // child sits viewMargin after the previous one.
        right -= left;
        bottom -= top;
        left = 0;
        top = 0;
        int row = 0;
        int lengthX = left;  
        int lengthY = top;  
        final int count = getChildCount();  
        for (int i = 0; i < count; i++) {  
            final View child = this.getChildAt(i);  
            int width = child.getMeasuredWidth();  
            int height = child.getMeasuredHeight();  
            lengthX += width + viewMargin;  
            lengthY = top + row * (height + viewMargin) + height + viewMargin;  
            // Example with width 300, viewMargin 20 and tags 100 px wide by 40 px tall. Tag 1
            // spans x 20–120 and tag 2 spans x 140–240. Tag 3 would end at 360, which is over 300,
            // so it wraps to row 1 at x 20–120. Row 0 spans y 20–60 and row 1 spans y 80–120.
            if (lengthX > right) {  
                lengthX = width + viewMargin + left;  
                row++;  
                lengthY = top + row * (height + viewMargin) + height + viewMargin;  
            }  
            // Children whose bottom would fall below the group are not laid out in this pass, so
            // they keep their previous bounds.
            if (lengthY < bottom || (lengthY == bottom)) {  
                child.layout(lengthX - width, lengthY - height,  
                        lengthX, lengthY);  
            }  
        }  
	}

	/**
	 * 设置 Activity
	 * @param activity
	 */
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * 设置 主线程的Handler
	 * @param handler
	 */
	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
	
	/**
	 * 获取 添加标签时是否有添加按钮
	 * @return
	 */
	public boolean isAdd() {
		return isAdd;
	}

	/**
	 * 设置添加标签时是否有添加按钮
	 * @param isAdd
	 */
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	/**
	 * 获取标签的外边距
	 * @return
	 */
	public int getViewMargin() {
		return viewMargin;
	}

	/**
	 *  设置标签的外边距
	 * @param viewMargin
	 */
	public void setViewMargin(int viewMargin) {
		this.viewMargin = viewMargin;
	}
	
	/**
	 * 设置长按事件
	 * @param isLongClick
	 */
	public void setOnLongClick(boolean isLongClick)
	{
		this.isLongClick = isLongClick;
	}
	
	/**
	 * 设置标签的样式
	 * @param style
	 */
	public void setTextBg(int style)
	{
		this.style = style;
	}
	
	/**
	 * 设置标签文字的颜色
	 * @param colorId
	 */
	public void setTextColorsId(int colorId)
	{
		this.colorId = colorId;
	}
	
	/**
	 * 添加标签
	 * @param ctx
	 * @param str 标签内容
	 */
	public boolean addLabel(final Context ctx, String str) {  
        // Read before anything is added, so count-1 is the last existing child, which is the add
        // button when isAdd is set.
        final int count = this.getChildCount();  
        
        if(tagsList == null)
        {
    		tagsList = new ArrayList<String>();  // 初始化 标签的数据集
        }
        
        // The text is appended even when it is already present, and no count limit is checked
        // here.
        tagsList.add(str); //把标签加入到集合里面
        
        final TextView tview = new TextView(ctx); //用于显示标签的TextView
        tview.setGravity(Gravity.CENTER);  
        
        //2种样式的标签
        if(style == 1)
        {
        	tview.setBackgroundResource(R.drawable.label_default);
        	tview.setTextColor(ctx.getResources().getColorStateList(colorId)); /*设置标签文字的颜色*/
        }
        else
        {
        	tview.setBackgroundResource(R.drawable.label_upon);
        	tview.setTextColor(ctx.getResources().getColorStateList(colorId)); /*设置标签文字的颜色*/
        }
        tview.setPadding(20, 5, 20, 5);
        
        // With isAdd on, the trailing add button is removed and not put back, so the caller must
        // call addIamge again to keep it last.
        if(count != 0 && isAdd)
        {
			this.removeViewAt(count-1);
        }
        tview.setText(str);  
        // Both the long-press popup and the tap toggle are wired only if setOnLongClick(true) was
        // called before this tag was added.
        if(isLongClick){
	        tview.setOnLongClickListener(new OnLongClickListener() 
	        {
				/**
				 *  长按就可以弹出更多的编辑选项
				 */
				@Override
				public boolean onLongClick(final View v) 
				{
                    TextView txtView = new TextView(ctx);  
                    txtView.setGravity(Gravity.CENTER);
                    txtView.setText("删除"); 
                    txtView.setSingleLine();
                    txtView.setBackgroundResource(R.drawable.label_default);
                    
                    // Highlights the pressed tag while the popup is open; the dismiss listener
                    // sets it back to label_default.
                    v.setBackgroundResource(R.drawable.tag_press);
                    txtView.setOnClickListener(new OnClickListener() {  
                        @Override  
                        public void onClick(View v) {  
                        	if(pWindow != null)
                        	{
                        		pWindow.dismiss();
                        	}
                        	// Starts a server delete only; the TextView stays in this layout until
                        	// the handler acts on message 2.
                        	deleteLabel(tview,ctx);
                        }  
                    });  
                    
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(  
                            ViewGroup.LayoutParams.FILL_PARENT,  
                            ViewGroup.LayoutParams.WRAP_CONTENT);  
                    LinearLayout linearLayout = new LinearLayout(ctx);  
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);  
                    linearLayout.removeAllViews();  
                    linearLayout.addView(txtView, layoutParams);  
                    pWindow = new PopupWindow(linearLayout,  
                            ViewGroup.LayoutParams.WRAP_CONTENT,  
                            ViewGroup.LayoutParams.WRAP_CONTENT);  
                    pWindow.setFocusable(true);  
                    pWindow.setOutsideTouchable(true);                    
                    pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							v.setBackgroundResource(R.drawable.label_default);
						}
					});
                    
                    Drawable drawable = ctx.getResources().getDrawable(  
                            R.drawable.popop_bg);                   
                    pWindow.setBackgroundDrawable(drawable);  
                    int[] location = new int[2];  
                    v.getLocationOnScreen(location); 
                    // Places the popup at the tag's screen position, 80 px above the tag's top
                    // edge.
                    pWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  
                            location[1] - 80);  
					// Returning true consumes the long press, so the click listener's
					// select toggle does not run when the finger lifts.
					return true;
				}
			});  
	        tview.setOnClickListener(new OnClickListener() 
	        {
	        	// Each tag keeps its own state in this listener. The first tap greys the tag and
	        	// removes the first matching text from tagsList. The next tap restores the colour
	        	// and appends the text at the end, so the list order can change.
	        	private boolean isSelect = false;
				@Override
				public void onClick(View v) 
				{
					if(!isSelect)
					{
						isSelect = true;
						tview.setTextColor(ctx.getResources().getColorStateList(R.color.gray_more));
						tagsList.remove(tview.getText().toString());
					}
					else
					{
						isSelect = false;
						tview.setTextColor(ctx.getResources().getColorStateList(R.color.font_gray));
						tagsList.add(tview.getText().toString());
					}
					
					tview.setPadding(20, 5, 20, 5);
				}
			});
        }
        
        addView(tview, params);  
        // The result is false on every path.
        return false;  
    }
	
	/**
	 * 添加标签
	 * @param ctx
	 * @param str 标签内容
	 * @param handler 获取主线程的Handler
	 */
	public boolean addLabel(final Context ctx, String str,Handler handler) 
	{  
		// Stored on the instance, so every later request reports to the handler set most recently.
		this.handler = handler;
		return addLabel(ctx,str);
    }
	

	/**
	 * 添加"添加"按钮标签
	 * @param ctx
	 */
	public boolean addIamge(final Context ctx) 
	{
        // The button is refused when tagsList holds 12 or more entries. A null tagsList,
        // after clearList, counts as none.
        if(tagsList != null && tagsList.size() >= 12)
        {
        	Toast.makeText(ctx, "最多添加12个标签", Toast.LENGTH_SHORT).show();
        }
        else
        {
        	// Read before addView appends the button, so getChildAt(count) below is the new
        	// button.
        	final int count = this.getChildCount(); 
        	
            final TextView tview1 = new TextView(ctx); 
            tview1.setGravity(Gravity.CENTER);  
            tview1.setText("添加");  
            
            tview1.setBackgroundResource(R.drawable.label_default);
            tview1.setPadding(10, 5, 10, 5);
            
            addView(tview1, params);
            
            this.getChildAt(count).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					AlertDialog(ctx);
				}
			});
        }
        
        return false;  
    }
	
	/**
	 * 添加"添加"按钮标签
	 * @param ctx
	 * @param handler 获取主线程的Handler
	 */
	public boolean addIamge(final Context ctx,Handler handler) 
	{
		this.handler = handler;
		return addIamge(ctx);
	}
	
	/**
	 * 获取标签集合
	 * @return ArrayList<String> tagsList :标签的集合
	 */
	public ArrayList<String> getTagsList() 
	{
		return tagsList;
	}
	
	/**
	 * 添加标签时显示的弹框
	 */
	public void AlertDialog(final Context ctx)
	{
		 LayoutInflater inflater = (LayoutInflater) ctx  
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	     View alertDialogView = inflater.inflate(R.layout.popupwindow, null);
	     
	     Button cancelBtn = (Button)alertDialogView.findViewById(R.id.cancel);
	     
	     cancelBtn.setOnClickListener(new android.view.View.OnClickListener() 
	     {
			@Override
			public void onClick(View v) 
			{
				if(alert != null)
				{
					alert.dismiss();
				}
				
			}
	     });
	     
	     Button subBtn = (Button)alertDialogView.findViewById(R.id.submit);
	     subBtn.setOnClickListener(new android.view.View.OnClickListener() 
	     {
			@Override
			public void onClick(View v) 
			{
				 if(alert != null)
					{
						alert.dismiss();
					}
				 
				 // The dialog is already dismissed at this point, so empty input only shows a
				 // toast and the user has to open the dialog again.
				 String text = editext.getText().toString().trim();
				 if(!Tools.isEmpty(text))
				 {
					 AddAndDeleteLabel addAndDel = new AddAndDeleteLabel(ctx,"Add",text);
					 addAndDel.start();
				 }
				 else
				 {
					 String content = getResources().getString(R.string.input_label);
					 Toast.makeText(ctx, content, Toast.LENGTH_SHORT).show();
				 }
			}
	     });
	     
	     editext = (EditText)alertDialogView.findViewById(R.id.person_label);
	     
	     Watcher watcher = new Watcher();
	     editext.addTextChangedListener(watcher);
	     
	     // Built with activity rather than ctx, which requires setActivity. The dialog is shown
	     // first, then its window is widened to the display width minus 100 px and given the
	     // inflated view as content.
	     alert = new AlertDialog.Builder(activity).create();	     
	     alert.show(); 
	     
    	 Window window = alert.getWindow();
    	 WindowManager wm = window.getWindowManager();
    	 int Width = wm.getDefaultDisplay().getWidth();
    	 WindowManager.LayoutParams params = window.getAttributes();
    	 params.width = Width-100;  
    	 
         window.setAttributes(params); 
	     // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside this AlertDialog bring up the
	     // soft keyboard.
	     alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		 alert.getWindow().setContentView(alertDialogView);
	}
	
	/**
	 * 删除标签方法
	 * @param view
	 * @param ctx
	 */
	private void deleteLabel(View view,Context ctx)
	{

		AddAndDeleteLabel addAndDel = new AddAndDeleteLabel(ctx,"delete",((TextView)view).getText().toString().trim());
		addAndDel.setView((TextView)view);
		addAndDel.start();
	}
	
	class Watcher implements TextWatcher
	{
		private CharSequence temp;//监听前的文本  
		/**
		 * Maximum number of characters allowed in the tag input.
		 */
		int  textNum = 12;
		private int selectionStart;  
        private int selectionEnd; 
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the whole current text so afterTextChanged can check its length.
			temp= s;
		}

		
		@Override
		public void afterTextChanged(Editable s)
		{
			   selectionStart = editext.getSelectionStart();  
	           selectionEnd = editext.getSelectionEnd(); 
	           // When the text goes over textNum, the character just before the cursor is deleted,
	           // the text is written back, and the cursor is moved to the old selectionEnd.
	           if(temp.length() > textNum)
	           {
	        	   s.delete(selectionStart-1, selectionEnd);
	        	   int tempSelection = selectionEnd; 
	        	   editext.setText(s);  
	        	   editext.setSelection(tempSelection);
	           }
				
		}
		
	}
	
	/**
	 * Handles one add or delete request. The constructor shows a progress dialog on activity,
	 * start runs run on a new thread, and run reports the outcome to handler. Create it on the UI
	 * thread, because the constructor shows a dialog.
	 */
	public class AddAndDeleteLabel implements Runnable
	{

		private String type;
		private String text;
		private TextView tview;
		private Thread mThread;
		private ProgressDialog progressDialog;
		
		/**
		 * 添加或删除标签的对象
		 * @param ctx 上下文
		 * @param type 是添加Add 还是 删除delete
		 * @param text 删除或者添加的标签内容
		 */
		public AddAndDeleteLabel(Context ctx,String type,String text)
		{
			this.type = type;
			this.text = text;
			// If the progress dialog fails to show, the exception is printed and the request still
			// runs with progressDialog possibly null.
			try
			{
				if("Add".equals(type))
				{
					progressDialog = ProgressDialog.show(activity, null,
							"正在添加数据...", true);
				}
				else
				{
					progressDialog = ProgressDialog.show(activity, null,
							"正在删除数据...", true);
				}
				
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
				
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// A released back key on the progress dialog dismisses it and
						// interrupts the worker thread.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				
			}catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		public void setView(TextView tview)
		{
			this.tview = tview;
		}
		
		public void start()
		{
			mThread = new Thread(this);
			mThread.start();
		}
		@Override
		public void run() {
			
			String result = null;
			// The reply must be a JSON object whose "result" object holds a boolean "result". Any
			// other shape throws on this worker thread, and then nothing is sent to handler and
			// the progress dialog stays open.
			result = HttpUtils.AddAndDeleteLabel(type,text);
			Message msg = new Message();
			msg.what =1;
			Dbg.debug("删除或者添加标签成功或者失败== "+result);
			JsonParser parser = new JsonParser();
			JsonElement jsonEl = parser.parse(result);
			Boolean status = jsonEl.getAsJsonObject().get("result")
					.getAsJsonObject().get("result").getAsBoolean();
			if (null != progressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(status)
			{
				if("Add".equals(type))  //添加标签
				{
					// tview is set only for deletes, so for adds the text typed in the dialog is
					// what gets stored.
					if(tview != null)
					{
						String tagStr = tview.getText().toString();
						addLabel(tagStr,activity);
					}
					else
					{
						addLabel(text,activity);
					}
					
					// msg.obj keeps the text read before the input is cleared. The new tag is
					// saved to preferences only, and putting it on screen is up to the handler.
					String txt = editext.getText().toString();
					editext.setText("");
					msg.what = 1;
					msg.obj  = txt;
				}
				else //删除标签
				{
					// Deletes are started only from deleteLabel(View, Context), which always calls
					// setView first, so tview is non-null here.
					deleteLabel(tview.getText().toString(),activity);
					msg.obj  = tview;
					msg.what =2;
				}
				// handler must have been set; the message is delivered on that handler's thread.
				handler.sendMessage(msg);
			}
			else
			{
				msg.what = 4;
				handler.sendMessage(msg);
			}
		
		}
		
		/**
		 * run never checks the interrupt flag, so interrupting only affects work inside HttpUtils
		 * that reacts to it. If the call still returns, its result is parsed and sent.
		 */
		public void stop()
		{
			if (null != progressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(null != mThread)
			{
				mThread.interrupt();
			}
		}
		
	}
	
	/**
	 * 删除某个标签
	 * @param txtLabel
	 * @param ctx
	 */
	private void deleteLabel(String txtLabel,Context ctx)
   {
		// Reads the JSON array stored under key "Tags" in store "Tag" and removes the first Tag
		// whose name equals txtLabel. The array is then written back, unchanged if nothing
		// matched.
		SpManager sp = new SpManager(ctx);
	    String tags = sp.getStringSp("Tags", "Tag");
	    
		Gson gson = new Gson();
		ArrayList<Tag> tagList = gson.fromJson(tags, new TypeToken<List<Tag>>(){}.getType());
		
		int len = tagList.size();
		for(int i=0; i<len; i++)
		{
			Tag tag = tagList.get(i);
			String tagName = tag.getTagName();
			if(tagName != null && tagName.equals(txtLabel))
			{
				tagList.remove(tag);
				break;
			}
		}

		String tagsStr = gson.toJson(tagList);
		
		sp.setStringSp("Tags", tagsStr,"Tag");
   }
	/**
	 * 添加标签
	 * @param txtLabel
	 * @param ctx
	 */
	public void addLabel(String txtLabel,Activity ctx)
   {
		SpManager sp = new SpManager(ctx);
	    String tags = sp.getStringSp("Tags", "Tag");
	    
		Gson gson = new Gson();
		ArrayList<Tag> tagList = gson.fromJson(tags, new TypeToken<List<Tag>>(){}.getType());
		// Gson returns null for a missing stored value, so the list starts empty.
		if(tagList == null)
		{
			tagList = new ArrayList<Tag>();
		}
		
		// A name that is already present is not added a second time, but the list is written back
		// either way.
		boolean isHaveLabel = false;
		int len = tagList.size();
		for(int i=0; i<len; i++)
		{
			Tag tag = tagList.get(i);
			String tagName = tag.getTagName();
			if(tagName != null && tagName.equals(txtLabel))
			{
				isHaveLabel = true;
				break;
			}
		}
		if(!isHaveLabel)
		{
			Tag tagTemp = new Tag();
			tagTemp.setTagName(txtLabel);
			tagList.add(tagTemp);
		}
		String tagsStr = gson.toJson(tagList);
		
		sp.setStringSp("Tags", tagsStr,"Tag");
   }

	/**
	 * 清空标签列表
	 */
	public void clearList()
	{
		// Only a non-empty list is cleared and set to null; an empty list is left as it is.
		// getTagsList can therefore return null or an empty list afterwards.
		if(tagsList != null && tagsList.size() > 0)
		{
			tagsList.clear();
			tagsList = null;
		}
	}
}
