/*
 * Binds Article items from the inherited mData list into news_item rows and wires up each row's
 * actions: detail view, like, quick comment and share. A like runs through PraiseSNSThread, which
 * shows a progress dialog and calls HttpUtils.PraiseSNS on a background thread. On success it
 * updates the Article's count and IsPraise flag, and it always posts a what-3 message to the
 * adapter's handler. The handler shows the message as a toast and refreshes the list only after a
 * success, so the like drawable and count are redrawn from the changed Article.
 */
package com.eldemex.app.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.home.HomePersonIssueDetail;
import com.eldemex.app.activity.home.HomePersonIssueFastComment;
import com.eldemex.app.data.Pictures;
import com.eldemex.app.http.HttpUtils;
import com.eldemex.app.model.Article;
import com.eldemex.app.model.Tag;
import com.eldemex.app.util.Dbg;
import com.eldemex.app.util.Share;
import com.eldemex.app.util.Tools;
import com.eldemex.app.view.LineLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 最新动态适配器
 * 
 * 
 */
public class NewsAdapter extends BaseArrayAdapter<Article> {

	private Context ctx;
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
                String str = (String) msg.obj;
                // A null obj means the server reply or its result field was empty, and nothing is
                // shown.
                if (str != null){
                    Tools.showToast(ctx, str);
                    // Only the exact success text triggers a refresh, because only in that case
                    // has run() changed the Article.
                    if (str.compareTo("点赞成功")== 0)
                    {
                    	NewsAdapter.this.notifyDataSetChanged();
                    }
                }
				break;
			default:
				break;
			}
		}

	};

	public NewsAdapter(Context ctx) {
		this.ctx = ctx;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			LayoutInflater layoutInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.news_item, null);
			viewHolder.item = (RelativeLayout) view.findViewById(R.id.info_item);
			viewHolder.image = (ImageView) view.findViewById(R.id.image);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.content = (TextView) view.findViewById(R.id.content_txt);
			viewHolder.time = (TextView) view.findViewById(R.id.time);
			viewHolder.isPraise = (Button) view.findViewById(R.id.praise_btn);
			viewHolder.comments = (Button) view.findViewById(R.id.comments_btn);
			viewHolder.share = (Button) view.findViewById(R.id.share_btn);
			viewHolder.labelsLayout = (LineLayout) view
					.findViewById(R.id.labels);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (mData == null) {
			return null;
		}
		final Article news = mData.get(position);
		viewHolder.title.setText(news.getTitle() + "");
		viewHolder.content.setText(news.getContent() + "");
		viewHolder.time.setText(news.getCreateDate() + "");
		viewHolder.isPraise.setText(news.getPraiseCount() + "");
		ArrayList<Pictures> picture = news.PictureInfo;
		// Only the first picture is shown. An empty URL skips loading; an article without
		// pictures has the row's image cleared.
		if (picture != null && picture.size() > 0) {
			final String pictureUrl = picture.get(0).PictureUrl;
			if (!Tools.isEmpty(pictureUrl))
				ImageLoader.getInstance().displayImage(pictureUrl,
						viewHolder.image);

		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
			viewHolder.image.setImageDrawable(null);
		}

		Resources res = ctx.getResources();
		// 0 means this user has not liked the article yet, matching the click handler below; any
		// other value shows the selected drawable.
		if (news.getIsPraise() == 0) {
			Drawable homepagelike = res.getDrawable(R.drawable.homepagelike);
			viewHolder.isPraise.setCompoundDrawablesWithIntrinsicBounds(
					homepagelike, null, null, null);

		} else {
			Drawable priase_select = res.getDrawable(R.drawable.priase_select);
			viewHolder.isPraise.setCompoundDrawablesWithIntrinsicBounds(
					priase_select, null, null, null);
		}
		viewHolder.comments.setText(news.getReplyCount() + "");
		viewHolder.labelsLayout.clearList();// 清理缓存，避免标签无限叠加
		viewHolder.labelsLayout.removeAllViews();// 清理所有标签
		ArrayList<String> tagsList = new ArrayList<String>();
		ArrayList<Tag> artTags = news.getArtTags();
		if (artTags != null) {
			Iterator<Tag> it = artTags.iterator();
			while (it.hasNext()) {
				Tag tag = it.next();
				// The colour is set before each label is added. Empty names are skipped, and the
				// remaining names are trimmed.
				viewHolder.labelsLayout.setTextColorsId(R.color.black);

				final String tagsName = tag.getTagName();
				if (!Tools.isEmpty(tagsName)) {

					viewHolder.labelsLayout.addLabel(ctx, tagsName.trim());
				}
			}

		}
		/**
		 * 个人动态列表点击进入个人动态详情
		 */
		viewHolder.item.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Article item = news;
				Intent i = new Intent(ctx, HomePersonIssueDetail.class);
				i.putExtra("Title", item.Title);
				i.putExtra("Comment", item.Comment);
				i.putExtra("CreateDate", item.CreateDate);
				i.putExtra("PraiseCount", item.PraiseCount);
				i.putExtra("ReplyCount", item.ReplyCount);
				i.putExtra("Content", item.Content);
				i.putExtra("ID", item.ID);
				i.putExtra("UserID", item.UserID);
				i.putExtra("IsPraise", item.IsPraise);
				i.putExtra("UserPhoto", item.UserPhoto);
				i.putExtra("NickName", item.NickName);
				// The PictureUrl extra is added only when the first picture's FileType is 2;
				// otherwise the detail screen gets no such extra.
				if (item.PictureInfo != null && item.PictureInfo.size() > 0) {
					if (item.PictureInfo.get(0).FileType == 2) {
						i.putExtra("PictureUrl", item);
					}
				}

				ctx.startActivity(i);					
			
			}
		});

		/**
		 * 点赞功能实现
		 */

		viewHolder.isPraise
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The check uses the in-memory flag, which run() sets to 1 after a
						// success. After one successful like, further taps only show the
						// repeat-like toast.
						if (news.IsPraise == 0) {

							// The constructor itself opens the dialog and starts the request
							// thread, so creating the object is enough.
							PraiseSNSThread thread = new PraiseSNSThread(news,
									1);
						} else {
							Tools.showToast(ctx, "不能重复点赞");

						}
					}
				});
		/**
		 * 快速评论
		 */

		viewHolder.comments
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ctx,
								HomePersonIssueFastComment.class);
						intent.putExtra("ArticleID", news.ID);
						intent.putExtra("ReplyCount", news.ReplyCount + "");
						ctx.startActivity(intent);
					}
				});
		/**
		 * 分享
		 */
		viewHolder.share
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Share share = new Share(NewsAdapter.this.ctx);
						share.showShare(news.getID() + "", news.getTitle(),
								news.getContent(), 1);
					}
				});

		return view;

	}

	class ViewHolder {
		RelativeLayout item;
		ImageView image;// 图片
		TextView title;// 标题
		TextView content;// 内容
		TextView time;// 发布时间
		Button isPraise;// 点赞
		Button comments;// 评论
		Button share;// 分享
		LineLayout labelsLayout;// 标签
	}

	class PraiseSNSThread implements Runnable {
		private Thread mThread = null;
		private ProgressDialog progressDialog = null;
		int ID;
		int Type;
		Article item;

		public PraiseSNSThread(Article item, int Type) {
			try {
				this.item = item;
				this.Type = Type;
				ID = item.getID();
				// The four-argument show leaves the dialog non-cancelable and indeterminate, so
				// the back key is handled by the listener below.
				progressDialog =  ProgressDialog.show(ctx, null, "正在加载...", true);
			    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Acts on key release only and calls stop(). Returning false leaves the
						// event for the dialog's own handling.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
							PraiseSNSThread.this.stop();
						return false;
					}
				});
				mThread = new Thread(this);
				mThread.start();

			} catch (Exception e) {
				// A failure while building the dialog or starting the thread is only printed, and
				// no message reaches the handler.
				e.printStackTrace();
			}
		}

		public void run() {
			try {
				String result =

				HttpUtils.PraiseSNS(ID, Type,
						HLApplication.getInstance().getUserId());
				Dbg.debug("动态点赞返回结果 == " + result);
				Message msg = new Message();
				msg.what = 3;
				if (!TextUtils.isEmpty(result)) {
					// The reply is nested: the outer result field holds a JSON string whose
					// boolean result decides the outcome. For example,
					// {"result":"{\"result\":true}"} adds one to the count, sets IsPraise to 1 and
					// posts the success text. A false result posts the repeat-like text when
					// Message equals the fixed error text, and the failure text otherwise.
					JSONObject jb = new JSONObject(result);
					if (jb != null) {
						String res = jb.getString("result");
						if (!TextUtils.isEmpty(res)) {
							JSONObject ob = new JSONObject(res);
							if (ob.getBoolean("result"))
							{
								msg.obj = "点赞成功";
								if (item != null)
								{
									// The Article changes on this background thread; the list
									// reads the new values after the handler calls
									// notifyDataSetChanged.
									item.setPraiseCount(item.getPraiseCount() + 1);
									item.IsPraise = 1;
								}
							}
							else 
								if (ob.getString("Message").equals("积分异常！"))	
									msg.obj = "不能重复点赞";	
								else
									msg.obj = "点赞失败";
						}
					}
				}
				// The dialog is closed before the message is posted, on both the normal and the
				// exception path.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				// Missing JSON fields throw JSONException and land here, so they are reported as a
				// failed like.
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Message errMsg = new Message();
				errMsg.what = 3;
				errMsg.obj = "点赞失败";
				handler.sendMessage(errMsg);
			}
		}

		/**
		 * Called from the back-key listener. interrupt only sets the thread's flag, so a request
		 * already inside HttpUtils may still finish and post its message.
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
