/*
 * Screen that only inflates the message layout, titles its toolbar from the activity title and
 * switches the empty view to its empty state; it loads no data.
 */
package com.briviza.mobile.weiquan.chat;

import android.os.Bundle;

import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.UIToolBar;
import com.eldemex.app.R;

/**
 * 公共群组(ChatSettings.usePublicGroups 时消息入口打开这里): 聊天服务没有公共群组时显示空列表
 */
public class PublicGroupsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_message_layout);
		UIToolBar toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		((EmptyView) findViewById(R.id.weiquan_empty_view)).showEmpty();
	}
}
