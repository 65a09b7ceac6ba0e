/*
 * GetDetailRequest fills these blocks through BeanParser, which matches key "s640x640" to
 * setS640x640 and parses type into an int, so a non-numeric type fails the whole parse.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 说的内容块: type 1 文字, 2 图片
 */
public class QuanImgItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * An absent type key leaves the default 0, which is neither the text nor the image kind.
	 */
	private int type;

	private String text;

	private String source;

	private String s640x640;

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getSource() {
		return source;
	}

	public String getS640x640() {
		return s640x640;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setS640x640(String s640x640) {
		this.s640x640 = s640x640;
	}
}
