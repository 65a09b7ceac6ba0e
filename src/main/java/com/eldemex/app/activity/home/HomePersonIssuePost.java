/*
 * Lets the user collect up to six images for a post, taken either from the gallery or from the
 * camera, shows them as a horizontal thumbnail strip, and then moves on to HomeEditTag. A gallery
 * pick is turned into a file path through the MediaStore DATA column, reloaded with Tools.getimage
 * and saved as a new timestamped JPEG under external storage PICTURES. A camera shot is written
 * straight to a timestamped path that cameraMethod stores in strShotPhotoPath before launching.
 * Both paths end by adding to imageList and posting message 1 to the handler, which rebuilds the
 * adapter. Tapping a thumbnail opens DongtaiLookImageActivity with that image's path.
 */
package com.eldemex.app.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldemex.app.R;
import com.eldemex.app.activity.DongtaiLookImageActivity;
import com.eldemex.app.adapter.HorizontailAdapter;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.HorizontailLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomePersonIssuePost extends Activity {

	/**
	 * Holds the thumbnail area; loadSysAblum makes it visible when the first gallery pick starts.
	 */
	RelativeLayout HomePagePersonIssuePostImagesRL;

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int PHOTO_REQUEST_CAREMA = 100;
	public static final int PHOTO_REQUEST_GALLERY = 101;
	public static final int PHOTO_REQUEST_CUT = 120;
	public File tempFile;
	public String PHOTO_FILE_NAME = "kidheader.jpg";

	/**
	 * In the gallery branch this first holds the source path, then is replaced by the path of the
	 * saved copy.
	 */
	public String imageUri = "";

	/**
	 * Image paths in the order they were added, capped at six by onActivityResult; the adapter
	 * receives this same list object.
	 */
	public ArrayList<String> imageList = new ArrayList<String>();

	private HorizontailLayout horizontalScrollLayout;
	private HorizontalScrollAdapter horizontalScrollAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_person_issue_post);

		initIds();
	}

	private void initIds() {

		HomePagePersonIssuePostImagesRL = (RelativeLayout) findViewById(R.id.HomePagePersonIssuePostImagesRL);
		horizontalScrollLayout = (HorizontailLayout) findViewById(R.id.HomePagePersonIssuePostHorizontalScroll);


	}

	public void back(View view) {
		finish();
	}

	public void CancelIssue(View view) {
		finish();
	}

	public void Next(View view) {
		Intent intent = new Intent(HomePersonIssuePost.this, HomeEditTag.class);
		startActivity(intent);
	}

	public void loadSysAblum(View view) {
		// The tapped view is hidden and the image area shown before the gallery opens, so the
		// first pick switches the layout.
		view.setVisibility(View.GONE);
		HomePagePersonIssuePostImagesRL.setVisibility(View.VISIBLE);
		openPhoto();
	}

	public void loadSysCamera(View view) {
		cameraMethod();
	}

	public void AddImage(View view) {
		openPhoto();
	}

	public void cameraMethod() {

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

		// The path is kept in a field because onActivityResult reads it back to learn where the
		// camera wrote the shot.
		strShotPhotoPath = Environment.getExternalStorageDirectory().toString() + "/";
		// The name has one-second precision (pattern yyyyMMddHHmmss), so two captures within the
		// same second get the same file name.
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		File temp = new File(strShotPhotoPath);
		if (!temp.exists()) {
			temp.mkdirs();
		}
		strShotPhotoPath = strShotPhotoPath + fileName;
		Uri mImageCaptureUri = Uri.fromFile(new File(strShotPhotoPath));
		// EXTRA_OUTPUT asks the camera app to write the full-size image to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

		Dbg.debug("拍照地址 开始拍照 strShotPhotoPath == " + strShotPhotoPath);
	}

	private void openPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

	}

	public String strShotPhotoPath = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tools.showToast(this, "requestCode" + requestCode);
		Dbg.debug("拍照地址 requestCode = " + requestCode + "  resultCode == " + resultCode);
		Dbg.debug("拍照地址 strShotPhotoPath = " + strShotPhotoPath);
		// Any exception in either branch is printed and swallowed, leaving imageList and the strip
		// unchanged.
		try {

			if (requestCode == PHOTO_REQUEST_GALLERY) {
				Uri selectedImage = data.getData();
				// Asking only for the DATA column converts the returned content URI into a
				// file-system path.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				String imagePath;
				try {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					imagePath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
				imageUri = imagePath;

				// The list stores the re-saved copy, not the original gallery file; the copy gets
				// a fresh timestamp name.
				Bitmap bitmapTemp = Tools.getimage(imageUri);
				String filenameTemp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
				imageUri = Environment.getExternalStorageDirectory() + "/PICTURES/" + filenameTemp;
				Tools.saveBitmapToFile(bitmapTemp, imageUri);
				// The bitmap is only needed until it has been written, so its pixels are freed
				// right away.
				if (!bitmapTemp.isRecycled()) {
					bitmapTemp.recycle();
					System.gc();
				}

				// Sizes 0 to 5 accept the image; at size 6 a what-0 message shows the limit as a
				// toast instead.
				if (imageList.size() < 6) {
					imageList.add(imageUri);
					handler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = "最多添加6张照片";
					handler.sendMessage(msg);
				}
			} else if (requestCode == PHOTO_REQUEST_CAREMA) {
				// Unlike the gallery branch, the camera branch checks for RESULT_OK, and for a
				// non-empty saved path, before adding anything.
				if (resultCode == RESULT_OK) {
					if (!TextUtils.isEmpty(strShotPhotoPath)) {
						imageUri = strShotPhotoPath;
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
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// what 0: show msg.obj as a toast; what 1: rebuild the thumbnail strip from imageList
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					Tools.showToast(HomePersonIssuePost.this, msg.obj.toString());
				}
				break;
			case 1:
				// The strip is cleared and a new adapter built on every change, so no old
				// thumbnails remain.
				horizontalScrollAdapter = null;
				horizontalScrollLayout.removeAllViews();
				horizontalScrollAdapter = new HorizontalScrollAdapter(HomePersonIssuePost.this, imageList);
				horizontalScrollLayout.setAdapter(horizontalScrollAdapter);
				break;

			default:
				break;
			}
		}
	};

	private void crop(Uri uri) {
		Dbg.debug("HomePagePersonIssuePostActivity crop");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Requests a 1:1 crop scaled to 500 by 500, with return-data set so the result carries the
		// bitmap in its extras.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);

		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * An inner class so its click handler can start activities from the enclosing activity.
	 */
	public class HorizontalScrollAdapter extends HorizontailAdapter {

		private Context context;
		ArrayList<String> imageList;

		public HorizontalScrollAdapter(Context con, ArrayList<String> imageList) {
			super(con, imageList);
			context = con;
			this.imageList = imageList;
		}

		@Override
		public View getView(final int location, View arg1, ViewGroup arg2) {
			// A new view is inflated on every call; the recycled view passed as arg1 is not
			// reused.
			View view = LayoutInflater.from(context).inflate(R.layout.horizontalitem, null);

			ImageView image = (ImageView) view.findViewById(R.id.HorizontalItem);
			// Each thumbnail decodes its bitmap from the stored file path.
			image.setImageBitmap(Tools.getBitmapFromSD(imageList.get(location)));

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HomePersonIssuePost.this, DongtaiLookImageActivity.class);
					// location is final, so each click opens the path at the position this view
					// was built for.
					String picUrl = imageList.get(location);
					intent.putExtra("picUrl", picUrl);
					HomePersonIssuePost.this.startActivity(intent);
				}
			});

			return view;
		}

	}

}
