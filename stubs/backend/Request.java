// Part of the backend replacement (stubs/backend): one request, its parameters merged from every encoding the app uses
// (the requestJson form field, raw or URL-encoded; plain form fields; multipart text parts; multipart with requestJson;
// a bare JSON body; the query string) as Strings under case-insensitive names, plus the uploaded files.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

public class Request {

	/** An uploaded file part. */
	public static class Upload {
		public final String field;
		public final String name;
		public final byte[] data;

		Upload(String field, String name, byte[] data) {
			this.field = field;
			this.name = name;
			this.data = data;
		}
	}

	private final String method;
	private final String path;
	private final String host;
	private final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final List<Upload> files = new ArrayList<Upload>();

	public Request(String method, String path, String host) {
		this.method = method;
		this.path = path;
		this.host = host;
	}

	static Request read(HttpExchange exchange) throws Exception {
		Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
				exchange.getRequestHeaders().getFirst("Host"));
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			request.form(query);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			request.multipart(body, type);
		} else if (body.length > 0) {
			String text = new String(body, "UTF-8").trim();
			int raw = text.indexOf("requestJson={");
			if (text.startsWith("{")) {
				request.json(text);
			} else if (raw >= 0) {
				request.form(text.substring(0, raw));
				request.json(text.substring(raw + "requestJson=".length()));
			} else {
				request.form(text);
			}
		}
		return request;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private void form(String text) throws UnsupportedEncodingException {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Adds a parameter; requestJson is unpacked into its keys. */
	public void put(String name, String value) {
		if ("requestJson".equalsIgnoreCase(name)) {
			json(value);
		} else {
			params.put(name, value);
		}
	}

	private void json(String text) {
		try {
			JSONObject object = new JSONObject(text);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = object.get(key);
				if (value != JSONObject.NULL) {
					params.put(key, String.valueOf(value));
				}
			}
		} catch (Exception e) {
			params.put("requestJson", text);
		}
	}

	private void multipart(byte[] body, String contentType) throws Exception {
		int at = contentType.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = contentType.substring(at + 9).split(";")[0].trim();
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] marker = ("--" + boundary).getBytes("ISO-8859-1");
		int start = indexOf(body, marker, 0);
		while (start >= 0) {
			int from = start + marker.length;
			if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') {
				break;
			}
			int next = indexOf(body, marker, from);
			if (next < 0) {
				break;
			}
			part(body, from, next);
			start = next;
		}
	}

	private void part(byte[] body, int from, int to) throws Exception {
		byte[] blank = { '\r', '\n', '\r', '\n' };
		int headersEnd = indexOf(body, blank, from);
		if (headersEnd < 0 || headersEnd > to) {
			return;
		}
		String headers = new String(body, from, headersEnd - from, "UTF-8");
		int end = to;
		if (end - 2 >= headersEnd + 4 && body[end - 2] == '\r' && body[end - 1] == '\n') {
			end -= 2;
		}
		byte[] data = new byte[end - headersEnd - 4];
		System.arraycopy(body, headersEnd + 4, data, 0, data.length);
		String name = attribute(headers, "name");
		String fileName = attribute(headers, "filename");
		if (name == null) {
			return;
		}
		if (fileName != null) {
			files.add(new Upload(name, fileName, data));
		} else {
			put(name, new String(data, "UTF-8"));
		}
	}

	private static String attribute(String headers, String key) {
		for (String piece : headers.split("[;\r\n]")) {
			String p = piece.trim();
			if (p.startsWith(key + "=")) {
				String value = p.substring(key.length() + 1);
				return value.startsWith("\"") ? value.substring(1, value.lastIndexOf('"')) : value;
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public String method() {
		return method;
	}

	public String path() {
		return path;
	}

	public String host() {
		return host;
	}

	public String type() {
		return str("RequestType");
	}

	public boolean has(String name) {
		return params.containsKey(name) && params.get(name).length() > 0 && !"null".equals(params.get(name));
	}

	/** The parameter as text, "" when absent. */
	public String str(String name) {
		return has(name) ? params.get(name) : "";
	}

	/** The parameter as an int (3, "3" and "3.0" alike), def when absent or not a number. */
	public int num(String name, int def) {
		if (!has(name)) {
			return def;
		}
		try {
			return (int) Double.parseDouble(params.get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The first of the names that holds a positive id, else 0. */
	public int id(String... names) {
		for (String name : names) {
			int value = num(name, 0);
			if (value > 0) {
				return value;
			}
		}
		return 0;
	}

	/** A parameter that holds a JSON array (sent as an array or as its text), empty when absent. */
	public JSONArray array(String name) {
		try {
			return has(name) ? new JSONArray(params.get(name)) : new JSONArray();
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public List<Upload> files() {
		return files;
	}

	public Map<String, String> params() {
		return params;
	}
}
