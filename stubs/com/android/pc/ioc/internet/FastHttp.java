// Replacement for the android-pc IoC framework's FastHttp (com.android.pc.ioc.internet): asynchronous form POST.
package com.android.pc.ioc.internet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class FastHttp {

	/**
	 * POSTs params form-encoded (UTF-8) to url on a background thread, then hands the answer to
	 * callBack on that thread: status 0 with the body for a 2xx answer, status 1 otherwise.
	 */
	public static void ajax(final String url, final LinkedHashMap<String, String> params,
			final AjaxCallBack callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseEntity entity = post(url, params, InternetConfig.defaultConfig().getTimeout());
				if (callBack != null && !callBack.stop()) {
					callBack.callBack(entity);
				}
			}
		}, "FastHttp");
		thread.setDaemon(true);
		thread.start();
	}

	static ResponseEntity post(String url, LinkedHashMap<String, String> params, int timeout) {
		HttpURLConnection conn = null;
		try {
			byte[] form = encode(params).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(form.length);
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				return new ResponseEntity(ResponseEntity.NET_ERROR, readBody(conn.getErrorStream()));
			}
			String body = readBody(conn.getInputStream());
			if (body == null || body.length() == 0) {
				return new ResponseEntity(ResponseEntity.NET_ERROR, body);
			}
			return new ResponseEntity(ResponseEntity.SUCCESS, body);
		} catch (IOException e) {
			return new ResponseEntity(ResponseEntity.NET_ERROR, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encode(LinkedHashMap<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				if (e.getValue() != null) {
					sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	private static String readBody(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
