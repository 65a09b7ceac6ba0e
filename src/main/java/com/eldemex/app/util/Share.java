/*
 * Opens the ShareSDK one-key share screen for an article. The id and type are combined into a
 * single article link, which serves as the title link, the shared URL and the site URL. The
 * thumbnail is the URL passed to setImageUrl beforehand, or a fixed default image when that is
 * empty.
 */
package com.eldemex.app.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldemex.app.R;

public class Share {
	private Context ctx;
	private String imageUrl;
	public Share(Context ctx) {
		this.ctx = ctx;
	}
	/**
	 * 
	 * @param id: 内容的编号
	 * @param title: 标题
	 * @param content: 内容
	 * @param type: 信息类型
	 */
	public void showShare(String id,String title,String content,int type) {
		String aticleUrl = "http://www.kwave-circle.example/Article.aspx?i=" + id + "&t=" + type;
		
		ShareSDK.initSDK(ctx);
		OnekeyShare oks = new OnekeyShare();
		   //关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// 分享时Notification的图标和文字
		 oks.setNotification(R.drawable.login, ctx.getString(R.string.app_name));
		 // title标题
		 oks.setTitle(title);
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl(aticleUrl);
		 // 分享文字，内容最多取前100个字符
		 int len = content.length();
		 // Content must not be null, since its length is read. Longer text is cut to its first 100
		 // characters, so 150 characters keep indices 0 to 99, and the article link follows the
		 // text.
		 content = len > 100 ? content.substring(0, 100) : content;
		 oks.setText("来自韩流圈的分享:" + content + aticleUrl);
		 // imageUrl是缩略图，未设置时使用默认图片
		 if(!Tools.isEmpty(imageUrl)) {
				oks.setImageUrl(imageUrl);
		 }else {
			 oks.setImageUrl("http://kwave-circle.example/Content/Images/default.jpg");
		 }
		 // url是分享的链接
		 oks.setUrl(aticleUrl);
		 // comment是分享的评论
		 oks.setComment("来自韩流圈");
		 // site是分享应用的名称
		 oks.setSite(ctx.getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl(aticleUrl);
		 // 启动分享GUI
		 oks.show(ctx);
	}
	
	public void setImageUrl(String url){
		this.imageUrl = url;
	}
}
