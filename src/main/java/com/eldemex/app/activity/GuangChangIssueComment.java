/*
 * Lets a logged-in user compose a post with a title, content and either image paths (up to six) or
 * one voice path, then submits it on a background thread. Attachments come back from
 * GuangChangIssueCommentSelectActivity through onActivityResult, which updates imageList or
 * voiceUri and posts a code to handler, and handler switches between the image gallery and the
 * voice button on the UI thread. Picking an image clears voiceUri, and picking a non-empty voice
 * path clears imageList. The publish button validates the fields, builds the attachment array and
 * starts FaTieThread, whose result comes back as handler code 2 (success, closes the screen) or 0
 * (toast). One MediaPlayer serves all playback and is released in onDestroy.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.data.User;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

public class GuangChangIssueComment extends Activity {

	private Gallery gallery;

	public TextView duangchangToolBarTopTextView;

	public Button guangchangTalkRecoder;

	public ImageAdapter galleryAdapter;

	/**
	 * Image file paths chosen so far, in the order they were picked; the gallery adapter reads
	 * this list directly and the publish button copies it.
	 */
	public ArrayList<String> imageList = new ArrayList<String>();

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int RETURN_CODE = 100;

	/**
	 * Stays "0" when the launching intent has no CategoryId extra; it is sent unchanged with the
	 * post.
	 */
	public String CategoryId = "0";

	int voice = R.id.guangchangTalkRecoder;

	EditText titleEditText = null;

	EditText contentEditText = null;

	/**
	 * Empty means no voice is attached; when non-empty it takes priority over images on publish.
	 */
	public String voiceUri = ""; // 声音

	/**
	 * Created once per activity and reused for every playback; playMusic resets it before each new
	 * source.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guang_chang_issue_comment);

		try {
			Intent intent = getIntent();
			if (intent.hasExtra("CategoryId")) 
			{
				CategoryId = intent.getStringExtra("CategoryId");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		gallery = (Gallery) findViewById(R.id.gallery);

		duangchangToolBarTopTextView = (TextView) findViewById(R.id.duangchangToolBarTopTextView);

		guangchangTalkRecoder = (Button) findViewById(R.id.guangchangTalkRecoder);
		guangchangTalkRecoder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the voice button does nothing until a voice path has been returned from
				// the select screen.
				if (!TextUtils.isEmpty(GuangChangIssueComment.this.voiceUri)) {
					playMusic(GuangChangIssueComment.this.voiceUri);
				}
			}
		});

		ImageButton imageBtn = (ImageButton) findViewById(R.id.guangchangAddRecoder);

		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("添加声音 或者 图片");
				Intent intent = new Intent(GuangChangIssueComment.this,
						GuangChangIssueCommentSelectActivity.class);
				startActivityForResult(intent, RETURN_CODE);
			}
		});

		ImageButton backBtn = (ImageButton) findViewById(R.id.issueBack);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btn = (Button) findViewById(R.id.guangchangIssue);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("发表按钮");

				String title = GuangChangIssueComment.this.titleEditText
						.getText().toString();
				// Checks run in order title, content, login, so only the first problem is
				// reported.
				if (TextUtils.isEmpty(title)) {
					Tools.showToast(GuangChangIssueComment.this, "标题不能为空!");
					return;
				}

				String content = GuangChangIssueComment.this.contentEditText
						.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Tools.showToast(GuangChangIssueComment.this, "内容不能为空!");
					return;
				}
				
				// A UserId of -1 is treated as not logged in.
				if(User.getInstance().UserId==-1){
					
					Tools.showToast(GuangChangIssueComment.this, "登陆后可以评论!");
					return;
				}

				// Stays null when there is neither voice nor images. With images "a.jpg" and
				// "b.jpg" and no voice, the array becomes {"a.jpg","b.jpg"}; with a voice path it
				// holds only that path.
				String photoUri[] = null;
				if (!TextUtils.isEmpty(GuangChangIssueComment.this.voiceUri)) {
					photoUri = new String[] { GuangChangIssueComment.this.voiceUri };
				} else {
					if (GuangChangIssueComment.this.imageList != null
							&& GuangChangIssueComment.this.imageList.size() > 0) {
						photoUri = new String[GuangChangIssueComment.this.imageList
								.size()];
						for (int i = 0; i < photoUri.length; i++) {
							photoUri[i] = GuangChangIssueComment.this.imageList
									.get(i);
						}
					}
				}
				
				// The constructor shows the progress dialog and starts its own thread, so the
				// object needs no reference.
				new FaTieThread(GuangChangIssueComment.this.CategoryId,
						title, content, User.getInstance().UserId, photoUri);
				
			}
		});

		titleEditText = (EditText) findViewById(R.id.guangchangIssueCommentTitle);
		// 软键盘输入完成时隐藏键盘
		titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Only the Done action hides the keyboard; returning false leaves the default
				// editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
					        .getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
					    imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
					}
				}
				return false;
			}
		});
		contentEditText = (EditText) findViewById(R.id.guangchangIssueCommentCotent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guang_chang_issue_comment, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		mMediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread: 0 shows msg.obj as a
	 * toast, 1 refreshes images, 2 reports success and closes, 3 shows the voice button.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: 
			{
				if(null!=msg.obj)
					Tools.showToast(GuangChangIssueComment.this, msg.obj.toString());
					
			}
				break;
			case 1: 
			{
				// Showing images hides the voice button; the adapter is created on the first
				// refresh and only notified afterwards.
				if(imageList.size()>0){
					GuangChangIssueComment.this.guangchangTalkRecoder
					.setVisibility(View.GONE);
			
					GuangChangIssueComment.this.gallery.setVisibility(View.VISIBLE);
					GuangChangIssueComment.this.duangchangToolBarTopTextView
					.setVisibility(View.GONE);
					if (galleryAdapter== null) {
						galleryAdapter = new ImageAdapter(GuangChangIssueComment.this);
						gallery.setAdapter(galleryAdapter);
					} else {
						galleryAdapter.notifyDataSetChanged();
						gallery.refreshDrawableState();
					}
				}else{
					// With no images, the hint text in the top bar is shown again.
					GuangChangIssueComment.this.duangchangToolBarTopTextView
					.setVisibility(View.VISIBLE);
				}
			}
				break;
			case 2:
			{
				// 提交发帖成功
				if(null!=msg.obj)
					Tools.showToast(GuangChangIssueComment.this, msg.obj.toString());
					
				
				finish();
				
			}
				break;
			case 3: 
			{
				// A voice path hides the hint text and the gallery and shows the play button; an
				// empty path changes nothing.
				if(!TextUtils.isEmpty(voiceUri)){
					GuangChangIssueComment.this.duangchangToolBarTopTextView
					.setVisibility(View.GONE);
					GuangChangIssueComment.this.guangchangTalkRecoder
					.setVisibility(View.VISIBLE);
					
					GuangChangIssueComment.this.gallery.setVisibility(View.GONE);
				}
			}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Reads imageList of the enclosing activity, so getCount follows every add or clear made
	 * there.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			return imageList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built and its bitmap loaded from the path on every call;
			// convertView is not reused. Each cell is 250 by 250 pixels.
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(Tools.getBitmapFromSD(imageList.get(position)));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(250, 250));
			return imageView;
		}

	}

	/**
	 * 接收从GuangChangIssueCommentSelectActivity返回的 文件路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imageUri = "";
		switch (requestCode) {
		case GuangChangIssueComment.RETURN_CODE:
		{
			// A result without an Intent, for example when the select screen is closed without
			// choosing, is ignored.
			if (data == null) {
				break;
			}
			// The image extra is checked first, so an Intent carrying both extras is handled as an
			// image.
			if (data.hasExtra("imageUri")) 
			{
				imageUri = data.getStringExtra("imageUri");

				Tools.showToast(this, "imageUri == " + imageUri);

				if (!TextUtils.isEmpty(imageUri)) {
					
					GuangChangIssueComment.this.voiceUri = "";
					
					// Caps the list at six: with six paths already stored, the next image is
					// refused and handler code 0 shows the limit message.
					if (imageList.size() < 6) {
						imageList.add(imageUri);
						handler.sendEmptyMessage(1);
					} else {
						
						Message msg = new Message();
						msg.what = 0;
						msg.obj = "最多添加6张照片";
						handler.sendMessage(msg);
					}
				}
			}else if(data.hasExtra("voiceUri")){
				voiceUri = data.getStringExtra("voiceUri");
								
				// Choosing a voice drops all images, so the post carries only one kind of
				// attachment.
				if(!TextUtils.isEmpty(voiceUri)&&imageList!=null&&imageList.size()>0){
					imageList.clear();
				}
				
				// Sent even for an empty path; handler code 3 then leaves the views as they are.
				handler.sendEmptyMessage(3);
				
			}
		}
			break;

		default:
			break;
		}
	}

	/**
	 * 播放 声音文件
	 */
	private void playMusic(String name) {
		try {
			// Stopping first lets a second tap restart playback from the new source.
			if (mMediaPlayer.isPlaying()) {
				// 是否要停止播放
				mMediaPlayer.stop();
			}
			// reset returns the player to its idle state, which setDataSource needs; prepare then
			// loads the file synchronously on the calling thread.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							Tools.showToast(GuangChangIssueComment.this,
									"播放完成!");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 发帖线程
	 */
	class FaTieThread implements Runnable {
		/**
		 * Worker thread that runs this Runnable; stop interrupts it.
		 */
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
				
		String CategoryId;
		
		String Title;
		
		String Content;
		
		int UserID;
		
		String[] photoUri;
		

		/**
		 * Must run on the UI thread because it shows the dialog before the thread starts; the
		 * arguments are stored before start so run sees them.
		 */
		public FaTieThread(String CategoryId, String Title,String Content,int UserID,String[] photoUri) {
			try {
				progressDialog = ProgressDialog.show(GuangChangIssueComment.this,
						null, "正在提交...", true);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// A released back key dismisses the dialog and interrupts the thread;
						// returning false lets the dialog still handle the key.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				
				this.CategoryId = CategoryId;
				this.Title = Title;
				this.Content = Content;
				this.UserID = UserID;
				this.photoUri = photoUri;
				
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				
				// Blocking network call, kept off the UI thread.
				String result = HttpUtils.faTie(this.CategoryId, this.Title, this.Content, this.UserID, this.photoUri);
				Dbg.debug("发帖返回结果 == " + result);

				Message msg = new Message();
				// Defaults to code 0; only a nested result.result of true turns it into 2. For
				// {"result":{"result":true,"Message":"ok"}} the handler gets 2 with "ok"; if the
				// nested object lacks Message, getString throws and the catch reports failure.
				msg.what = 0;
	
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					if (null != object) {
						if (object.has("result")) {
							JSONObject ob2 = object
									.getJSONObject("result");
							if (null != ob2) {
								if (ob2.has("result")) {
									boolean bRet = ob2.getBoolean("result");
									if (bRet) {
										msg.what = 2;
									}
								}
								msg.obj = ob2.getString("Message");
							}
						}
					}
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				
				handler.sendMessage(msg);
			} catch (Exception e) {
				// Any exception, including a response that is not valid JSON, ends in code 0 with
				// the fixed failure text.
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "提交失败";
				handler.sendMessage(msg);
			}
		}

		/**
		 * Called from the dialog's back-key listener; it closes the dialog and interrupts the
		 * worker thread.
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
}
