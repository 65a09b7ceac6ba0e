/*
 * Shows a user's profile (nickname, avatar, top background, points and up to five tags) and lets
 * the avatar and background be replaced. Data requests go through PersonDataNetService from
 * initView and onResume, and every reply reaches handler. The handler updates views from the
 * PersonData and InteralInfo singletons or from the tag list in the message. Tapping the avatar or
 * the modify image sets bgOrHead and opens GetImgUtil's picker. onActivityResult saves the camera
 * or gallery result and starts a crop, then shows the cropped bitmap and uploads it with
 * UpdateUser on a worker thread.
 */
package com.eldemex.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.data.InteralInfo;
import com.eldemex.app.data.PersonData;
import com.eldemex.app.manager.SpManager;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.GetImgUtil;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.CircleImageView;
import com.eldemex.app.view.LineLayout;
import com.eldemex.app.view.ModifyFitCenterImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 个人资料界面
 */
@SuppressLint("ResourceAsColor")
public class PersonDataAc extends BaseHLActivity implements View.OnClickListener {
    /**
     * These constants only serve as markers in bgOrHead. onActivityResult switches on GetImgUtil's
     * request codes instead.
     */
    public static final int PHOTO_REQUEST_CAREMA = 100;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 101;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 102;// 结果
    public static final int DELETE_IMAGE = 103;
    public static final int TAGS_CODE = 222;

    private static final String TAG = PersonDataAc.class.getSimpleName();
    /** 屏幕的像素宽度 */
    public int screenW = 0;
    /** 屏幕的像素高度 */
    public int screenH = 0;

    private ImageButton btn_back;
    private RelativeLayout userName;
    private CircleImageView civ_avttar;
    private ModifyFitCenterImageView iv_topbg;
    private TextView tv_uname;
    private ImageView modifyImg;
    private LineLayout tag_layout;
    private TextView tv_jifen;

    private Intent mIntent = null;

    /**
     * Id of the profile being viewed, read from the "userId" extra with 0 when it is absent; it
     * also prefixes picked image file names.
     */
    private int UserId;
    private HLApplication hlApp;
    private List<Tag> tagsDatas = new ArrayList<Tag>();// 标签数据
    private GetImgUtil mGetImgUtil = null;
    private Bitmap mHeadBmp;

    /**
     * Holds the bitmap shown in civ_avttar. After an avatar crop it is the same object as
     * mHeadBmp.
     */
    Bitmap temp = null;

    /**
     * Marks which view the next crop is for: PHOTO_REQUEST_GALLERY means the top background, and
     * any other value, including the starting 0, means the avatar.
     */
    private int bgOrHead = 0;

    /**
     * Replies are dispatched on msg.arg1, not msg.what. Case 0 closes the progress dialog opened
     * in initView, and case 3 closes it and also shows the points.
     */
    @SuppressLint({ "HandlerLeak", "NewApi" })
    Handler handler = new Handler() {
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public void handleMessage(Message msg) {
	    switch (msg.arg1) {
	    case 0:
		dismissPd();
		break;
	    case 1:
		tv_uname.setText(PersonData.getInstance().getNickName());
		// 头像加载
		if (!Tools.isNull(PersonData.getInstance().getUserPhoto())) {
		    // The check reads PersonData's photo, but the image loaded comes from
		    // hlApp.getAvatar(). With no photo, the default picture is set as the background, not
		    // as the image.
		    ImageLoader.getInstance().displayImage(hlApp.getAvatar(),
			    civ_avttar);
		} else
		    civ_avttar.setBackgroundResource(R.drawable.user_image);

		// 背景加载
		if (!Tools.isNull(PersonData.getInstance().getBgPhoto())) {
		    ImageLoader.getInstance().displayImage(
			    PersonData.getInstance().getBgPhoto(), iv_topbg);
		}
		break;
	    case 2:
		@SuppressWarnings("unchecked")
		Collection<? extends Tag> tag_maps = (Collection<? extends Tag>) msg.obj;
		// msg.obj must be a Collection of Tag. Its copy in tagsDatas is what MyTagsAc later
		// receives as the "tags" extra.
		tagsDatas.clear();
		tagsDatas.addAll(tag_maps);

		// More than five tags shows the first five plus a "..." label, so seven tags give six
		// views; five or fewer are all shown. Views from the previous reply are removed first in
		// both branches.
		if (tagsDatas.size() > 5) {
		    tag_layout.removeAllViews();
		    for (int i = 0; i < 5; i++) {
			TextView tv_tag = new TextView(PersonDataAc.this);
			tv_tag.setText(tagsDatas.get(i).getTagName());
			tv_tag.setGravity(Gravity.CENTER);
			tv_tag.setPadding(2, 2, 5, 2);
			tv_tag.setTextColor(getResources().getColor(R.color.gray));
			tv_tag.setTextSize(12.0f);

			tv_tag.setBackgroundResource(R.drawable.label_default);
			tag_layout.addView(tv_tag);

		    }

		    TextView t = new TextView(PersonDataAc.this);
		    t.setText("...");
		    t.setGravity(Gravity.CENTER);
		    t.setTextColor(getResources().getColor(R.color.gray));
		    t.setBackgroundResource(R.drawable.label_default);
		    tag_layout.addView(t);
		} else {
		    tag_layout.removeAllViews();
		    for (int i = 0; i < tagsDatas.size(); i++) {
			TextView tv_tag = new TextView(PersonDataAc.this);
			tv_tag.setText(tagsDatas.get(i).getTagName());
			tv_tag.setGravity(Gravity.CENTER);
			tv_tag.setTextColor(getResources().getColor(R.color.gray));
			tv_tag.setPadding(2, 2, 5, 2);
			tv_tag.setTextSize(12.0f);

			tv_tag.setBackgroundResource(R.drawable.label_default);
			tag_layout.addView(tv_tag);
		    }
		}
		break;
	    case 3:
		dismissPd();
		tv_jifen.setText(InteralInfo.getInstance().getCurrIntegral()
			+ "分");
		break;
	    }
	};
    };

    /**
     * Returns a new bitmap 1.5 times as tall as the source. The source sits on top, then a
     * REFLECTION_GAP strip filled with a default Paint, then the lower half of the source flipped
     * vertically. For a 100x200 source the result is 100x300 and the reflection starts at y = 204.
     * The DST_IN gradient keeps the pixels already drawn but scales their alpha from 0x70 at the
     * source's bottom edge down to 0, so the reflection fades out.
     */
    public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap) {
	int width = bitmap.getWidth();
	int height = bitmap.getHeight();
	Matrix matrix = new Matrix();
	// 翻转
	matrix.preScale(1, -1);
	// 取下半部份
	Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height / 2,
		width, height / 2, matrix, false);

	Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 2)
		+ height, Bitmap.Config.ARGB_8888);

	// 把源图和倒影图画到一个Canvas上面
	Canvas canvas = new Canvas(bitmapWithReflection);
	// 源图
	canvas.drawBitmap(bitmap, 0, 0, null);
	// 源图与倒影之间的间隔
	Paint deafalutPaint = new Paint();
	canvas.drawRect(0, height, width, height + REFLECTION_GAP, deafalutPaint);
	// 倒影图
	canvas.drawBitmap(reflectionImage, 0, height + REFLECTION_GAP, null);

	Paint paint = new Paint();
	LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
		bitmapWithReflection.getHeight() + REFLECTION_GAP, 0x70ffffff,
		0x00ffffff, Shader.TileMode.CLAMP);
	paint.setShader(shader);
	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	// 绘制一个矩形区域
	canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
		+ REFLECTION_GAP, paint);
	return bitmapWithReflection;
    }

    /**
     * A compile-time constant, so the static method above can use it before this declaration.
     */
    private static final int REFLECTION_GAP = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.person_data_ac);
	hlApp = HLApplication.getInstance();
	initView();
    }

    /**
     * 初始化控件
     */
    @SuppressLint("NewApi")
    private void initView() {
	btn_back = (ImageButton) findViewById(R.id.btn_person_back);
	civ_avttar = (CircleImageView) findViewById(R.id.civ_avttar);
	iv_topbg = (ModifyFitCenterImageView) findViewById(R.id.iv_top_bg);
	modifyImg = (ImageView) findViewById(R.id.modify_img);
	tv_jifen = (TextView) findViewById(R.id.tv_jifen);
	tv_uname = (TextView) findViewById(R.id.tv_uname);
	tag_layout = (LineLayout) findViewById(R.id.gl_placesLayout);

	tag_layout.setViewMargin(5);

	userName = (RelativeLayout) findViewById(R.id.user_name);
	btn_back.setOnClickListener(this);
	modifyImg.setOnClickListener(this);
	userName.setOnClickListener(this);
	tag_layout.setOnClickListener(this);
	civ_avttar.setOnClickListener(this);

	mIntent = getIntent();
	UserId = mIntent.getIntExtra("userId", 0);

	Log.i(TAG, "个人资料取得userId:" + UserId);

	// The dialog stays open until handler gets arg1 0 or 3.
	showPd();

	// Both requests pass the logged-in user's id first and the viewed user's id second. Their
	// replies arrive through handler.
	PersonDataNetService.getInstance().getInfo(
		HLApplication.getInstance().getUserId(),
		mIntent.getIntExtra("userId", 0), handler);
	PersonDataNetService.getInstance()
		.getInteralInfo(
			handler,
			HLApplication.getInstance().getUserId(),
			mIntent.getIntExtra("userId", 0));
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.user_name:
	    String nickName = PersonData.getInstance().getNickName();
	    // The rename screen opens only once a nickname has been loaded, and it receives that
	    // nickname under "name".
	    if (!Tools.isEmpty(nickName)) {
		Bundle bundle = new Bundle();
		bundle.putString("name", nickName);
		jumpActivity(ModifyName.class, bundle);
	    } else
		showToast("修改名称失败");
	    break;
	case R.id.btn_person_back:

	    finishAcMove();
	    break;
	case R.id.modify_img:
	    // Marks the coming crop as the background. Its file name ends in "_bg.jpg", which sets it
	    // apart from the avatar names built below.
	    bgOrHead = PHOTO_REQUEST_GALLERY;
	    if (mGetImgUtil == null)
		mGetImgUtil = new GetImgUtil(mActivity);
	    mGetImgUtil.setImageName(UserId + Tools.dataForLongTime() + "_bg"
		    + ".jpg");
	    mGetImgUtil.showDialog();
	    break;
	case R.id.civ_avttar:
	    bgOrHead = PHOTO_REQUEST_CUT;
	    if (mGetImgUtil == null)
		mGetImgUtil = new GetImgUtil(mActivity);
	    mGetImgUtil.setImageName(UserId + Tools.dataForLongTime() + ".jpg");
	    mGetImgUtil.showDialog();

	    break;
	case R.id.gl_placesLayout:
	    mIntent = new Intent(this, MyTagsAc.class);
	    // tagsDatas is an ArrayList, so the cast to Serializable holds.
	    mIntent.putExtra("tags", (Serializable) tagsDatas);
	    startAcMove(mIntent);
	    break;
	}

    }

    @Override
    protected void onResume() {
	String nickName = PersonData.getInstance().getNickName();
	if (!Tools.isEmpty(nickName)) {
	    tv_uname.setText(nickName);
	}
	// Runs on every resume, including the return from MyTagsAc. Both ids here are the logged-in
	// user's, not the userId extra.
	PersonDataNetService.getInstance().getUserTags(
		handler,
		HLApplication.getInstance().getUserId(),
		HLApplication.getInstance().getUserId());
	super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// A cancelled or failed pick returns here, leaving bgOrHead and the shown bitmaps unchanged.
	if (resultCode != RESULT_OK) {
	    return;
	}
	switch (requestCode) {
	// 拍照
	case GetImgUtil.CAMERA_PICTURE:

	    // Camera and gallery results are first saved by GetImgUtil, and the crop starts only when
	    // saving succeeds.
	    if (mGetImgUtil.saveBitmapFromCamera())
		mGetImgUtil.cropImageUri();
	    else
		showToast("图片处理失败,请重试!");

	    break;
	// 从相册里面取照片
	case GetImgUtil.GALLERY_PICTURE:

	    if (mGetImgUtil.saveBitmapFromGallery(data))
		mGetImgUtil.cropImageUri();
	    else
		showToast("从相册获取图片失败,请重试!");
	    break;
	// 图片剪切
	case GetImgUtil.CROP_PICTURE:

	    SpManager spManager = new SpManager(mActivity);
	    // UpdateUser takes the whole profile, so the stored nickname, city and signature are
	    // reread and sent unchanged beside the new image. They are final so the worker threads can
	    // read them.
	    final String nickName = spManager.getStringSp("User", "NickName");
	    final String city = spManager.getStringSp("User", "City");
	    final String signature = spManager.getStringSp("User", "Signature");

	    if (bgOrHead == PHOTO_REQUEST_GALLERY) {
		// mHeadBmp is reused by both branches, so the previous bitmap is recycled before it is
		// replaced, unless the avatar view still shows it.
		if (mHeadBmp != null && !mHeadBmp.isRecycled() && mHeadBmp != temp)
		    mHeadBmp.recycle();
		// 获得屏幕的宽度和高度
		screenW = getWindowManager().getDefaultDisplay().getWidth();
		screenH = getWindowManager().getDefaultDisplay().getHeight();
		// The background bitmap replaces mHeadBmp, while temp keeps pointing at the avatar.
		mHeadBmp = mGetImgUtil.getBitmap();
		iv_topbg.setImageBitmap(mHeadBmp);

		Log.i(TAG, Tools.SDCARD_PATH + "/" + mGetImgUtil.getImageName());

		// The background file path goes in the last argument, and the slot after the first empty
		// string stays empty.
		new Thread() {
		    @Override
		    public void run() {
			PersonDataNetService.getInstance()
				.UpdateUser(
					handler,
					HLApplication.getInstance()
						.getUserId(),
					HLApplication.getInstance()
						.getUserId(),
					"",
					"",
					nickName,
					"0",
					city,
					signature,
					Tools.SDCARD_PATH + "/"
						+ mGetImgUtil.getImageName());

		    }
		}.start();
		// Returns so the avatar steps below do not run for a background crop.
		return;
	    }

	    // The old avatar is recycled only when it is not also mHeadBmp. After this branch both
	    // fields point at the new bitmap, which is why a later background crop skips recycling it.
	    if (temp != null && !temp.isRecycled() && temp != mHeadBmp)
		temp.recycle();

	    // Here the file path fills the slot after the first empty string, and the last argument
	    // stays empty.
	    new Thread() {
		@Override
		public void run() {
		    PersonDataNetService.getInstance().UpdateUser(
			    handler,
			    HLApplication.getInstance().getUserId(),
			    HLApplication.getInstance().getUserId(), "",
			    Tools.SDCARD_PATH + "/" + mGetImgUtil.getImageName(),
			    nickName, "0", city, signature, "");

		}
	    }.start();
	    mHeadBmp = mGetImgUtil.getBitmap();
	    temp = mHeadBmp;
	    civ_avttar.setImageBitmap(temp);
	    break;
	default:
	    break;
	}

    }

    @Override
    public void onDestroy() {
	// Views are cleared before recycling, so neither keeps drawing a recycled bitmap. When
	// mHeadBmp and temp are the same object, the second check finds it already recycled and skips
	// it.
	super.onDestroy();
	this.civ_avttar.setImageBitmap(null);
	this.iv_topbg.setImageBitmap(null);
	if (mHeadBmp != null && !mHeadBmp.isRecycled())
	    mHeadBmp.recycle();
	if (temp != null && !temp.isRecycled())
	    temp.recycle();
    }

    @Override
    public void onSucessCallBack() {
    }

    @Override
    public void onErrorCallBack() {
    }

    /***
     * 按较大的缩放比例缩放图片以填满指定宽高，并显示到控件上
     * 
     * @param bmp
     * @param width
     * @param height
     * @param image
     */
    private void setBsetBitmap(Bitmap bmp, ImageView image, int width,
	    int height) {
	// Uses the larger of the two ratios so the bitmap covers the whole target. Example: 200x100
	// into 400x400 gives ratios 2 and 4, and both become 4. The scaled size is 800x400, so dx =
	// (400 - 800) / 3 ≈ -133.3 and dy = 0.
	float scaleWidth = ((float) width / bmp.getWidth());
	float scaleHeight = ((float) height / bmp.getHeight());

	if (scaleWidth > scaleHeight) {
	    scaleHeight = scaleWidth;
	} else {
	    scaleWidth = scaleHeight;
	}
	float dx = (width - bmp.getWidth() * scaleWidth) / 3.0f;
	float dy = (height - bmp.getHeight() * scaleHeight) / 3.0f;
	Matrix matrix = new Matrix();

	image.setScaleType(ImageView.ScaleType.FIT_XY);
	matrix.postScale(scaleWidth, scaleHeight);
	matrix.postTranslate(dx, dy);
	image.setImageMatrix(matrix);
	image.setImageBitmap(bmp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key runs finishAcMove and then still passes the event on to super.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finishAcMove();
	}
	return super.onKeyDown(keyCode, event);
    }
}
