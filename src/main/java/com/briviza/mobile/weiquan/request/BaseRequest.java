/*
 * Subclasses add form fields with put and implement parseData. This class posts the fields to
 * SERVER plus path, copies the JSON response's status fields into a Result as strings, and hands
 * its data value to parseData. The Result, or any network or parse error, goes to the
 * ResponseListener if one was set.
 */
package com.briviza.mobile.weiquan.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.briviza.mobile.weiquan.bean.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 微圈请求基类: 表单POST到服务器路径, 返回{code,message,text,finish,integral,data}
 */
public abstract class BaseRequest extends Request<Result> {

	public static final String SERVER = "http://api.weiquan.example";

	/**
	 * These are the form fields for the body; put stores null as an empty string, so every key
	 * that is put is still sent.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private ResponseListener listener;

	public BaseRequest(String path, Object tag) {
		// The null listener goes to Volley; delivery runs through the overridden deliverResponse
		// and deliverError instead.
		super(Method.POST, SERVER + path, null);
		setTag(tag);
		setShouldCache(false);
	}

	protected void put(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	/**
	 * data转化成列表或者model
	 */
	protected abstract Object parseData(Object data) throws JSONException;

	@Override
	protected Response<Result> parseNetworkResponse(NetworkResponse response) {
		try {
			JSONObject json = new JSONObject(new String(response.data, "UTF-8"));
			Result result = new Result();
			// optString gives an empty string for a missing key, so absent status fields become ""
			// rather than null.
			result.setCode(json.optString("code"));
			result.setMessage(json.optString("message"));
			result.setText(json.optString("text"));
			result.setFinished(json.optString("finish"));
			result.setIntegral(json.optString("integral"));
			Object data = json.opt("data");
			// A missing or JSON-null data value leaves the Result's data unset, and parseData is
			// skipped.
			if (data != null && data != JSONObject.NULL) {
				result.setData(parseData(data));
			}
			return Response.success(result, null);
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(Result result) {
		if (listener != null) {
			listener.onResponse(result);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		if (listener != null) {
			listener.onErrorResponse(error);
		}
	}
}
