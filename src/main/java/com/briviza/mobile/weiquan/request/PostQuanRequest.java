/*
 * Sends a post to /say/post as multipart form data. The fields gathered by put become text parts,
 * and each image path becomes a file part named img. getBody builds the whole body in memory, so
 * each image is read fully into a byte array.
 */
package com.briviza.mobile.weiquan.request;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 发表说: 文字字段和图片一起以multipart上传
 */
public class PostQuanRequest extends BaseRequest {

	/**
	 * The same marker is used by getBodyContentType and by every part written in getBody, so the
	 * two must stay in step.
	 */
	private static final String BOUNDARY = "----weiquan-post-boundary";

	private List<String> imagePaths;

	public PostQuanRequest(String sayId, String userId, String quanId, String title, String tags,
			String content, List<String> imagePaths) {
		super("/say/post", null);
		put("say_id", sayId);
		put("user_id", userId);
		put("quan_id", quanId);
		put("title", title);
		put("tags", tags);
		put("text", content);
		this.imagePaths = imagePaths;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// getParams returns the fields gathered by put with nulls already turned into empty
			// strings, so a null title goes out as an empty title part.
			for (Map.Entry<String, String> entry : getParams().entrySet()) {
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
			}
			if (imagePaths != null) {
				for (String path : imagePaths) {
					File file = new File(path);
					write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"img\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int count;
						// Copies the file 8 KB at a time from disk into the in-memory body.
						while ((count = in.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
					} finally {
						// Closed even when reading fails; a missing file surfaces as an
						// IOException caught below.
						in.close();
					}
					write(out, "\r\n");
				}
			}
			write(out, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			// Rethrown unchecked because getBody, as declared here, throws no checked exceptions.
			throw new RuntimeException("Failed to build multipart body", e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	@Override
	protected Object parseData(Object data) throws JSONException {
		return data;
	}
}
