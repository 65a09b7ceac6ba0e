/*
 * Posts an empty form to /global without a tag and maps the data object to a GlobalModel through
 * BeanParser.
 */
package com.briviza.mobile.weiquan.request;

import com.briviza.mobile.weiquan.bean.GlobalModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局配置: 联系方式和热门搜索词
 */
public class GlobalRequest extends BaseRequest {

	public GlobalRequest() {
		super("/global", null);
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return BeanParser.toBean((JSONObject) data, GlobalModel.class);
	}
}
