/*
 * Sends a praise request for one item on its own thread. The constructor shows a non-cancelable
 * progress dialog and starts the thread. run calls HttpUtils.PraiseBBS, updates the item's count
 * and flag on success, and posts a Message with what 3 to the handler whether the request succeeds
 * or fails. Pressing Back dismisses the dialog and interrupts the thread.
 */
package com.eldemex.app.abstr.factory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.eldemex.app.HLApplication;
import com.eldemex.app.data.SequareListData;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;

import org.json.JSONObject;

public class SetPraiseRunnable implements Runnable {
	
	private Thread mThread = null;
	Context context;
	Handler  handler;
	private ProgressDialog progressDialog = null;
	SequareListData item;
	int Type;
	
	public SetPraiseRunnable(Context context,SequareListData b,int Type,Handler handler){
		try{
			item = b;
			this.Type = Type;
			this.handler = handler;
			// The dialog is shown on the parent of context cast to Activity, so context must be an
			// Activity. If anything here throws, the error is printed and the thread never starts.
			progressDialog = ProgressDialog.show(((Activity) context).getParent(),
					null, "正在加载...", true);

			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
						stop();
					return false;
				}
			});
			mThread = new Thread(this);
			mThread.start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		try{
			String result = HttpUtils.PraiseBBS(item.ID,Type, HLApplication.getInstance().getUserId());
			Dbg.debug("动态点赞返回结果 == " + result);
			Message msg = new Message();
			msg.what = 3;

			// The reply holds a JSON string under "result". That string in turn holds a boolean
			// "result" and a "Message" text. An empty reply leaves msg.obj null.
			if(!TextUtils.isEmpty(result)){
				JSONObject jb = new JSONObject(result);
				if(jb != null) {
					String res = jb.getString("result");
					if(!TextUtils.isEmpty(res)){
						JSONObject ob = new JSONObject(res);
						if(ob.getBoolean("result") == true){
							msg.obj = "点赞成功";
							item.PraiseCount++;
							item.IsPraise = 1;
						}else{
							// The "积分异常！" reply also counts as a praise: the count and flag are
							// updated, but msg.obj stays null.
							if(ob.getString("Message").equals("积分异常！")){
								item.PraiseCount++;
								item.IsPraise = 1;
							}else{
								msg.obj = "点赞失败";
							}
						}
					}
				}
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			handler.sendMessage(msg);
		}catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			Message msg = new Message();
			msg.what = 3;
			msg.obj = "点赞失败";
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 销毁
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
