/*
 * Shows the list of users the signed-in user follows, with pull-to-refresh at both ends,
 * tap-to-chat and a long-press popup offering unfollow or blacklist. Taps and long-presses record
 * the chosen row in shared fields (pData, followID, delPosition), which the background workers
 * read later. Each worker runs one HTTP call on its own thread and posts a Message whose what code
 * tells the handler, on the UI thread, how to update the list or which toast to show. A network
 * failure opens an error screen, and returning from it with result 1001 reloads the list.
 */
package com.eldemex.app.activity.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.NetWorkingWrongActivity;
import com.eldemex.app.adapter.PersonAttentionAdapter;
import com.eldemex.app.data.PersonInterestData;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.pulltorefresh.PullToRefreshBase;
import com.eldemex.app.pulltorefresh.PullToRefreshBase.Mode;
import com.eldemex.app.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonMyAttention extends Activity implements OnClickListener{
	
	/**
	 * The list passed to the adapter in onCreate; the handler refills it in place after each load,
	 * and the pull listeners read its first and last user IDs as paging cursors.
	 */
	private ArrayList<PersonInterestData> resultList = new ArrayList<PersonInterestData>();
	
	private PullToRefreshListView attentionPersons = null;
	private PersonAttentionAdapter personInterestAdapter = null;
	
	/**
	 * The row chosen by the last tap or long-press; followID and delPosition come from the same
	 * gesture and are read later by CancelAttention, Laduree and the handler's code 4.
	 */
	private PersonInterestData pData;
	private PopupWindow popup;
	private int followID;
    private TextView emptyPrompt;
    
    
    private AlertDialog alert;
    private AlertDialog alert_Back;
    private int delPosition;
	 
	public static final int HTTP_REQUEST_SUCCESS = -1;
	public static final int HTTP_REQUEST_ERROR = 0; 
	public static final boolean FLAG_BACK = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_my_attention);
		
		attentionPersons  = (PullToRefreshListView) findViewById(R.id.attention_person);
		emptyPrompt = (TextView) findViewById(R.id.empty_prompt);
		
	    personInterestAdapter = new PersonAttentionAdapter(this,resultList);
		initPullToRefreshListView(attentionPersons,personInterestAdapter);
		
		
		// Tapping a row opens Chat with that user's ID, nickname and photo in the extras bundle.
		attentionPersons.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent = new Intent();
					if( position < resultList.size()+1 ||  position > 1  ){
						// The list position is offset by one from resultList, so position 1 maps
						// to resultList index 0.
						pData = resultList.get(position-1);
						delPosition  = position;
						followID  = pData.getUserID();
					}
					String nickName = pData.getNickName(); 		//好友昵称
					String avatarOther =  pData.getUserPhoto();	//好友头像
					Bundle bundle = new Bundle();
					
					try {
							String toUserId = String.valueOf(followID);		//好友的ID
							bundle.putString("toUserId", 	toUserId);
							bundle.putString("nickName", 	nickName);
							bundle.putString("avatarOther",	avatarOther);
							intent.putExtras(bundle);
							intent.setClass(PersonMyAttention.this, Chat.class);
							startActivity(intent);
						
					}catch (Exception e) {
						e.printStackTrace();
					}
				} 
		});
		
		
		// A long-press records the row the same way as a tap, then shows the action popup above
		// it; returning true consumes the press so no tap follows.
		attentionPersons.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, int position, long id) {
				if( position < resultList.size()+1 ||  position > 1  ){
					pData = resultList.get(position-1);
					delPosition  = position; //删除那一项提示
					followID  = pData.getUserID();
				}
				
				LayoutInflater inflater = getLayoutInflater();
				View popupView = inflater.inflate(R.layout.popup_operation, null);
				// -2 is WRAP_CONTENT for both width and height, so the popup takes the size of its
				// inflated layout.
				popup = new PopupWindow(popupView, -2, -2);
				popup.setFocusable(true);
				popup.setOutsideTouchable(true);

				popupView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any touch on the popup view closes it and clears the field; returning
						// false leaves the touch unconsumed.
						if (popup != null && popup.isShowing()) {
							popup.dismiss();
							popup = null;
						}

						return false;
					}
				});

				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// 弹出窗口显示在所点击项的上方
				popup.showAtLocation(view, Gravity.NO_GRAVITY,
						location[0] + view.getWidth()/2 - 40, location[1] - view.getHeight()/2);

				TextView cancle     = (TextView) popupView.findViewById(R.id.cancel_attention);
				TextView delete     = (TextView) popupView.findViewById(R.id.delete_black);
				
				//取消关注
				cancle.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						AlertDialog("取消关注");
					}
				});
				
				//拉黑
				delete.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						AlertDialogBack("你确定将他拉黑么？拉黑之后可以在设置名单还原");
					}
				});
				return true;		
		}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//删了全部的数据，再重新请求全部的数据
		 personInterestAdapter.deleteAllData();
		new MyInteractionSNSThread(HLApplication.getInstance().getUserId(),
				"Follow", -1, "", 10);

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Builds the unfollow confirmation; its cancel and submit buttons go through this activity's
	 * onClick, which reads the alert field to close it.
	 */
	private void AlertDialog(String txt) {
		LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(R.layout.attention_alertdialog, null);
		Button btncancel = (Button) view.findViewById(R.id.cancel);
		btncancel.setOnClickListener(this);

		Button btnSubmit = (Button) view.findViewById(R.id.submit);
		btnSubmit.setOnClickListener(this);

		TextView tv = (TextView) view.findViewById(R.id.dialog_content);
		tv.setText(txt + "");

		// The dialog is built on the parent activity from getParent() rather than on this
		// activity.
		alert = new AlertDialog.Builder(this.getParent()).create();
		alert.show();
		Window window = alert.getWindow();
		WindowManager wm = window.getWindowManager();
		int Width = wm.getDefaultDisplay().getWidth();
		LayoutParams params = window.getAttributes(); // 设置dialog的宽度
		// The dialog is 100 px narrower than the screen, for example 980 px on a 1080 px display.
		params.width = Width - 100;
		window.setAttributes(params);

		// 允许对话框内弹出输入法，并设置自定义的内容页面
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(view);
	}
	
	//拉黑，
	private void AlertDialogBack(String txt) {
		LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(R.layout.back_alertdialog, null);
		Button back_cancel = (Button) view.findViewById(R.id.back_cancel);
		back_cancel.setOnClickListener(this);

		Button back_submit = (Button) view.findViewById(R.id.back_submit);
		back_submit.setOnClickListener(this);

		TextView tv = (TextView) view.findViewById(R.id.dialog_content);
		tv.setText(txt + "");

		alert_Back = new AlertDialog.Builder(this.getParent()).create();
		alert_Back.show();
		Window window = alert_Back.getWindow();
		WindowManager wm = window.getWindowManager();
		int Width = wm.getDefaultDisplay().getWidth();
		LayoutParams params = window.getAttributes(); // 设置dialog的宽度
		params.width = Width - 100;
		window.setAttributes(params);

		// 允许对话框内弹出输入法，并设置自定义的内容页面
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(view);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 is the network-error screen started by handler code 3; result 1001 from it
		// triggers a fresh first-page load.
		if (requestCode == 1000 && resultCode == 1001) {
			System.out.println("onActivityResult=== 关注粉丝=====  onActivityResult=");
			new MyInteractionSNSThread(
					HLApplication.getInstance().getUserId(), "Follow", -1, "", 10);
		}
	}
	
	/**
	 * Mode.BOTH turns on pull-down and pull-up, which MyOnRefreshListener2 maps to newer and older
	 * pages.
	 */
	public void initPullToRefreshListView(PullToRefreshListView rtflv, PersonAttentionAdapter adapter) {
		rtflv.setMode(Mode.BOTH);
		rtflv.setOnRefreshListener(new MyOnRefreshListener2(rtflv));
		rtflv.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		// Handles the four buttons of the two confirmation dialogs. Each submit closes its dialog
		// and the popup, then starts the matching worker for the user in followID.
		switch (v.getId()) {
		// 取消
		case R.id.cancel:
			alert.dismiss();
			break;

		// 确定取消关注
		case R.id.submit:
			if (alert != null) {
				alert.dismiss();
			}
			if( popup != null ){
				popup.dismiss();
			}
			
			new CancelAttention().start();
			break;
		
		case R.id.back_cancel:
			alert_Back.dismiss();
			break;
			
		case R.id.back_submit:
			if (alert_Back != null) {
				alert_Back.dismiss();
			}
			if( popup != null ){
				popup.dismiss();
			}
			new Laduree().start();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 *  点击确定之后取消关注，同时显示进度条
	 */
	public class CancelAttention  implements Runnable{

		 private ProgressDialog progressDialog;
		 Thread mThread;
		 public CancelAttention() {
			 try {
				 // The progress dialog is also attached to the parent activity; if showing it
				 // throws, the exception is only printed and progressDialog stays null.
				 progressDialog = ProgressDialog.show(
							PersonMyAttention.this.getParent(), null, "正在获取数据...", true);
						progressDialog.setOnKeyListener(new OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
								// A released back key closes the dialog and interrupts the
								// thread. Returning false lets the dialog handle the key as usual.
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
			String  result  = HttpUtils.getCancelAttention(followID);
			Dbg.debug("取消关注== " +result );
			 
			Message msg = new Message(); 
			msg.what = 1;
			Dbg.debug("删除或者添加标签成功或者失败== " + result );
			JsonParser parser = new JsonParser();
			// Expects a body shaped {"result":{"result":true|false}}. Any other shape, or text
			// that is not JSON, is treated as a failure.
			Boolean status = false;
			try {
				// A body such as {"result":{"result":true}} yields status true; any missing key or
				// non-JSON text lands in the catch and keeps false.
				JsonElement jsonEl = parser.parse(result);
				status = jsonEl.getAsJsonObject().get("result").getAsJsonObject().get("result").getAsBoolean();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}  
			
			// Code 4 makes the handler remove the row at delPosition; code 5 shows the generic
			// error toast.
			if( status ){
				msg.what = 4; // 取消关注成功
			}else{
				msg.what = 5; // 异常出现
			}
			handler.sendMessage(msg);
			
		}
		
		public void start() {
			mThread = new Thread(this);
			mThread.start();
		}
		
		/**
		 * Closes the progress dialog and interrupts the thread; the back-key listener calls this
		 * when the key is released.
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
	 * Blacklists followID on the server, using the same progress dialog, parsing and stop logic as
	 * CancelAttention.
	 */
	class Laduree implements Runnable{

		 private ProgressDialog progressDialog;
		 Thread mThread;
		 public Laduree() {
			 try {
				 progressDialog = ProgressDialog.show(
							PersonMyAttention.this.getParent(), null, "正在获取数据...", true);
						progressDialog.setOnKeyListener(new OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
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
			String  result  = HttpUtils.getBLACK(followID);
			Dbg.debug("拉黑 粉丝 " +result );
			 
			Message msg = new Message(); 
			msg.what = 1;
			JsonParser parser = new JsonParser();
			Boolean status = false;
			try {
				JsonElement jsonEl = parser.parse(result);
				status = jsonEl.getAsJsonObject().get("result").getAsJsonObject().get("result").getAsBoolean();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}  
			
			// After the server accepts, the same user is also added to the chat SDK's blacklist;
			// if that call throws, the exception is only printed and code 6 is still sent.
			if( status ){
				msg.what = 6; // 拉黑成功
				try {
					EMContactManager.getInstance().addUserToBlackList(String.valueOf(followID), true);//同时将该人拉黑
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}else{
				msg.what = 5; // 异常出现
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
	 * Loads one page of the follow list. The constructor starts the thread itself, so creating the
	 * object is enough to send the request.
	 */
	class MyInteractionSNSThread implements Runnable {
		private Thread mThread = null;
		int UserID;
		String Type;
		int CurrentId;
		String SortBy;
		int Count;

		/**
		 * CurrentId is the cursor user ID (-1 for the first page), SortBy is "Down", "Up" or
		 * empty, and Count is the page size.
		 */
		public MyInteractionSNSThread(int UserID, String Type, int CurrentId,
				String SortBy, int Count) {
			try {
				this.UserID = UserID;
				this.Type = Type;
				this.CurrentId = CurrentId;
				this.SortBy = SortBy;
				this.Count = Count;
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				String loginID = Tools.LoginID();
				String token = Tools.MD5Token();
				String result = HttpUtils.getMyInteraction(loginID, token, UserID, Type, CurrentId,SortBy, Count);
				Dbg.debug("感兴趣的人的列表返回结果 == " + result);

				// The rows go into a copy; the handler swaps them into the adapter's list, so it never changes off the UI thread.
				ArrayList<PersonInterestData> rows = new ArrayList<PersonInterestData>(resultList);
				Message msg = new Message();
				msg.what = HTTP_REQUEST_ERROR;
				msg.obj = rows;

				// An empty body counts as a network failure: code 3 opens the error screen, and
				// obj carries a message string instead of rows.
				if (result.compareTo("") == 0) {
					msg.what = 3;
					msg.obj = "网络链接失败";
				}else if (!TextUtils.isEmpty(result)) {
					JSONObject jb1 = new JSONObject(result);
					// If "result" is the string "null", no rows are added, but code 0 is still
					// sent with the unchanged copy.
					if (jb1 != null
							&& jb1.getString("result").compareTo("null") != 0) {
						JSONArray resultArray = (JSONArray) jb1.get("result");
						if (resultArray != null && resultArray.length() > 0) {
							for (int i = 0; i < resultArray.length(); i++) {
								PersonInterestData data = new PersonInterestData();
								String temp = resultArray.get(i).toString();
								JSONObject ob = new JSONObject(temp);
								data.jsonToStr(ob);
								// Only entries whose status is 0 are kept, and both SortBy
								// branches append them after the rows already loaded.
								if (data.getStatus() == 0) {
									if (SortBy.compareTo("Down") == 0) {
										rows.add(data);
									} else {
										rows.add(data);  
									}
								}
							}
						}
					}
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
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
	 * Runs on the UI thread. Codes: 0 carries the new row list, 3 is a network failure, 4 is
	 * unfollow success, 5 is any failed action, and 6 is blacklist success.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case HTTP_REQUEST_ERROR:
				if (msg.obj != null) {
					// The old contents are replaced by the worker's copy, which already holds the
					// earlier rows plus the new page.
					resultList.clear();
					resultList.addAll((ArrayList<PersonInterestData>) msg.obj);
					try {
						// A non-empty list hides the empty prompt, refreshes the adapter and ends
						// the pull animation; an empty list only shows the prompt.
						if (resultList != null && resultList.size() != 0) {
							if (emptyPrompt.getVisibility() == View.VISIBLE) {
								emptyPrompt.setVisibility(View.GONE);
							}
							if (personInterestAdapter == null) {
								personInterestAdapter.addData(resultList);
								initPullToRefreshListView(attentionPersons,personInterestAdapter);
							} else {
								personInterestAdapter.notifyDataSetChanged();
								attentionPersons.refreshDrawableState();
								attentionPersons.onRefreshComplete();
							}
						} else {
							emptyPrompt.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				Intent intent = new Intent(PersonMyAttention.this,
						NetWorkingWrongActivity.class);
				startActivityForResult(intent, 1000);
				break;
				
			case 4:
				// delPosition is the raw list position recorded by the last tap or long-press on a
				// row.
				personInterestAdapter.deleteData(delPosition);
				Toast.makeText(PersonMyAttention.this, "取消关注成功", Toast.LENGTH_SHORT).show();
				break; 
				
			case 5:
				Toast.makeText(PersonMyAttention.this, "出现异常", Toast.LENGTH_SHORT).show();
				break;
				
			case 6:
				Toast.makeText(PersonMyAttention.this, "拉黑成功", Toast.LENGTH_SHORT).show();
				//本地清空，重新请求
				resultList.clear();
				new MyInteractionSNSThread(HLApplication.getInstance().getUserId(),
								"Follow", -1, "", 10);
				break; 
			}
		}
	};
	
	
	
	/**
	 * Turns pull gestures into paged loads that use the loaded rows' user IDs as cursors.
	 */
	class MyOnRefreshListener2 implements OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The "last updated" label shows the current date and time in abbreviated form.
			String label = DateUtils.formatDateTime(
					getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			try {
				// Pull-down sends the first row's user ID with "Down"; on an empty list get(0)
				// throws, and the catch ends the refresh at once.
				int currentID = resultList.get(0).getUserID();
				new MyInteractionSNSThread(HLApplication.getInstance().getUserId(),	"Follow",	currentID,"Down",10);
			} catch (Exception e) {
				refreshView.onRefreshComplete();
				e.printStackTrace();
			}
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			try {
				// Pull-up sends the last row's user ID with "Up"; an empty list throws here as
				// well and is handled the same way.
				int currentID = resultList.get(resultList.size() - 1).getUserID();
				new MyInteractionSNSThread(HLApplication.getInstance().getUserId(),"Follow",currentID,"Up",10);
			} catch (Exception e) {
				refreshView.onRefreshComplete();
				e.printStackTrace();
			}
		}
	}
	
	
}
