/*
 * Lets the user compose a post with required content, an optional title, up to four pictures and
 * short tags, then submits it on a worker thread. Pictures come back through onActivityResult from
 * the camera or a picker, and getPictureUrl appends their paths to imageList. Message 1 on handler
 * then rebuilds the thumbnail strip from that list, and tapping a thumbnail opens a viewer whose
 * DELETE_IMAGE result removes the path again. Tags are held in three places that addTags and the
 * delete popup keep in step: views in ll_tags, Tag objects in tagsDatas mirrored to PersonData,
 * and the comma-terminated string buffer. FaTieSNSThread posts its outcome to handler, whose
 * message 2 finishes this screen and opens MyPostListAc.
 */
package com.eldemex.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.user.MyPostListAc;
import com.eldemex.app.adapter.HorizontailAdapter;
import com.eldemex.app.data.PersonData;
import com.eldemex.app.http.SquareHttpUtil;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.ActionSheet;
import com.eldemex.app.util.ActionSheet.ActionSheetListener;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.KeyBoardUtils;
import com.eldemex.app.util.PictureUtil;
import com.eldemex.app.util.TipPopWindow;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.HorizontailLayout;
import com.eldemex.app.view.LineLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 发表说说内容
 */
@SuppressLint("SdCardPath")
public class SenPictureActivity extends BaseHLActivity implements
		ActionSheetListener, OnClickListener {

	/**
	 * Shares the value 100 with PHOTO_REQUEST_CAREMA, so the PHOTO_REQUEST_CAREMA branch of
	 * onActivityResult handles captures started by takePicture.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	public static final int PHOTO_REQUEST_CAREMA = 100;// 拍照
	public static final int PHOTO_REQUEST_GALLERY = 101;// 从相册中选择
	public static final int PHOTO_REQUEST_CUT = 102;// 剪切
	/**
	 * Request code for the thumbnail viewer; its result carries the picUrl extra that
	 * onActivityResult removes from imageList.
	 */
	public static final int DELETE_IMAGE = 103;

	ImageButton backBtn;
	Button btn;
	String datas;
	private Activity mActivity = null;
	View parent;
	private AlertDialog alert;
	/**
	 * addTags appends each tag as its text plus a comma, so tags a and bc give "a,bc,"; readers
	 * drop the last character before use.
	 */
	private StringBuffer buffer;
	String imageCurrentPath;

	public EditText guangchangIssueCommentTitle;
	public EditText guangchangIssueCommentCotent;
	ImageButton imagebutton;

	private Button send_add_tag;
	private Button send_camera_choose;
	private Button cancelBtn;
	private TextView tag_add;
	private LineLayout ll_tags;
	private ArrayList<Tag> tagsDatas = new ArrayList<Tag>();
	private TipPopWindow menuWindow;
	private HorizontailLayout horizontalScrollLayout;
	private HorizontalScrollAdapter horizontalScrollAdapter;
	private EditText editext;

	/**
	 * Tag string sent with the post. Submit and draft save set it from buffer, deleting a tag
	 * resets it to null, and a null value is sent as empty text.
	 */
	private String str;
	View add_pivture;
	boolean picture_Flag;
	PopupWindow popWindow;
	/**
	 * Fixed name used by cameraMethod, so each capture made there overwrites the previous file.
	 */
	public  String PHOTO_FILE_NAME = "kidheader.jpg";//照相时，图片文件名称
	public File tempFile;//照相拍摄的图片存放的地址
	public String imageUri="";
	/**
	 * Local paths of chosen pictures in selection order; getPictureUrl caps it at four, and the
	 * strip adapter reads this same list object.
	 */
	public ArrayList<String> imageList = new ArrayList<String>();
	private PopupWindow pWindow=null;
	
	/**
	 * Passed as the post_type extra to MyPostListAc after a successful post.
	 */
	private final int CODE_POST = 33;
	private
	  String my_canyu_tznum="";
	SenPictureActivity ctx = this;

	/**
	 * buffer must exist before any tag is added. init must run before setClick, because setClick
	 * attaches listeners to the views that init looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_picture);
		buffer = new StringBuffer();
		mActivity = this;
		init();
		setClick();
	}

	public void init() {
		guangchangIssueCommentTitle = (EditText) findViewById(R.id.guangchangIssueCommentTitle);
		guangchangIssueCommentCotent = (EditText) findViewById(R.id.guangchangIssueCommentCotent);
		horizontalScrollLayout = (HorizontailLayout) findViewById(R.id.horizontalScrollLayout);
		ll_tags = (LineLayout) findViewById(R.id.add_tag);
		ll_tags.setViewMargin(8);
		// The thumbnail strip container starts hidden; getPictureUrl shows it once a picture path
		// arrives.
		add_pivture=findViewById(R.id.duangchangToolBarTop);
		add_pivture.setVisibility(View.GONE);
		send_add_tag = (Button) findViewById(R.id.send_add_tag);
		send_camera_choose = (Button) findViewById(R.id.send_camera_choose);
		backBtn = (ImageButton) findViewById(R.id.issueBack);
		btn = (Button) findViewById(R.id.issuesubmit);
		imagebutton = (ImageButton) findViewById(R.id.open);
	}

	public void setClick() {
		btn.setOnClickListener(this);
		send_camera_choose.setOnClickListener(this);
		send_add_tag.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		imagebutton.setOnClickListener(this);
	}

	// 标签alertDialog
	private void showAlertDialog() {
		// Builds the tag-entry dialog. The entered text is trimmed and accepted only with 1 to 20
		// characters, so a 21-character entry shows the limit toast and adds nothing.
		View convertView = getLayoutInflater().inflate(
				R.layout.send_tag_dialog, null);
		Button cancel = (Button) convertView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (alert != null) {
					alert.dismiss();
				}
			}
		});
		editext = (EditText) convertView.findViewById(R.id.person_label);
		editext.requestFocus();
		// The keyboard is requested before the dialog is shown, with focus already on the label
		// field.
		KeyBoardUtils.openKeybord(editext, this);
		Button submit = (Button) convertView.findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (alert != null) {
					alert.dismiss();
				}
				ll_tags.removeView(tag_add);
				String text = editext.getText().toString().trim();
				if (text.equals("") || text.length() > 20) {
					Tools.showToast(ctx, "标签不可超过20个字.");
				} else {
					addTags(text);
				}
			}
		});
		// The dialog goes into the shared alert field, which openPictureDialog also overwrites, so
		// the button handlers dismiss whichever dialog was built last.
		alert = new AlertDialog.Builder(mActivity).create();
		alert.show();
		Window window = alert.getWindow();
		WindowManager wm = window.getWindowManager();
		int Width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = window.getAttributes();
		// Dialog width is the screen width minus 100 pixels.
		params.width = Width - 100;
		window.setAttributes(params);
		// An AlertDialog without its own text field sets FLAG_ALT_FOCUSABLE_IM, so clearing it
		// lets the EditText in the custom content raise the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(convertView);
	}

	/**
	 * Adds one tag to all three stores at once: the view into ll_tags, the Tag into tagsDatas and
	 * then PersonData, and the text plus a comma into buffer. No duplicate check is made, so the
	 * same text can be added twice.
	 */
	private void addTags(String text) {
		final TextView tag = new TextView(mActivity);
		tag.setText(text);
		final Tag data = new Tag();
		data.setTagName(text);
		buffer.append(text + ",");
		tag.setTextColor(ctx.getResources().getColorStateList(R.color.tag_color));
		tag.setGravity(Gravity.CENTER);
		tag.setPadding(20, 5, 20, 5);

		tag.setOnClickListener(new OnClickListener() {
			// Selection state lives inside each tag's own listener and only changes colours; it is
			// not recorded in tagsDatas or buffer.
			private boolean isSelect = false;

			@Override
			public void onClick(View v) {
				if (!isSelect) {
					isSelect = true;
					tag.setBackgroundResource(R.drawable.tag_press);
					tag.setTextColor(ctx.getResources().getColorStateList(
							R.color.white));
				} else {
					isSelect = false;
					tag.setBackgroundResource(R.drawable.tag_up);
					tag.setTextColor(ctx.getResources().getColorStateList(
							R.color.pink));
				}
				// Padding is set again because changing the background resource can replace the
				// view's padding with the drawable's own padding.
				tag.setPadding(20, 5, 20, 5);
			}
		});
		
		tag.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press shows a small delete popup 100 pixels wide, placed 80 pixels above
				// the tag's position on screen.
				TextView txtView=new TextView(ctx);
				txtView.setGravity(Gravity.CENTER);
				txtView.setText("删除");
				txtView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(pWindow!=null)
							pWindow.dismiss();
						// Removes the view and drops the text from buffer and tagsDatas.
						ll_tags.removeView(tag);
						tagsDatas.remove(data);
						PersonData.getInstance().setTagsDatas(tagsDatas);
						// The leading comma lets every tag match as ",text,", including the first
						// one. The match index in all equals where the text starts in buffer, so
						// delete removes the text and its comma. With buffer "a,bc,", deleting bc
						// finds index 2, and delete(2, 5) leaves "a,". Only the first equal entry
						// is removed.
						String all = "," + buffer.toString();
						int i = all.indexOf("," + tag.getText().toString() + ",");
						if (i >= 0) {
							buffer.delete(i, i + tag.getText().length() + 1);
						}
						// With str cleared, the next submit rebuilds it from buffer, or sends an
						// empty tag string if buffer is now empty.
						str = null;
					}
				});
				pWindow=new PopupWindow(txtView, 100, LayoutParams.WRAP_CONTENT);
				pWindow.setFocusable(true);
				pWindow.setOutsideTouchable(true);
				Drawable drawable=ctx.getResources().getDrawable(R.drawable.popop_bg);
				pWindow.setBackgroundDrawable(drawable);
				int[] location=new int[2];
				v.getLocationOnScreen(location);
				pWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-80);
				// Returning false leaves the long press unconsumed, so the tag's click listener
				// may also toggle its selection when the finger lifts.
				return false;
			}
		});
		tag.setBackgroundResource(R.drawable.tag_up);
		ll_tags.addView(tag);
		tagsDatas.add(data);
		PersonData.getInstance().setTagsDatas(tagsDatas);
	}

	/**
	 * Starts the camera with request code PHOTO_REQUEST_CAREMA. If external storage exists, the
	 * photo is written to PHOTO_FILE_NAME at its root; otherwise no output file is given and the
	 * camera app chooses where the result goes.
	 */
	public void cameraMethod(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Environment.getExternalStorageDirectory().exists()) {//如果SD卡存在，将exta放到SD卡中
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			Uri uri = Uri.fromFile(tempFile);
			Dbg.debug("拍照 uri地址 == " + uri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);// 采用ForResult打开
	}
	
	public void openPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * Any app offering images can answer ACTION_GET_CONTENT; onActivityResult resolves the
	 * returned Uri to a file path.
	 */
	public void openAlbum() {
		Intent i = new Intent();
		i.setType("image/*");
		i.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(i, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * Requires mounted external storage; otherwise only a toast is shown. The photo goes to a new
	 * JPEG named by the current milliseconds in the public Pictures directory, which is created if
	 * absent.
	 */
	public void takePicture() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			// The path is held in a static field, so it outlives this activity instance while the
			// process lives, and onActivityResult reads it back after the camera returns.
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Toast.makeText(mActivity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a name stamped to the second, such as sheqing_yyyyMMdd_HHmmss.jpg, in the album
	 * directory and records its absolute path in imageCurrentPath. The file itself is not created
	 * here.
	 */
	public File createImageFilePath() {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "sheqing_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		imageCurrentPath = image.getAbsolutePath();
		return image;
	}
	private static String picFileFullName;
	@SuppressLint("SdCardPath")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// compressBitmap writes a small_ copy but returns the original path, and that path is what
		// gets added to the list. A cancelled capture is ignored silently, and other non-OK codes
		// are only logged.
		if (requestCode == PHOTO_REQUEST_CAREMA) {
			if (resultCode == RESULT_OK) {
				String getCompare = compressBitmap(picFileFullName);
				System.out.println("picFileFullName=="+getCompare);
				getPictureUrl(getCompare);
			} else if (resultCode != RESULT_CANCELED) {
				Log.e("===", "拍照失败");
			}
		}
        if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
            if(resultCode == RESULT_OK){  
                // The content Uri is turned into a file path through the media store; a null Uri
                // adds nothing and is logged.
                Uri uri = data.getData();
                if (uri != null) {
                	String picturePath=getRealPathFromURI(uri);
                	System.out.println("=== 获取相册路径--，"+picturePath);
                	getPictureUrl(picturePath);
                }else{
                	Log.e("===", "从相册获取图片失败");
                }
            }
		}
        // With no returned Intent the list is left unchanged. Otherwise the first matching path is
        // removed and message 1 rebuilds the strip.
        if(requestCode==DELETE_IMAGE){
        	if(data!=null){
        		String picUrl = data.getStringExtra("picUrl");
        		if(imageList.contains(picUrl)){
            		imageList.remove(picUrl);
            		handler.sendEmptyMessage(1);
            	}
        	}
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理图片地址
	 */
	public void getPictureUrl(String s) {
		
		//缩略图坐标是否显示
		if(Tools.isEmpty(s)){
			add_pivture.setVisibility(View.GONE);
		}else{
			add_pivture.setVisibility(View.VISIBLE);
		}
        
		// At most four paths are kept: with four already in imageList, a fifth is dropped and
		// message 0 shows the limit toast. Both outcomes go through handler, so the view work runs
		// on its thread. A null path is never added.
		if(s != null){
			if(imageList.size()<4){
				imageList.add(s);
				handler.sendEmptyMessage(1);
			}else{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "最多添加4张照片";
				handler.sendMessage(msg);
			}
		}
	}
	private void setImageView(final String s){
		final Bitmap bmp = BitmapFactory.decodeFile(s);
		final int degree = readPictureDegree(s);
		if (degree > 0) {
			Log.e("===", "rotate:" + degree);
			final Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			final Bitmap newBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so the FaTieSNSThread worker
	 * can post here and every case runs on the UI thread. what 0 shows msg.obj as a toast, 1
	 * rebuilds the thumbnail strip, and 2 ends a post.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(msg.obj != null)
					Tools.showToast(SenPictureActivity.this, msg.obj.toString());
				break;
			case 1:
				// Each rebuild clears the strip and gives it a fresh adapter over the same
				// imageList, so every thumbnail is decoded again after any add or remove.
				horizontalScrollAdapter = null;
				horizontalScrollLayout.removeAllViews();
				horizontalScrollAdapter = new HorizontalScrollAdapter(SenPictureActivity.this,
						imageList);
				horizontalScrollLayout.setAdapter(horizontalScrollAdapter);
				break;
			case 2:
				String str = msg.obj.toString();
				// Only a server Message exactly equal to success gives the success toast; any
				// other text gives an empty toast. The screen still finishes and MyPostListAc
				// opens in both cases.
				if(msg.obj != null && str.compareTo("success")==0){
					Tools.showToast(SenPictureActivity.this, "帖子发表成功");
				}else{
					Tools.showToast(SenPictureActivity.this, "");
				}
				finish();
				// Opens the post list with post_type 33 and the my_canyu_tznum text as num.
				startAcMove(new Intent(mActivity, MyPostListAc.class).putExtra("post_type", CODE_POST).putExtra("num", my_canyu_tznum));
				break;
			}
		};
	};

	/*
	 * 获得图片自带的角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation to a clockwise angle of 90, 180 or 270. Normal, missing,
		// flipped or transposed values give 0, and so does a file whose EXIF cannot be read, after
		// its stack trace is printed.
		final ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(path);
			final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				break;
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	//获取照片的绝对路径
	public String getRealPathFromURI(Uri contentUri) {
		  try {
			  // Reads the DATA column of the first row. Any failure, such as a provider without
			  // that column, falls back to the Uri's own path, which for a file Uri is the file
			  // path.
			  String[] proj = { MediaStore.Images.Media.DATA };
			  Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			  int column_index = cursor
			  .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			  cursor.moveToFirst();
		 return cursor.getString(column_index);
		  } catch (Exception e) {
			  return contentUri.getPath();
		  }
	 }
	

	/**
	 * Offers take photo, choose from album and cancel. Each choice dismisses the shared alert
	 * before acting, and the window is sized and set up like the tag dialog.
	 */
	public void openPictureDialog() {

		View convertView = getLayoutInflater().inflate(
				R.layout.dialog_choose_picture, null);
		TextView dia_pai = (TextView) convertView.findViewById(R.id.dia_pai);
		TextView dia_choose_picture = (TextView) convertView
				.findViewById(R.id.dia_choose_picture);
		TextView dia_cancel = (TextView) convertView
				.findViewById(R.id.dia_cancel);

		dia_pai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alert != null) {
					alert.dismiss();
				}
				takePicture();
			}
		});

		dia_choose_picture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (alert != null) {
					alert.dismiss();
				}
				openAlbum();
			}
		});
		dia_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alert != null) {
					alert.dismiss();
				}
			}
		});

		alert = new AlertDialog.Builder(mActivity).create();
		alert.show();
		Window window = alert.getWindow();
		WindowManager wm = window.getWindowManager();
		int Width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = Width - 100;
		window.setAttributes(params);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(convertView);
	}

	@Override
	public void onSucessCallBack() {

	}

	@Override
	public void onErrorCallBack() {

	}

	/**
	 * Shows cancel plus two other buttons: index 0 is the save-draft button handled in
	 * onOtherButtonClick, and index 1 leaves without saving.
	 */
	public void showActionSheet() {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("保存草稿", "不保存")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			// A draft is saved only when buffer holds tags. Every button then finishes the
			// activity.
			if(Tools.isEmpty(buffer.toString())){
				System.out.println("null====");
			}else{
				// The draft is the tag string without its trailing comma, so "a,bc," becomes
				// "a,bc"; it is passed to SpManager with share_data and label.
				str = buffer.substring(0, buffer.length()-1);
				SpManager spManager = new SpManager(this);
				spManager.setStringSp("share_data", str, "label");
			}
			break;

		default:

			break;
		}
		finishMath();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
		// Any dismissal of the sheet, including cancel or a touch outside it, also finishes the
		// activity.
		finishMath();
	}

	public void finishMath() {
		finish();
	}

	public void senMessage() {

	}

	@Override
	public void onClick(View v) {
		// One listener serves all five buttons, and the open and send_camera_choose buttons both
		// lead to the picture dialog.
		switch (v.getId()) {
		case R.id.issueBack:
			finish();
			break;
		case R.id.issuesubmit:

			String title = guangchangIssueCommentTitle.getText().toString();
			String content = guangchangIssueCommentCotent.getText().toString();
			String pics[] = null;

			// Only the content is required; an empty title is sent as empty text.
			if (TextUtils.isEmpty(content)) {
				Tools.showToast(this, "请输入内容!");
				return;
			} else {
				// pics stays null when no picture was added, so faTieSNS receives null rather than
				// an empty array.
				if(null != imageList && imageList.size() > 0){
					pics = new String[imageList.size()];
					for (int i = 0; i < imageList.size(); i++) {
						pics[i] = imageList.get(i);
					}
				}
				if(!Tools.isEmpty(buffer.toString())){
					// Strips the trailing comma left by addTags; buffer itself keeps it.
					str = buffer.substring(0, buffer.length()-1);
					System.out.println("str 标签==="+str);
				}
				if(str!=null){
					// The constructor shows the progress dialog and starts the worker itself, so
					// creating the object performs the whole submit. FileType is -1 at both call
					// sites.
					new FaTieSNSThread(HLApplication.getInstance().getUserId(),
							"" + title, "" + content, -1, pics,str);
				}else{
					new FaTieSNSThread(HLApplication.getInstance().getUserId(),
							"" + title, "" + content, -1, pics,"");
				}
				
			}

			break;
		case R.id.open:
			openPictureDialog();
			break;
		case R.id.send_add_tag:
			showAlertDialog();
			break;
		case R.id.send_camera_choose:
			openPictureDialog();
			break;
		}

	}

	/**
	 * 发贴子
	 */
	class FaTieSNSThread implements Runnable {

		/**
		 * Thread that runs this Runnable; stop interrupts it.
		 */
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int UserID;
		String Title;
		String Content;
		int FileType;
		String[] photoUri;
		String datas;
		
		/**
		 * Must be called on the UI thread, because it shows the progress dialog. It stores every
		 * argument before starting the thread, so run sees them all.
		 */
		public FaTieSNSThread(final int UserID,final  String Title,final  String Content,final  int FileType,final  String[] photoUri,final String data) {
			try {
				progressDialog = ProgressDialog.show(SenPictureActivity.this, null, "正在提交...",
						true);
				progressDialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// A released back key on the dialog dismisses it and interrupts the
						// worker. Returning false lets the dialog handle the key as well.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							stop();
						return false;
					}
				});
				this.Title = Title;
				this.Content = Content;
				this.UserID = UserID;
				this.photoUri = photoUri;
				this.FileType = FileType;
				this.datas = data;
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {

				// Expects a body shaped as {result:{result:boolean, Message:text}}. True sets
				// message 2 with Message. False keeps message 0 but replaces the failure text with
				// Message, so the server's text is shown. An empty body or a missing key leaves
				// the default failure toast.
				String result = SquareHttpUtil.faTieSNS(UserID,Title, Content,
						FileType, photoUri,datas);
				Dbg.debug("动态发帖返回结果 == " + result);

				Message msg = new Message();
				msg.what = 0;
				msg.obj = "发送失败!";
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					if (null != object && object.has("result")) {
						JSONObject ob = object.getJSONObject("result");
						if (null != ob && ob.has("result")) {
							boolean beRet = ob.getBoolean("result");
							if (beRet) {
								msg.what = 2;
							}
							msg.obj = ob.getString("Message");
						}
					}
				}
				// The dialog is dismissed before the message is posted, and the field is cleared
				// so stop does not dismiss it again.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.obtainMessage(0, "发送失败!").sendToTarget();
			}
		}

		/**
		 * Called when the back key is released during a submit. Whether the request stops depends
		 * on faTieSNS reacting to the interrupt; if it does not, run still posts its result.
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
	 * Writes a JPEG at quality 40, named small_ plus the original name, into the album directory,
	 * then returns the path it was given unchanged. Errors are printed and ignored. A null path
	 * shows a toast and returns null, which getPictureUrl does not add to the list.
	 */
	private String compressBitmap(String mCurrentPhotoPath) {
		if (mCurrentPhotoPath != null) {
			try {
				final File f = new File(mCurrentPhotoPath);
				final Bitmap bm = PictureUtil
						.getSmallBitmap(mCurrentPhotoPath);
				final String path = PictureUtil.getAlbumDir() + "small_"
						+ f.getName();
				final FileOutputStream fos = new FileOutputStream(new File(path));
				try {
					bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				} finally {
					fos.close();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "请先点击拍照按钮拍摄照片", Toast.LENGTH_SHORT).show();
		}
		return mCurrentPhotoPath;
	}
	
	/**
	 * Each getView inflates a new item and decodes its picture from the stored path. Tapping it
	 * opens DongtaiLookImageActivity with that path as picUrl under DELETE_IMAGE, and
	 * onActivityResult matches the returned path against imageList.
	 */
	public class HorizontalScrollAdapter extends HorizontailAdapter {
		private Context context;
		ArrayList<String> imageList;
		
		public HorizontalScrollAdapter(final Context con,
				final ArrayList<String> imageList) {
			super(con, imageList);
			context = con;
			this.imageList = imageList;
		}
		@SuppressLint("InflateParams") 
		@SuppressWarnings("deprecation")
		@Override 
		public View getView(final int location, final View arg1,
				final ViewGroup arg2) {
			final View view = LayoutInflater.from(context).inflate(
					R.layout.horizontalitem, null);
			final ImageView image = (ImageView) view
					.findViewById(R.id.HorizontalItem);
			image.setImageBitmap(Tools.getBitmapFromSD(imageList.get(location)));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SenPictureActivity.this, DongtaiLookImageActivity.class);
					String picUrl = imageList.get(location);
					intent.putExtra("picUrl", picUrl);
					startActivityForResult(intent, DELETE_IMAGE);
				}
			});
			return view;
		}
	}
}
