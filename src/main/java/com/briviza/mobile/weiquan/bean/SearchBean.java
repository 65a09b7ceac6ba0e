/*
 * Search suggestion that is compared, hashed and printed by its word alone, so duplicate words
 * collapse in sets.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 搜索联想词
 */
public class SearchBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String word;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	@Override
	public boolean equals(Object o) {
		// A null word compares as the text "null", so two null-word beans are equal, and both
		// equal a bean holding "null".
		return o instanceof SearchBean && String.valueOf(word).equals(String.valueOf(((SearchBean) o).word));
	}

	@Override
	public int hashCode() {
		return String.valueOf(word).hashCode();
	}

	@Override
	public String toString() {
		return word;
	}
}
