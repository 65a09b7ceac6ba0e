/*
 * Holds a user profile as a serializable bean: ids, names, three avatar fields, signature, login
 * type, points and a third-party flag. Every member is a plain getter or setter with no
 * conversion. Unlike the other beans here, points are an int and the flag is a boolean that is set
 * directly rather than decoded from a string code.
 */
package com.briviza.mobile.weiquan.bean;

import java.io.Serializable;

/**
 * 用户
 * 
 * 
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 支付宝给悦圈的第三方服务id */
	private String alipay_user;

	/**
	 * face, face_img and user_face are separate fields; no method chooses between them, and each
	 * may be null on its own.
	 */
	private String face;

	private String face_img;

	/**
	 * An int that defaults to 0 when never set, unlike the String integral in Result.
	 */
	private int integral;

	/**
	 * Raw text; this class does not interpret it.
	 */
	private String login_type;

	private String nick_name;

	private String signature;

	/**
	 * Defaults to false; its setter takes a boolean, not a string code.
	 */
	private boolean thirdType;
	
	private String user_face;
	
	private String user_id;

	private String user_name;

	public String getAlipay_user() {
		return alipay_user;
	}

	public String getFace() {
		return face;
	}

	public String getFace_img() {
		return face_img;
	}

	public int getIntegral() {
		return integral;
	}

	public String getLogin_type() {
		return login_type;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getSignature() {
		return signature;
	}

	public String getUser_face() {
		return user_face;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public boolean isThirdType() {
		return thirdType;
	}

	public void setAlipay_user(String alipay_user) {
		this.alipay_user = alipay_user;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setFace_img(String face_img) {
		this.face_img = face_img;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setThirdType(boolean thirdType) {
		this.thirdType = thirdType;
	}

	public void setUser_face(String user_face) {
		this.user_face = user_face;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
