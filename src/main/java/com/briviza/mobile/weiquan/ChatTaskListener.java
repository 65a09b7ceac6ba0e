/*
 * Handles chat responses by task name: a successful letter-list fetch updates hasMoreHistory,
 * hands the messages to ChatActivity and merges them into the cache file, while only a failed send
 * reports a network error.
 */
package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.ChatModel;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信任务的结果: 取列表时加到界面并存进缓存, 发送失败时提示
 */
class ChatTaskListener extends ActivityTaskListener<ChatActivity> {
	private String task;

	ChatTaskListener(ChatActivity activity, String task) {
		super(activity);
		this.task = task;
	}

	@Override
	void onSuccess(Result result) {
		if ("GET_LETTER_LIST_TASK".equals(task)) {
			List<ChatModel> list = (List<ChatModel>) result.getData();
			// isFinished marks the last page, so more history remains exactly when it is false.
			activity.hasMoreHistory = !result.isFinished();
			ChatActivity.onMessagesLoaded(activity, list);
			saveCache(list);
		}
	}

	/** 缓存里是看过的全部私信, 按id去重 */
	private void saveCache(List<ChatModel> list) {
		List<ChatModel> cache = (List<ChatModel>) AppUtils.readObject(activity.cacheFileName);
		List<ChatModel> merged = new ArrayList<ChatModel>();
		if (cache != null) {
			merged.addAll(cache);
		}
		for (ChatModel item : list) {
			boolean known = false;
			for (ChatModel old : merged) {
				// An item is kept only if no merged item, cached or newly added, has an equal id:
				// cached ids 1,2 plus fetched 2,3,3 give 1,2,3.
				known = known || item.getId().equals(old.getId());
			}
			if (!known) {
				merged.add(item);
			}
		}
		AppUtils.saveObject(activity.cacheFileName, merged);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Replaces the base network toast, so a failed list fetch stays silent.
		if ("SEND_USER_LETTER_TASK".equals(task)) {
			Toast.makeText(activity, com.eldemex.app.R.string.weiquan_letter_send_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
