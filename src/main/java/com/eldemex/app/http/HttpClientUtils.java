package com.eldemex.app.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Synchronous HTTP POST. Every method returns the response body, or "" when the request fails.
 */
public class HttpClientUtils {

	private static final String TAG = HttpClientUtils.class.getSimpleName();
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	public static String post(String url, Map<String, String> params) {
		return post(url, params, "UTF-8");
	}

	/** application/x-www-form-urlencoded */
	public static String post(String url, Map<String, String> params, String charset) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), charset)).append('=');
					if (entry.getValue() != null) {
						body.append(URLEncoder.encode(entry.getValue(), charset));
					}
				}
			}
			byte[] data = body.toString().getBytes(charset);
			conn = open(url);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			return read(conn, charset);
		} catch (Exception e) {
			Log.e(TAG, "post " + url + " failed: " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** multipart/form-data: the params as text parts, the files as file parts */
	public static String postFileByHttpClient(String url, Map<String, String> params, Map<String, File> files) {
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setChunkedStreamingMode(8192);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
							+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
					out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn, "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "postFile " + url + " failed: " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		return conn;
	}

	/** The body of a 2xx answer, else "" */
	private static String read(HttpURLConnection conn, String charset) throws Exception {
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			Log.e(TAG, "HTTP " + code + " from " + conn.getURL());
			return "";
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		return new String(bos.toByteArray(), charset);
	}
}
