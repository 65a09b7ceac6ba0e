// Part of the backend replacement (stubs/backend): a small HTTP server on 127.0.0.1 that answers the app's requests
// with real rules over its own in-memory Store, seeded from stubs/backend/seed.json (system property backend.seed
// overrides the path; tests and the start run with the project root as working directory).
//
// start() binds a free port and sets http.proxyHost/http.proxyPort (and an empty http.nonProxyHosts), so every
// http:// host the app names reaches this server unchanged; stop() undoes both. Usage in a test:
//
//	private BackendServer server;
//	@Before public void setUp() throws Exception { server = BackendServer.start(); }
//	@After public void tearDown() { server.stop(); }
//	... server.store().user("13800000000") ... (what the server now holds)
//
// Routing: a path registered with route() is answered whole by its Route (the circle part's paths); any other POST
// is dispatched on its RequestType (the eldemex paths: /User.asmx/UserMain, /SNS.asmx/Post ...), whatever the path.
// A GET serves an uploaded file (UPLOADS + name), any other GET a plain placeholder PNG of a colour taken from the
// requested address, so that different pictures differ and the same one stays the same.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BackendServer implements HttpHandler {

	/** Uploaded files are handed out under this URL (the host is any: the proxy setting brings it here). */
	public static final String UPLOADS = "http://files.app.example/upload/";

	private final HttpServer http;
	private final Store store;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, Handler> types = new HashMap<String, Handler>();

	private BackendServer(Store store) throws Exception {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
	}

	public static BackendServer start() throws Exception {
		BackendServer server = new BackendServer(Store.load());
		new AccountHandlers(server);
		new UserHandlers(server);
		new FeedHandlers(server);
		new BbsHandlers(server);
		new SnsHandlers(server);
		new SysHandlers(server);
		backend.weiquan.Circle.install(server);
		new ChatHandlers(server);
		server.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	/** Answers every request on this path with the route. */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Answers the RequestType (e.g. "HanTong.User.Login") on the eldemex paths with the handler. */
	public void requestType(String type, Handler handler) {
		types.put(type, handler);
	}

	/** Keeps an uploaded file and returns the absolute URL it is served under. */
	public String keep(Request.Upload upload) {
		String name = upload.name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
		name = store.newId() + "_" + name;
		synchronized (store) {
			store.uploads.put(name, upload.data);
		}
		return UPLOADS + name;
	}

	public void handle(HttpExchange exchange) {
		try {
			Request request = Request.read(exchange);
			Route route = routes.get(request.path());
			String body;
			synchronized (store) {
				if (route != null) {
					body = route.answer(request);
				} else if ("GET".equals(request.method())) {
					serve(exchange, request.path(), request.host() + request.path());
					return;
				} else {
					body = new JSONObject().put("result", dispatch(request)).toString();
				}
			}
			send(exchange, "application/json; charset=utf-8", body.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private Object dispatch(Request request) {
		Handler handler = types.get(request.type());
		if (handler == null) {
			return Handlers.fail("unknown RequestType " + request.type() + " on " + request.path());
		}
		try {
			return handler.handle(request);
		} catch (Exception e) {
			e.printStackTrace();
			return Handlers.fail("server error: " + e);
		}
	}

	private void serve(HttpExchange exchange, String path, String address) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] data = path.startsWith("/upload/") ? store.uploads.get(name) : null;
		if (data == null) {
			send(exchange, "image/png", placeholder(address));
		} else {
			String lower = name.toLowerCase();
			send(exchange, lower.endsWith(".amr") ? "audio/amr" : lower.endsWith(".png") ? "image/png"
					: lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", data);
		}
	}

	private static void send(HttpExchange exchange, String contentType, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 64x64 plain PNG; its colour (each channel 0x40..0xbf) comes from the MD5 of the address. */
	static byte[] placeholder(String address) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(address.getBytes("UTF-8"));
		byte[] rgb = new byte[3];
		for (int c = 0; c < 3; c++) {
			rgb[c] = (byte) (0x40 + (digest[c] & 0x7f));
		}
		int size = 64;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + size * 3);
			raw[i] = x == 0 ? 0 : rgb[(x - 1) % 3];
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buffer = new byte[raw.length];
		byte[] packed = new byte[deflater.deflate(buffer)];
		System.arraycopy(buffer, 0, packed, 0, packed.length);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", packed);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
		byte[] head = type.getBytes("ISO-8859-1");
		CRC32 crc = new CRC32();
		crc.update(head);
		crc.update(data);
		DataOutputStream out = new DataOutputStream(png);
		out.writeInt(data.length);
		out.write(head);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
