/*
 * A frame view that inflates R.layout.barrage to show one round avatar and one line of text, then
 * moves them with a prebuilt animation set. Each constructor inflates the layout, looks up the
 * icon and text views, and builds the animation. That means setUserIcon, setUserContent and
 * startAnimation can be called as soon as the view exists. The avatar is fetched by URL through
 * AsyncImageLoader and set as the icon view's background.
 */
package com.eldemex.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.eldemex.app.http.AsyncImageLoader;

public class BarrageView extends FrameLayout{
   
	private CircleImageView userIcon;
	private TextView userContent;
	
	Context context;
	
	public BarrageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.barrage, this); 
		userIcon = (CircleImageView)findViewById(R.id.barrageIcon);
		userContent = (TextView)findViewById(R.id.barrageContent);
		initAinimation(context);
	}
	
	public BarrageView(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.barrage, this); 
		
		userIcon = (CircleImageView)findViewById(R.id.barrageIcon);
		userContent = (TextView)findViewById(R.id.barrageContent);
		initAinimation(context);
	}
	
	public BarrageView(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.barrage, this); 
		
		userIcon = (CircleImageView)findViewById(R.id.barrageIcon);
		userContent = (TextView)findViewById(R.id.barrageContent);
		initAinimation(context);
	}
	
	/**
	 * Built once per instance by initAinimation and reused by every startAnimation call. Because
	 * it is public, outside code can adjust or replace it before starting.
	 */
	public AnimationSet set ;
	
	private void initAinimation(Context context){
		
		// Passing true makes every child animation share the set's interpolator. Timeline over
		// 3000 ms: from 0 to 1000 ms the view rises from 0.2 of the parent height below its
		// resting spot. From 1000 to 2000 ms and again from 2000 to 3000 ms, a child animation
		// moves it from 0 to -0.1 of the parent height.
		set = new AnimationSet(true);
		
		TranslateAnimation firAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
			    Animation.RELATIVE_TO_SELF, 0.0f,
			    Animation.RELATIVE_TO_PARENT, 0.2f,
			    Animation.RELATIVE_TO_PARENT, 0.0f);
		firAnim.setDuration(1000);
		
		set.addAnimation(firAnim);
		
		TranslateAnimation secAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -0.1f);
		secAnim.setDuration(1000);
		secAnim.setStartOffset(1000);
		
		set.addAnimation(secAnim);
		
		TranslateAnimation thirdAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
		 		Animation.RELATIVE_TO_PARENT, 0.0f,
		 		Animation.RELATIVE_TO_PARENT, -0.1f);
		thirdAnim.setDuration(1000);
		thirdAnim.setStartOffset(2000);
		
		set.addAnimation(thirdAnim);
		
		// Fades from fully opaque to invisible in the same 2000–3000 ms window as thirdAnim, so
		// the view disappears while making its last move.
		AlphaAnimation  alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setStartOffset(2000);
		alphaAnimation.setDuration(1000);
		
		set.addAnimation(alphaAnimation);
		set.setFillBefore(true);
		set.setRepeatCount(1);
		
	}
	
	/**
	 * Overload with no arguments that hands the prebuilt set to View.startAnimation(Animation).
	 */
	public void startAnimation(){
		
		startAnimation(set);
	}

	public void setUserIcon(String userIcon) {
		loadUserIcon(this.userIcon, userIcon);
	}

	public void setUserContent(String userContent) {
		this.userContent.setText(userContent);
	}
	
	/**
	 * Reads the default display's width in pixels through the deprecated Display.getWidth.
	 * getScreenHeight below works the same way for the height.
	 */
	public int getScreenWidth(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}
	
	public int getScreenHeight(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getHeight();
	}
	
	/**
	 * Null or empty URLs are skipped. If loadDrawable returns a drawable directly, it is applied
	 * at once; otherwise the callback applies it when it arrives. A null drawable in the callback
	 * leaves the current background as it is. The image always goes to the background of the
	 * CircleImageView.
	 */
	private void loadUserIcon(final CircleImageView imageView, final String imageUrl) {
		
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		
		if (imageUrl != null && imageUrl.length() > 0) {
			Drawable imgae = asyncImageLoader.loadDrawable(imageUrl,new AsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable == null) {
					} else {
						imageView.setBackgroundDrawable(imageDrawable);
					}
				}
			});
			if (null != imgae) {
				imageView.setBackgroundDrawable(imgae);
			}
		}

	}
}
