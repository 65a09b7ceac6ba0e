/*
 * Holds a request's parsed result: status code, message, text, points change, a paging flag and an
 * untyped data payload that callers convert. Success depends on the code alone. setFinished turns
 * the paging code into a boolean.
 */
package com.briviza.mobile.weiquan.bean;

/**
 * 请求json转化过来的result
 * 
 * 
 */
public class Result {

	/**请求成功返回的状态*/
	private static final String RESULT_CODE = "0";
	
	private static final String RESULT_OK = "success";
	
	/** 错误码*/
	private String code;
	
	/**错误信息*/
	private String message;
	
	/**结果描述*/
	private String text;
	
	/**分页 1：分完 2：没分完*/
	private boolean finish;
	
	/**可能有积分变化数,积分描述见text*/
	private String integral;
	
	/**数据,可以转化成列表或者model*/
	private Object data;

	public String getCode() {
		return code;
	}
	
	public Object getData() {
		return data;
	}
	
	public String getIntegral() {
		return integral;
	}
	
	public String getMessage() {
		return message;
	}

	public String getText() {
		return text;
	}

	/**是否是最后一页*/
	public boolean isFinished() {
		return finish;
	}
	
	public boolean isSuccess() {
		// Calls equals on the constant, so a null code gives false instead of throwing.
		return RESULT_CODE.equals(code);
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public void setData(Object data) {
		this.data = data;
	}

	public void setFinished(String finish) {
		// Only "1" sets finish to true; "2", null or other text give false, which is also the
		// default.
		this.finish = "1".equals(finish);
	}
	
	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setText(String text) {
		this.text = text;
	}

}
