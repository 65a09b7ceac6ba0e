/*
 * Callback that receives the number of points the user chose to give.
 */
package com.briviza.mobile.weiquan.widget;

/**
 * 打赏积分数
 */
public interface RewardListener {

	void onReward(int amount);
}
