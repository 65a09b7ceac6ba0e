package com.briviza.mobile.weiquan.request;

import com.android.volley.Response;
import com.briviza.mobile.weiquan.bean.Result;

/**
 * 请求结果监听: onResponse 收到服务器的Result(成功与否看isSuccess), onErrorResponse 网络或解析失败
 */
public interface ResponseListener extends Response.Listener<Result>, Response.ErrorListener {
}
