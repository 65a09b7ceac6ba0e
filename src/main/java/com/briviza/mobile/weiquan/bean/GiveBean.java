/*
 * Serializable holder for reward data: the points are kept as a string and the selectable amounts
 * as a list of strings, both set and read only through plain accessors.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 打赏: 当前积分和可选积分数
 */
public class GiveBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String integral;

	private List<String> amount;

	public String getIntegral() {
		return integral;
	}

	public List<String> getAmount() {
		return amount;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setAmount(List<String> amount) {
		this.amount = amount;
	}
}
