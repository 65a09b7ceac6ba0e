// Part of the backend replacement (stubs/backend/weiquan): the circle part's paths (the request classes of
// com.briviza.mobile.weiquan.request), registered whole with BackendServer.route(). Every answer is the envelope
// bean/Result reads: {code ("0" success), message, text, finish ("1" last page, "2" more), integral, data}.
// Circle.of(server) gives the circle data a test can check.
package backend.weiquan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer;
import backend.Request;
import backend.Route;
import backend.Store;

public class Circle {

	static final int PAGE_SIZE = 10;

	private static final Map<BackendServer, CircleStore> stores = new WeakHashMap<BackendServer, CircleStore>();

	final CircleStore data;
	final Store store;

	private Circle(CircleStore data) {
		this.data = data;
		this.store = data.store;
	}

	public static CircleStore of(BackendServer server) {
		return stores.get(server);
	}

	/** Registers the circle part's paths on the server. */
	public static void install(BackendServer server) throws Exception {
		final Circle circle = new Circle(new CircleStore(server.store()));
		stores.put(server, circle.data);
		CirclePeople.install(circle, server);
		server.route("/quan/index", new Route() {
			public String answer(Request r) throws Exception {
				return circle.index(r);
			}
		});
		server.route("/quan/tag_list", new Route() {
			public String answer(Request r) throws Exception {
				return circle.tagList(r);
			}
		});
		server.route("/user/info", new Route() {
			public String answer(Request r) throws Exception {
				return circle.userInfo(r);
			}
		});
		server.route("/user/msg_count", new Route() {
			public String answer(Request r) throws Exception {
				return circle.msgCount(r);
			}
		});
	}

	static String ok(Object data, boolean finish) throws JSONException {
		return new JSONObject().put("code", "0").put("message", "").put("finish", finish ? "1" : "2")
				.put("data", data == null ? JSONObject.NULL : data).toString();
	}

	static String fail(String message) throws JSONException {
		return new JSONObject().put("code", "1").put("message", message).put("data", JSONObject.NULL).toString();
	}

	/** One page (1-based "page") of the rows; finish tells whether it is the last. */
	static JSONArray page(List<JSONObject> rows, Request r, boolean[] finish) {
		int page = Math.max(1, r.num("page", 1));
		JSONArray result = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
			result.put(rows.get(i));
		}
		finish[0] = page * PAGE_SIZE >= rows.size();
		return result;
	}

	JSONObject user(int id) throws JSONException {
		Store.User u = store.user(id);
		return new JSONObject().put("user_id", String.valueOf(u.id)).put("user_name", u.name).put("nick_name", u.nick)
				.put("user_face", u.photo).put("face_img", u.photo).put("signature", u.signature)
				.put("integral", u.integral);
	}

	JSONObject quan(CircleStore.Quan q) throws JSONException {
		return new JSONObject().put("quan_id", String.valueOf(q.id)).put("name", q.name).put("logo", q.logo)
				.put("intr", q.intr);
	}

	JSONObject say(CircleStore.Say s, int viewer) throws JSONException {
		Store.User author = store.user(s.userId);
		return new JSONObject().put("id", String.valueOf(s.id)).put("quan_id", String.valueOf(s.quanId))
				.put("quan_name", data.quans.get(s.quanId).name).put("user_id", String.valueOf(s.userId))
				.put("nick_name", author.nick).put("face_img", author.photo).put("title", s.title).put("text", s.text)
				.put("img", new JSONArray(s.img)).put("add_time", Store.date(s.time))
				.put("like_count", String.valueOf(s.likes.size()))
				.put("comment_count", String.valueOf(s.comments.size()))
				.put("is_like", s.likes.contains(viewer) ? "1" : "2");
	}

	/** The circles under a tag ("0": all circles), most members first. */
	String tagList(Request r) throws Exception {
		String tagId = r.str("tag_id");
		List<CircleStore.Quan> quans = new ArrayList<CircleStore.Quan>();
		for (CircleStore.Quan q : data.quans.values()) {
			if ("0".equals(tagId) || q.tags.contains(tagId)) {
				quans.add(q);
			}
		}
		Collections.sort(quans, new Comparator<CircleStore.Quan>() {
			public int compare(CircleStore.Quan a, CircleStore.Quan b) {
				return b.members.size() - a.members.size();
			}
		});
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (CircleStore.Quan q : quans) {
			rows.add(quan(q));
		}
		boolean[] finish = new boolean[1];
		JSONArray page = page(rows, r, finish);
		return ok(page, finish[0]);
	}

	/** The home page modules: the newest says, the circles with most members, the says with most likes. */
	String index(Request r) throws Exception {
		int viewer = r.num("user_id", 0);
		List<CircleStore.Say> says = new ArrayList<CircleStore.Say>(data.says.values());
		Collections.sort(says, new Comparator<CircleStore.Say>() {
			public int compare(CircleStore.Say a, CircleStore.Say b) {
				return b.time - a.time;
			}
		});
		JSONArray modules = new JSONArray();
		JSONArray newSays = new JSONArray();
		for (int i = 0; i < says.size() && i < 5; i++) {
			newSays.put(say(says.get(i), viewer));
		}
		module(modules, "new_say", "最新发表", newSays);

		List<CircleStore.Quan> quans = new ArrayList<CircleStore.Quan>(data.quans.values());
		Collections.sort(quans, new Comparator<CircleStore.Quan>() {
			public int compare(CircleStore.Quan a, CircleStore.Quan b) {
				return b.members.size() - a.members.size();
			}
		});
		JSONArray vquans = new JSONArray();
		for (int i = 0; i < quans.size() && i < 4; i++) {
			CircleStore.Quan q = quans.get(i);
			vquans.put(new JSONObject().put("id", String.valueOf(q.id)).put("name", q.name).put("img", q.logo)
					.put("text", q.intr));
		}
		module(modules, "vquan", "V圈", vquans);

		Collections.sort(says, new Comparator<CircleStore.Say>() {
			public int compare(CircleStore.Say a, CircleStore.Say b) {
				return b.likes.size() - a.likes.size();
			}
		});
		JSONArray hots = new JSONArray();
		for (int i = 0; i < says.size() && i < 3; i++) {
			if (says.get(i).likes.size() > 0) {
				CircleStore.Say s = says.get(i);
				hots.put(new JSONObject().put("id", String.valueOf(s.id)).put("name", s.title)
						.put("img", s.img.isEmpty() ? "" : s.img.get(0)).put("add_time", Store.date(s.time)));
			}
		}
		module(modules, "today_hot", "今日热推", hots);
		return ok(modules, true);
	}

	private void module(JSONArray modules, String type, String title, JSONArray list) throws JSONException {
		if (list.length() > 0) {
			modules.put(new JSONObject().put("module_id", String.valueOf(modules.length() + 1)).put("type", type)
					.put("title", title).put("list", list));
		}
	}

	String userInfo(Request r) throws Exception {
		Store.User u = store.user(r.num("user_id", 0));
		if (u == null) {
			return fail("用户不存在");
		}
		return ok(user(u.id), true);
	}

	/** Unread letters and reminders of the user. */
	String msgCount(Request r) throws Exception {
		int userId = r.num("user_id", 0);
		if (store.user(userId) == null) {
			return fail("用户不存在");
		}
		return ok(new JSONObject().put("letter", String.valueOf(data.unread(data.letters, userId)))
				.put("remind", String.valueOf(data.unread(data.reminds, userId))), true);
	}
}
