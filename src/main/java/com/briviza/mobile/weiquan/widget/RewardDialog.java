/*
 * Dialog that shows the user's current points and one button per reward amount; a tap closes the
 * dialog and passes that amount, parsed as an int, to the RewardListener.
 */
package com.briviza.mobile.weiquan.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.mobile.weiquan.bean.GiveBean;
import com.eldemex.app.R;

/**
 * 打赏对话框: 显示当前积分, 每个可选积分数一个按钮
 */
public class RewardDialog extends Dialog implements View.OnClickListener {
	private RewardListener rewardListener;

	public RewardDialog(Context context, String nickName, GiveBean give) {
		super(context);
		setTitle(context.getString(R.string.weiquan_reward_title, nickName));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView scoreView = new TextView(context);
		scoreView.setText(context.getString(R.string.weiquan_reward_score, give.getIntegral()));
		layout.addView(scoreView);
		// A null amount list leaves only the points line.
		if (give.getAmount() != null) {
			for (String amount : give.getAmount()) {
				Button button = new Button(context);
				button.setText(amount);
				// The tag holds the amount string that onClick parses back.
				button.setTag(amount);
				button.setOnClickListener(this);
				layout.addView(button);
			}
		}
		setContentView(layout);
	}

	public void setOnRewardListener(RewardListener rewardListener) {
		this.rewardListener = rewardListener;
	}

	@Override
	public void onClick(View v) {
		// Dismisses before notifying, so the dialog closes even when no listener is set.
		dismiss();
		if (rewardListener != null) {
			// Each amount must be a plain integer string such as "10"; anything else makes
			// parseInt throw NumberFormatException.
			rewardListener.onReward(Integer.parseInt(v.getTag().toString()));
		}
	}
}
