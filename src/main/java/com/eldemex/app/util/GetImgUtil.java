/*
 * Lets an activity get a picture from the camera or a content picker and copy it to external
 * storage. showDialog leads to goToCamera or goToGallery, which start another activity with a
 * request code. The host's onActivityResult must then call saveBitmapFromCamera or
 * saveBitmapFromGallery on this same instance. mImageName names the saved file, and mImagePath is
 * where the camera writes, where getBitmap reads, and where cropping reads and writes.
 */
package com.eldemex.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldemex.app.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 照相、图库选择图片工具类
 * 
 * 1、在onActivityResult()中进行响应的保存操作。
 * 可用setImageName(String imageName)方法设置文件名，
 * 未设置时以当前的时间为文件名。
 * 2、保存后的文件名通过getImageName()来获取。
 * 
 */
public class GetImgUtil {
	
	/**
	 * The request codes differ so that onActivityResult can tell which started activity is
	 * answering.
	 */
	public static final int GALLERY_PICTURE = 110;//Request Code
	public static final int CAMERA_PICTURE = 111;
	public static final int CROP_PICTURE = 112;
	private String[] getImgWay;
	private Activity mActivity;
	private String mImageName;
	private Uri mImagePath;
	
	public GetImgUtil(Activity activity){
		mActivity = activity;
		getImgWay = activity.getResources().getStringArray(
				R.array.img_way_array);
	}
	
	public void setImageName(String imageName){
		mImageName = imageName;
		// Keeps the path in step with the name; setmImagePath changes only the path, and after
		// that call the two can differ.
		mImagePath = Uri.parse("file://" + Tools.SDCARD_PATH+"/"+mImageName);
	}
	
	public Uri getmImagePath() {
		return mImagePath;
	}

	public void setmImagePath(Uri mImagePath) {
		this.mImagePath = mImagePath;
	}

	public String getImageName(){
		return mImageName;
	}
	
	//显示对话框
	public void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setItems(getImgWay, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 opens the camera and item 1 the picker; any other item only closes the
				// dialog.
				if (which==0) {
					goToCamera();
				}else if (1==which) {
					goToGallery();
				}else {
					dialog.dismiss();
				}
			}
		}).show();
	}
	
	/**
	 * Call the gallery application
	 */
	public void goToGallery(){
		// A name set earlier is kept; otherwise one is made from the clock, so 12345 ms gives
		// "img_12345", and a matching path is built.
		if (Tools.isNull(mImageName)) {
			mImageName = "img_"+ System.currentTimeMillis();
			mImagePath = Uri.parse("file://" + Tools.SDCARD_PATH + "/" + mImageName);
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, GALLERY_PICTURE);
	}
	
	/**
	 * Save the picture picked from the gallery to the SD card.
	 */
	public boolean saveBitmapFromGallery(Intent intent){
		boolean flag = true;
		ContentResolver resolver = mActivity.getContentResolver();
		try {
			Uri  originalUri = intent.getData();
			// Reads the URI the picker returned, not mImagePath, but saves under mImageName, which
			// goToGallery or setImageName must have set beforehand.
			Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
			ImgUtil.getInstance().savaBitmap2SDCard(bm, mImageName);
			bm.recycle();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Call the camera application
	 */
	public void goToCamera(){
		if (Tools.isNull(mImageName)) {
			mImageName = "img_"+ System.currentTimeMillis();
			mImagePath = Uri.parse("file://" + Tools.SDCARD_PATH + "/" + mImageName);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full picture to mImagePath, and saveBitmapFromCamera reads it back
		// from there.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImagePath);
		mActivity.startActivityForResult(intent, CAMERA_PICTURE);
	}
	
	public boolean saveBitmapFromCamera(){
		boolean flag = true;
		try {
			// If getBitmap returns null, the recycle call throws, so the result is false.
			Bitmap bm = getBitmap();
			ImgUtil.getInstance().savaBitmap2SDCard(bm, mImageName);
			bm.recycle();

		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}
	
	//调起裁剪界面
	public void cropImageUri() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Input and output are both mImagePath, so the 3:2 JPEG crop replaces the picture in
		// place.
		intent.setDataAndType(mImagePath, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);

		intent.putExtra("noFaceDetection", false);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		// The caller reads the cropped image back from mImagePath, so return-data stays false.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImagePath);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		mActivity.startActivityForResult(intent, CROP_PICTURE);
	}
	
	public Bitmap getBitmap(){
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = mActivity.getContentResolver().openInputStream(mImagePath);
			// The result stays null when the file cannot be opened; the stream is closed in either
			// case.
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
