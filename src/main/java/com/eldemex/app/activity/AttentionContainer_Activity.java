/*
 * Hosts a two-tab view of another user's profile. The UserID extra is passed to AttentionActivity
 * for the first tab and to Attention_MyDongTai_Activity for the second. A button lets the current
 * user follow or unfollow that user. Setup happens in initLoad only when the shared User has a
 * UserId other than -1; otherwise onCreate opens LoginActivity, and onRestart later either
 * finishes or builds the screen. A button tap starts an AttentionSNSThread, which calls
 * HttpUtils.AttentionSNS on a background thread and posts the raw reply to the handler. On success
 * the handler toggles the button text and the option sent next.
 */
package com.eldemex.app.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注内页
 */
public class AttentionContainer_Activity extends TabActivity {

	private TabHost tabHost;
	ImageButton attentionBackBtn;
    Button attentionBtn;
	private Intent intent;
	String UserID;
    /**
     * The option string sent with the next follow request. It starts as "Cancel" and is switched
     * by handleMessage after each successful reply.
     */
    private String attentionSatus="Cancel";
    
    
    
    /**
     * Runs when the activity returns to the foreground, for example from the LoginActivity opened
     * in onCreate. A UserId still at -1 closes this screen. After a login, the tabs are built
     * once, because tabHost stays null until initLoad has run.
     */
    @Override
	protected void onRestart() {
		super.onRestart();
		
		if(User.getInstance().UserId==-1){
            
			finish();
        }else if(tabHost==null){
        	
        	  initLoad();
        	
        }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When UserId is -1, no content view is set; the login screen opens on top and this
		// activity waits for onRestart.
		if(User.getInstance().UserId==-1){
            
			Intent intent = new Intent(AttentionContainer_Activity.this, LoginActivity.class);            
			startActivity(intent);
        }else{
        	
        	  initLoad();
        	
        }
		
	}
	
	/**
	 * The tabHost null check in onRestart keeps this from running a second time and adding the
	 * tabs twice.
	 */
	private void initLoad(){
		
		setContentView(R.layout.attention_container);
		
		Intent intent = getIntent();
		// Without the extra, UserID stays null; the tabs then get a null extra and the button tap
		// returns early.
		if (intent.hasExtra("UserID")) {
			
			UserID = intent.getStringExtra("UserID");
			
		}
		
		attentionBackBtn  = (ImageButton) findViewById(R.id.attentionBackBtn);
		attentionBackBtn.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();				
			}
		});
		
		
		attentionBtn  = (Button) findViewById(R.id.attentionBtn);
		attentionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// Without a UserID extra the tap does nothing; other text than a number makes
				// parseInt throw inside the click handler.
				if (UserID == null) {
					return;
				}
				int followId = Integer.parseInt(UserID);
				
				// Sends the shared User's id, the followed id and the option left by the last
				// successful reply.
				new AttentionSNSThread(User.getInstance().UserId,followId,attentionSatus);				
				
			}
		});
		
		
		tabHost = getTabHost();
        // The intent field is reused, but each tab gets a new Intent object, so the two tabs'
        // extras stay separate.
        intent = new Intent(this, AttentionActivity.class);
        intent.putExtra("UserID", UserID);
        tabHost.addTab(tabHost.newTabSpec("First").setIndicator("信息").setContent(intent));
        intent = new Intent(this, Attention_MyDongTai_Activity.class);
        intent.putExtra("UserID", UserID);
        tabHost.addTab(tabHost.newTabSpec("Second").setIndicator("饭语").setContent(intent));        
        tabHost.setCurrentTab(0);
              
        TabWidget tabWidget = getTabWidget();
		
		// The height of 80 is in pixels, as layout params are, and setTextSize(18) uses sp. The
		// red text set here is replaced for unselected tabs by updateTabBackground below.
		for(int i = 0; i < tabWidget.getChildCount(); i++) {  
		     	 
	        View view = tabWidget.getChildTabViewAt(i);  
	        view.getLayoutParams().height = 80; 
	        TextView tv = (TextView) view.findViewById(android.R.id.title);  
	        tv.setTextSize(18); 
	        
	       tv.setTextColor(getResources().getColorStateList(android.R.color.holo_red_light));  
		}
		
		updateTabBackground(tabHost);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTabBackground(tabHost);
			}
		});
	
	}
	
	/**
	 * Restyles each tab from the current index: the selected tab gets my_issue_slider and red
	 * text, the others my_issue_slider2 and white text. Called once at setup and again on every
	 * tab change.
	 */
	private void updateTabBackground(TabHost tabHost){
		for(int i=0; i<tabHost.getTabWidget().getChildCount(); i++) {
			View vvv = tabHost.getTabWidget().getChildAt(i);
		    TextView tv = (TextView) vvv.findViewById(android.R.id.title);
		    if(tabHost.getCurrentTab()==i){		    	
		    	vvv.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_issue_slider));
		        tv.setTextColor(getResources().getColorStateList(android.R.color.holo_red_light));		        
		    }else{
		    	 vvv.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_issue_slider2));
		    	 tv.setTextColor(getResources().getColorStateList(android.R.color.white));
		    	
		    }
		}
	}
	
  /**
   * Starts its own thread from the constructor; run posts the reply to the activity's handler as a
   * what=0 message.
   */
  class AttentionSNSThread implements Runnable {
		
			private Thread mThread = null;
	        private ProgressDialog progressDialog = null;
			int UserID,FollowUserID;
	        String Option;
	        public AttentionSNSThread(int UserID, int FollowUserID, String Option) {
	            try {
				    this.UserID = UserID;
					this.FollowUserID = FollowUserID;
				    this.Option = Option;
					mThread = new Thread(this);
					mThread.start();
				} catch (Exception e) {				
					e.printStackTrace();
				}
			}

			@Override
			public void run() {
				try {				
					// Blocks the worker thread. If this throws, the exception is printed and no
					// message is posted, so the button and option stay as they were.
					String result = HttpUtils.AttentionSNS(UserID,FollowUserID,Option); ;
					Dbg.debug("关注返回结果 == " + result);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					    
	                if (progressDialog != null) {
	                	progressDialog.dismiss();
	                	progressDialog = null;
	                }
					handler.sendMessage(msg);
				
				} catch (Exception e) {				
					e.printStackTrace();
				}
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
	  * Created on the main thread while the activity is constructed, so handleMessage runs there
	  * and may change attentionBtn directly.
	  */
	 Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				case 0:
				
					if (msg.obj!=null) {				
						try {
							JSONObject object = new JSONObject(msg.obj.toString());
							// The reply's "result" member holds a JSON string that is parsed again
							// into jb. Only a Message equal to "success" counts; any other
							// message, or an empty or "null" result, leaves the button and option
							// untouched.
							if(!TextUtils.isEmpty(object.getString("result"))&& object.getString("result").compareTo("null") != 0){
								String resultJson = object.getString("result");
								JSONObject jb = new JSONObject(resultJson);
								
								if(!TextUtils.isEmpty(jb.getString("Message"))&& jb.getString("Message").compareTo("null") != 0){
									
									if(jb.getString("Message").compareTo("success")==0){
										
										
									   	Tools.showToast(AttentionContainer_Activity.this, "操作成功");
    
								        // Toggles by the visible text. For example, after success
								        // the text 不关注 becomes 关注 and the next tap sends "add".
								        // Any other text becomes 不关注 and the next tap sends
								        // "Cancel".
								        String AttentionText=attentionBtn.getText().toString();
									    if(AttentionText.compareTo("不关注")==0){
										    attentionBtn.setText("关注");
										    attentionSatus = "add";
									    }else{
									    	       attentionBtn.setText("不关注");	
									    	       attentionSatus = "Cancel";
									    	
									    }
									
									}
									
								}				
							}					
							
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
				}
					
					break;
					
				
				default:
					break;
				}
				
			}
	};
}
