/*
 * Applies the result of one named detail-screen request to DetailActivity's state and views:
 * loading the detail, liking or unliking, adding or paging comments, deleting, and rewarding.
 * Comment requests clear the shared commentPending flag on every outcome. A server failure toasts
 * its message and, for a comment page, re-enables load-more; a network error toasts a fixed
 * message and, for a comment page, also steps commentPage back by one and re-enables load-more.
 */
package com.briviza.mobile.weiquan;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.QuanItemDetail;
import com.briviza.mobile.weiquan.bean.Result;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.bean.UserBean;
import com.briviza.mobile.weiquan.request.ResponseListener;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.eldemex.app.R;

import java.util.Iterator;
import java.util.List;

/**
 * 说详情的请求结果: 详情, 赞/取消赞, 评论, 评论分页, 删除, 打赏
 */
class DetailTaskListener implements ResponseListener {
	private DetailActivity activity;
	private String task;

	DetailTaskListener(DetailActivity activity, String task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onResponse(Result result) {
		if ("ADD_COMMENT_TASK".equals(task) || "GET_COMMENT_TASK".equals(task)) {
			// Cleared before the success check so the flag never stays set after a response.
			activity.commentPending = false;
		}
		if (!result.isSuccess()) {
			if ("GET_COMMENT_TASK".equals(task)) {
				DetailActivity.updateLoadMore(activity, true);
			}
			Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// Every branch except the detail load edits the already loaded activity.detail in place.
		QuanItemDetail detail = activity.detail;
		if ("GET_DETAIL_TASK".equals(task)) {
			detail = (QuanItemDetail) result.getData();
			AppUtils.saveObject(activity.cacheFileName, detail);
			activity.commentAdapter.setSay(detail.getQuan_id(), detail.getId());
			DetailActivity.onDetailLoaded(activity, detail);
		} else if ("ADD_LIKE_TASK".equals(task) || "DELETE_LIKE_TASK".equals(task)) {
			boolean liked = "ADD_LIKE_TASK".equals(task);
			// is_like becomes "1" after a like and "2" after an unlike.
			detail.setIs_like(liked ? "1" : "2");
			activity.likeView.setSelected(liked);
			User me = AppContext.getInstance().getUser();
			List<User> likes = detail.getLike();
			// Removes every entry with the current user's id, then re-adds the user once on a
			// like, so they appear at most once; e.g. a like on [A, me] gives [A, me], an unlike
			// gives [A].
			for (Iterator<User> it = likes.iterator(); it.hasNext();) {
				if (me.getUser_id().equals(it.next().getUser_id())) {
					it.remove();
				}
			}
			if (liked) {
				likes.add(me);
			}
			activity.detailAdapter.setLikes(likes);
			DetailActivity.onLikeChanged(activity, liked);
			activity.concatAdapter.notifyDataSetChanged();
		} else if ("ADD_COMMENT_TASK".equals(task)) {
			detail.getComment().add((UserBean) result.getData());
			activity.commentAdapter.setItems(detail.getComment());
			activity.commentInput.setText("");
			ToastUtil.show(activity, R.string.weiquan_comment_success);
		} else if ("GET_COMMENT_TASK".equals(task)) {
			detail.getComment().addAll((List<UserBean>) result.getData());
			activity.commentAdapter.setItems(detail.getComment());
			// More pages remain exactly when the server has not marked the result finished.
			DetailActivity.updateLoadMore(activity, !result.isFinished());
		} else if ("DELETE_DETAIL_TASK".equals(task)) {
			// Overwrites the cached detail with null before closing.
			AppUtils.saveObject(activity.cacheFileName, null);
			ToastUtil.show(activity, R.string.weiquan_detail_deleted);
			activity.finish();
		} else if ("REWARD_USER_TASK".equals(task)) {
			detail.getReward().setIntegral(result.getIntegral());
			ToastUtil.show(activity, R.string.weiquan_reward_success);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if ("ADD_COMMENT_TASK".equals(task) || "GET_COMMENT_TASK".equals(task)) {
			activity.commentPending = false;
		}
		if ("GET_COMMENT_TASK".equals(task)) {
			activity.commentPage--;
			DetailActivity.updateLoadMore(activity, true);
		}
		ToastUtil.show(activity, R.string.weiquan_network_error);
	}
}
