/*
 * Shows the user's message box, a menu of entries for their posts, joined posts, visitors, circle,
 * contacts, profile and settings, with optional count badges. onCreate binds the views, shows the
 * avatar held by HLApplication and asks MessageBoxNetService for new counts. The reply arrives on
 * handler with arg1 1 after the counts have been stored in the NewCountData singleton, and each
 * non-zero count becomes a visible badge. Clicking an entry hides its badge and opens the matching
 * screen, passing on the count text where one is held.
 */
package com.eldemex.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.activity.square.LiveActivity;
import com.eldemex.app.data.NewCountData;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 消息盒子
 *
 */
public class MessageBoxAc extends BaseHLActivity implements View.OnClickListener{
	private static final String TAG = MessageBoxAc.class.getSimpleName();
	
	private ImageButton btn_back;
	//我的通讯录
	private RelativeLayout rl_books;
	//反友圈
	private RelativeLayout rl_fanyouquan;
	//我参与的帖子
	private RelativeLayout rl_my_canyu_tz;
	//我的访客
	private RelativeLayout rl_my_fk;
	//我的帖子
	private RelativeLayout rl_my_tz;
	//个人资料
	private RelativeLayout rl_person_zl;
	//设置
	private RelativeLayout rl_set;
	//头像
	private CircleImageView iv_avvtar;
	//我参与的帖子数量
	private TextView tv_canyutz_num;
	//反友圈数量
	private TextView tv_fanyouqz_num;
	//我的帖子数量
	private TextView tv_mytz_num;
	//我的访客数量
	private TextView tv_wodefk_num;
	
	private Context mContext;
	
	/**
	 * Public static reference to the live activity, set in onCreate and cleared in onDestroy.
	 */
	public static MessageBoxAc instance = null;
	
	private final int CODE_POST = 33;
	private final int CODE_POST_IN = 34;
	private final int CODE_POST_CIR = 35;
	
	/**
	 * Count texts handed on to MyPostListAc; each stays empty until a non-zero count arrives.
	 */
	private String my_post_num = "";
	private String my_canyu_tznum = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_box_ac);
		instance = this;
		mContext = this;
		initView();
	}
	
	private void initView(){
		// mActivity comes from BaseHLActivity; these lookups depend on setContentView having run
		// first in onCreate.
		btn_back = (ImageButton) mActivity.findViewById(R.id.btn_msg_back);
		rl_books = (RelativeLayout) mActivity.findViewById(R.id.rl_my_tongxunlu);
		rl_fanyouquan = (RelativeLayout) mActivity.findViewById(R.id.rl_fany_quan);
		rl_my_canyu_tz = (RelativeLayout) mActivity.findViewById(R.id.rl_my_canyu_post);
		rl_my_fk = (RelativeLayout) mActivity.findViewById(R.id.rl_my_fangke);
		rl_my_tz = (RelativeLayout) mActivity.findViewById(R.id.rl_my_post);
		rl_person_zl = (RelativeLayout) mActivity.findViewById(R.id.rl_person_page);
		rl_set = (RelativeLayout) mActivity.findViewById(R.id.rl_set);
		tv_canyutz_num = (TextView) mActivity.findViewById(R.id.tv_wocanyudetz_num);
		tv_fanyouqz_num = (TextView) mActivity.findViewById(R.id.tv_fanyquan_num);
		tv_mytz_num = (TextView) mActivity.findViewById(R.id.tv_wodetz_num);
		tv_wodefk_num = (TextView) mActivity.findViewById(R.id.tv_wodefk_num);
		iv_avvtar = (CircleImageView) mActivity.findViewById(R.id.iv_avttar);
		
		btn_back.setOnClickListener(this);
		rl_books.setOnClickListener(this);
		rl_fanyouquan.setOnClickListener(this);
		rl_my_canyu_tz.setOnClickListener(this);
		rl_my_fk.setOnClickListener(this);
		rl_my_tz.setOnClickListener(this);
		rl_person_zl.setOnClickListener(this);
		rl_set.setOnClickListener(this);
		
		HLApplication hlApp = HLApplication.getInstance();
		// Without a stored avatar address, the default top_image drawable is shown instead.
		if(!Tools.isNull(hlApp.getAvatar())){
			ImageLoader.getInstance().displayImage(hlApp.getAvatar(), iv_avvtar);
		}else {
			iv_avvtar.setBackgroundResource(R.drawable.top_image);
		}
		
		callService();
		
	}
	
	private void callService(){
		// The current user id is sent both as the LoginID and as the UserId whose counts are
		// requested.
		MessageBoxNetService.getInstance().getNewCount(handler,
				HLApplication.getInstance().getUserId(), 
				HLApplication.getInstance().getUserId());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The avatar is reloaded on every resume, so a picture changed in another screen shows on
		// return; on first start this repeats what initView did.
		HLApplication hlApp = HLApplication.getInstance();
		if(!Tools.isNull(hlApp.getAvatar())){
			ImageLoader.getInstance().displayImage(hlApp.getAvatar(), iv_avvtar);
		}else {
			iv_avvtar.setBackgroundResource(R.drawable.top_image);
		}
	}
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Only arg1 1 is handled; the 0 that getNewCount sends on failure falls to default and
			// leaves every badge as it was.
			switch (msg.arg1) {
			case 1:
				Log.i(TAG, NewCountData.getInstance().getC1()+"");
				//更改UI
				if(NewCountData.getInstance().getC1() != 0 &&
						NewCountData.getInstance() != null){
					tv_mytz_num.setVisibility(View.VISIBLE);
					tv_mytz_num.setText(NewCountData.getInstance().getC1()+"");
					// Kept as text so the click handler can pass it on as the num extra.
					my_post_num = NewCountData.getInstance().getC1() +"";
				}
				if(NewCountData.getInstance().getC2() != 0 &&
						NewCountData.getInstance() != null){
					tv_canyutz_num.setVisibility(View.VISIBLE);
					tv_canyutz_num.setText(NewCountData.getInstance().getC2() + "");
					my_canyu_tznum = NewCountData.getInstance().getC2() + "";
				}
				if(NewCountData.getInstance().getC3() != 0 &&
						NewCountData.getInstance() != null){
					tv_wodefk_num.setVisibility(View.VISIBLE);
					tv_wodefk_num.setText(NewCountData.getInstance().getC3() + "");
				}
				if(NewCountData.getInstance().getC4() != 0 &&
						NewCountData.getInstance() != null){
					tv_fanyouqz_num.setVisibility(View.VISIBLE);
					tv_fanyouqz_num.setText(NewCountData.getInstance().getC4() + "");
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.btn_msg_back:
			finishAcMove();
			break;
		//编辑个人页面
		case R.id.rl_person_page:
			startAcMove(new Intent(mActivity,PersonDataAc.class).putExtra("userId", HLApplication.getInstance().getUserId()));
			break;
		//我的帖子
		case R.id.rl_my_post:
			// The badge is hidden when the entry is opened and shows again only when another count
			// message with a non-zero value arrives.
			tv_mytz_num.setVisibility(View.INVISIBLE);
			startAcMove(new Intent(mActivity,MyPostListAc.class).putExtra("post_type", CODE_POST).putExtra("num", my_post_num));
			break;
		//我参与的帖子
		case R.id.rl_my_canyu_post:
			tv_canyutz_num.setVisibility(View.INVISIBLE);
			startAcMove(new Intent(mActivity,MyPostListAc.class).putExtra("post_type", CODE_POST_IN).putExtra("cy_num", my_canyu_tznum));
			break;
		//反友圈
		case R.id.rl_fany_quan:
			tv_fanyouqz_num.setVisibility(View.INVISIBLE);
			startAcMove(new Intent(mActivity,MyPostListAc.class).putExtra("post_type",CODE_POST_CIR));
			break;
		//我的访客
		case R.id.rl_my_fangke:
			tv_wodefk_num.setVisibility(View.INVISIBLE);
			startAcMove(new Intent(mActivity,MyFangKeAc.class));
			break;
		//我的通讯录
		case R.id.rl_my_tongxunlu:
			// The contacts entry opens LiveActivity with Live_title set to 1.
			startAcMove(new Intent(mActivity,LiveActivity.class).putExtra("Live_title", 1));
			break;
		case R.id.rl_set:
			startAcMove(new Intent(mActivity,SetupAc.class));
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer instance that already replaced it keeps
		// its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Empty implementations of the base class callbacks.
	 */
	@Override
	public void onSucessCallBack() {}

	@Override
	public void onErrorCallBack() {}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs finishAcMove, then the key still goes to the superclass and its result is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finishAcMove();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
