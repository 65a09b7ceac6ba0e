/*
 * Lists the blacklisted users for the user id held by HLApplication in a pull-to-refresh
 * XListView, and lets a long-pressed row be restored (taken off the blacklist). Pages are fetched
 * through BlackListNetService. It posts each reply to this activity's handler, and msg.arg1
 * selects what happens: 0 carries a status text, 1 carries a page of BlackListData. The isReset
 * flag stops refresh and load-more from starting a new request until a page has been handled. A
 * restore runs in Laduree on its own thread. That thread calls the HTTP helper and, on success,
 * also removes the user from the Easemob contact blacklist. It then posts arg1 6 or 5, so the
 * handler either removes the row or shows an error toast.
 */
package com.eldemex.app.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.adapter.BlackListAdapter;
import com.eldemex.app.data.BlackListData;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */
public class BlackListAc extends BaseHLActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private static final String TAG = BlackListAc.class.getSimpleName();
	private Activity mActivity = null;
	private ImageButton btn_back;
	private XListView xlv_black;

	private String DOWN = "Down";
	/**
	 * Sent as SortBy when loading the next page; the first page and refreshes send an empty string
	 * instead.
	 */
	private String UP = "Up";
	/**
	 * Cursor sent as CurrentId: 0 for the first page, otherwise the UpdateTime of the last row
	 * shown.
	 */
	private long pageIndex = 0;
	private int pageSize = 10;

	/**
	 * Backing list shared with blackListAdapter; the handler appends pages to it and onRefresh
	 * clears it.
	 */
	private List<BlackListData> blackListDatas = new ArrayList<BlackListData>();
	private List<Tag> tags = new ArrayList<Tag>();
	private BlackListAdapter blackListAdapter = null;
	/**
	 * Starts false and becomes true only when the handler processes a page (arg1 1); onRefresh and
	 * onLoadMore do nothing while it is false, and an arg1 0 reply leaves it false.
	 */
	private boolean isReset;
	/**
	 * Action popup for the long-pressed row; it is set to null when a touch dismisses it, and
	 * onClick checks it for null before dismissing.
	 */
	private PopupWindow popup;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				dismissPd();
				// A failure reply turns off both pull gestures as well as closing the progress
				// dialog.
				xlv_black.setPullRefreshEnable(false);
				xlv_black.setPullLoadEnable(false);
				showToast(msg.obj.toString());
				break;
			case 1: // 服务端返回消息
				dismissPd();
				@SuppressWarnings("unchecked")
				List<BlackListData> list = (List<BlackListData>) msg.obj;
				// Both empty means the first page came back with nothing, so Tools.canGetmore is
				// called with false.
				if (blackListDatas.size() == 0 && list.size() == 0) {
					showToast("黑名单为空");
					Tools.canGetmore(xlv_black, false);
					isReset = true;
				} else {
					// An empty page after earlier rows marks the end of the list, so only
					// load-more is turned off.
					if (list.size() == 0) {
						showToast("没有更多了");
						xlv_black.setPullLoadEnable(false);
					} else {
						Tools.canGetmore(xlv_black, true);
						blackListDatas.addAll(list);
						Log.i(TAG, "最后一个时间戳======="
								+ list.get(list.size() - 1).getUpdateTime());
						// The last row's UpdateTime is also stored in HLApplication; for example,
						// a page ending with UpdateTime 800 stores 800.
						HLApplication.setPage(list.get(list.size() - 1)
								.getUpdateTime());
						blackListAdapter.notifyDataSetChanged();
					}
					isReset = true;
				}

				// Both indicators are stopped for every page reply, whichever gesture started the
				// request.
				xlv_black.stopRefresh();
				xlv_black.stopLoadMore();
				break;
			case 5:
				Toast.makeText(BlackListAc.this, "出现异常", Toast.LENGTH_SHORT)
						.show();
				break;
			case 6:
				// delPosition is the list position, counting the header at 0, and it is passed to
				// the adapter unchanged.
				blackListAdapter.deleteData(delPosition);
				Toast.makeText(BlackListAc.this, "还原成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Row picked by the most recent long press.
	 */
	BlackListData pData;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_list_ac);
		mActivity = this;
		initView();
	}

	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_black_back);
		xlv_black = (XListView) findViewById(R.id.xlv_black);
		btn_back.setOnClickListener(this);
		xlv_black.setOnItemClickListener(this);
		xlv_black.setPullLoadEnable(true);
		xlv_black.setXListViewListener(this);
		// Requests the first page with CurrentId 0 and an empty SortBy, and shows the progress
		// dialog.
		callService(0, "");
		blackListAdapter = new BlackListAdapter(mActivity, blackListDatas);
		xlv_black.setAdapter(blackListAdapter);
		xlv_black.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表项位置从1开始（0为下拉刷新头部）
				if (position < blackListDatas.size() + 1 && position >= 1) {
					// Subtract 1 for the header: with 3 rows, position 3 picks index 2, while
					// positions 0 and 4 fail the check and return false, leaving the press
					// unconsumed.
					pData = blackListDatas.get(position - 1);
					delPosition = position;
					// followID and delPosition keep the last long-pressed row until the next
					// press; Laduree and handler case 6 read them later.
					followID = pData.getUserId();
				} else {
					return false;
				}
				View popupView = getLayoutInflater().inflate(
						R.layout.popup_huanyuan_back, null);
				popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popup.setFocusable(true);
				popup.setOutsideTouchable(true);
				// A touch on the popup's view dismisses it and clears the popup field.
				popupView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (popup != null && popup.isShowing()) {
							popup.dismiss();
							popup = null;
						}
						return false;
					}
				});
				// 显示PopupWindow
				int[] location = new int[2];
				view.getLocationOnScreen(location);

				// Places the popup 40 px left of the row's horizontal centre and half a row height
				// above the row's top; for example, a row at x 0, y 300, 720 wide and 120 high
				// gives x 320, y 240.
				popup.showAtLocation(view, Gravity.NO_GRAVITY,
						location[0] + view.getWidth() / 2 - 40, location[1]
								- view.getHeight() / 2);

				TextView cancle = (TextView) popupView
						.findViewById(R.id.cancel_attention);
				TextView delete = (TextView) popupView
						.findViewById(R.id.delete_black);
				cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the confirm dialog only; the restore starts from the dialog's
						// submit button in onClick.
						AlertDialog("还原拉黑？");
					}
				});
				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				return true;
			}
		});
	}

	AlertDialog alert;
	int followID, delPosition;

	/**
	 * Builds a confirm dialog from the attention_alertdialog layout, sends its cancel and submit
	 * buttons to this activity's onClick, and keeps the dialog in alert.
	 */
	private void AlertDialog(String txt) {
		View view = getLayoutInflater().inflate(
				R.layout.attention_alertdialog, null);
		((Button) view.findViewById(R.id.cancel)).setOnClickListener(this);
		((Button) view.findViewById(R.id.submit)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.dialog_content)).setText(txt + "");
		alert = new AlertDialog.Builder(BlackListAc.this).create();
		// The dialog is shown first, then its window is resized and given the custom view.
		alert.show();
		Window window = alert.getWindow();
		WindowManager wm = window.getWindowManager();
		int Width = wm.getDefaultDisplay().getWidth();
		android.view.WindowManager.LayoutParams params = window
				.getAttributes();
		// The width is the screen width minus 100 px; for example, 1080 gives 980.
		params.width = Width - 100;
		window.setAttributes(params);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets input fields in the custom view bring up the soft
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(view);
	}

	/**
	 * Shows the progress dialog and asks BlackListNetService for a page. The user id is sent as
	 * both LoginID and UserId, with Type 1, and the reply reaches handler, whose cases 0 and 1
	 * close the dialog.
	 */
	public void callService(long CurrentId, String SortBy) {
		showPd();
		BlackListNetService.getInstance().getBlackUser(
				handler,
				HLApplication.getInstance().getUserId(),
				HLApplication.getInstance().getUserId(),
				1, CurrentId, SortBy);
	}

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:// 不要
			alert.dismiss();
			break;
		case R.id.submit:// 要
			// Submit closes the dialog and the popup, then starts a restore of followID on a new
			// thread.
			if (alert != null) {
				alert.dismiss();
			}
			if (popup != null) {
				popup.dismiss();
			}
			new Laduree().start();
			break;
		case R.id.btn_black_back:
			finishAcMove();
			break;
		}
	}

	/**
	 * Restores followID on a background thread while a progress dialog is shown. The constructor
	 * shows the dialog, and it is built from onClick on the UI thread.
	 */
	class Laduree implements Runnable {
		Thread mThread;
		private ProgressDialog progressDialog;

		public Laduree() {
			try {
				progressDialog = ProgressDialog.show(BlackListAc.this, null, "正在获取数据...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Releasing the back key closes the dialog and interrupts the thread;
						// returning false leaves the key to the dialog's own handling.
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
			String result = HttpUtils.gethuanyuanBLACK(followID);
			Dbg.debug("拉黑 粉丝 "+result);
			Message msg = new Message();
			JsonParser parser = new JsonParser();
			Boolean status;
			try {
				// Expects a reply shaped like {"result":{"result":true}}; a parse error, a missing
				// key or a non-boolean value all leave status false.
				JsonElement jsonEl = parser.parse(result);
				status = jsonEl.getAsJsonObject().get("result")
						.getAsJsonObject().get("result").getAsBoolean();
			} catch (Exception e) {
				e.printStackTrace();
				status = false;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (status) {
				msg.arg1 = 6;
				try {
					// The Easemob blacklist is changed only after the server confirms. If that
					// call fails, the error is printed and the success message is still sent.
					EMContactManager.getInstance().deleteUserFromBlackList(
							String.valueOf(followID));
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			} else {
				msg.arg1 = 5;
			}
			// Handler case 6 removes the row and shows a success toast; case 5 shows an error
			// toast.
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

	@Override
	public void onRefresh() {
		// Clears the rows and restarts from CurrentId 0 with an empty SortBy; it is ignored while
		// isReset is false.
		if (isReset) {
			blackListDatas.clear();// 清空集合
			isReset = false;
			pageIndex = 0;
			callService(pageIndex, "");
		}
	}

	@Override
	public void onLoadMore() {
		if (isReset) {
			isReset = false;
			// The next page is keyed by the last row's UpdateTime with SortBy Up; for example, a
			// last row at 800 sends CurrentId 800.
			pageIndex = blackListDatas.get(blackListDatas.size() - 1)
					.getUpdateTime();
			callService(pageIndex, UP);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs finishAcMove and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAcMove();
		}
		return super.onKeyDown(keyCode, event);
	}
}
