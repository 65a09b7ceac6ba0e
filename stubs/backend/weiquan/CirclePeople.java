// Part of the backend replacement (stubs/backend/weiquan): the circle part's people, account and search paths (a user's
// page, private letters and the letter inbox, SMS codes, register, password reset, log in, my profile, search words and
// results, the global settings), registered by Circle.install. Accounts are the shared Store's users (the phone is the
// user name); letters are CircleStore.letters; the SMS code sent last to a phone is Store.smsCodes.
package backend.weiquan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.BackendServer;
import backend.Request;
import backend.Route;
import backend.Store;

class CirclePeople {

	/** What the contact screen shows (GlobalModel.contact). */
	static final String CONTACT = "商务合作与入驻申请请发邮件到 service@weiquan.example，我们会在三个工作日内回复。";
	static final int HOT_WORDS = 8;
	static final int SUGGESTIONS = 8;

	private final Circle circle;
	private final CircleStore data;
	private final Store store;
	private final Random random = new Random();
	/** Phones whose SMS code was confirmed, so they may register. */
	private final Set<String> confirmed = new HashSet<String>();
	/** How often each word was searched. */
	private final Map<String, Integer> searches = new HashMap<String, Integer>();

	private CirclePeople(Circle circle) {
		this.circle = circle;
		this.data = circle.data;
		this.store = circle.store;
	}

	static void install(Circle circle, BackendServer server) {
		final CirclePeople people = new CirclePeople(circle);
		Map<String, Route> routes = new LinkedHashMap<String, Route>();
		routes.put("/user/says", new Route() {
			public String answer(Request r) throws Exception {
				return people.says(r);
			}
		});
		routes.put("/user/send_code", new Route() {
			public String answer(Request r) throws Exception {
				return people.sendCode(r);
			}
		});
		routes.put("/user/confirm_code", new Route() {
			public String answer(Request r) throws Exception {
				return people.confirmCode(r);
			}
		});
		routes.put("/user/register", new Route() {
			public String answer(Request r) throws Exception {
				return people.register(r);
			}
		});
		routes.put("/user/reset_password", new Route() {
			public String answer(Request r) throws Exception {
				return people.resetPassword(r);
			}
		});
		routes.put("/user/login", new Route() {
			public String answer(Request r) throws Exception {
				return people.login(r);
			}
		});
		routes.put("/user/update", new Route() {
			public String answer(Request r) throws Exception {
				return people.update(r);
			}
		});
		routes.put("/letter/send", new Route() {
			public String answer(Request r) throws Exception {
				return people.sendLetter(r);
			}
		});
		routes.put("/letter/list", new Route() {
			public String answer(Request r) throws Exception {
				return people.letters(r);
			}
		});
		routes.put("/letter/inbox", new Route() {
			public String answer(Request r) throws Exception {
				return people.inbox(r);
			}
		});
		routes.put("/search/suggest", new Route() {
			public String answer(Request r) throws Exception {
				return people.suggest(r);
			}
		});
		routes.put("/search/list", new Route() {
			public String answer(Request r) throws Exception {
				return people.search(r);
			}
		});
		routes.put("/global", new Route() {
			public String answer(Request r) throws Exception {
				return people.global(r);
			}
		});
		for (Map.Entry<String, Route> route : routes.entrySet()) {
			server.route(route.getKey(), route.getValue());
		}
	}

	/** A user's says, newest first, one page, with the user. */
	String says(Request r) throws Exception {
		Store.User owner = store.user(r.num("owner_id", 0));
		if (owner == null) {
			return Circle.fail("用户不存在");
		}
		List<CircleStore.Say> says = new ArrayList<CircleStore.Say>();
		for (CircleStore.Say s : data.says.values()) {
			if (s.userId == owner.id) {
				says.add(0, s);
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (CircleStore.Say s : says) {
			rows.add(circle.say(s, r.num("user_id", 0)));
		}
		boolean[] finish = new boolean[1];
		JSONArray page = Circle.page(rows, r, finish);
		return Circle.ok(new JSONObject().put("user", circle.user(owner.id)).put("list", page), finish[0]);
	}

	/** Sends a code for a register (the phone must be free) or a password reset (the phone must be known). */
	String sendCode(Request r) throws Exception {
		String phone = r.str("phone");
		if (!phone.matches("1\\d{10}")) {
			return Circle.fail("请输入正确的手机号");
		}
		boolean known = store.user(phone) != null;
		boolean register = !"false".equals(r.str("register"));
		if (register && known) {
			return Circle.fail("该手机号已注册");
		}
		if (!register && !known) {
			return Circle.fail("该手机号未注册");
		}
		store.smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
		confirmed.remove(phone);
		return Circle.ok(null, true);
	}

	String confirmCode(Request r) throws Exception {
		String phone = r.str("phone");
		String code = store.smsCodes.get(phone);
		if (code == null || !code.equals(r.str("code"))) {
			return Circle.fail("验证码错误");
		}
		confirmed.add(phone);
		return Circle.ok(null, true);
	}

	String register(Request r) throws Exception {
		String phone = r.str("phone");
		if (!confirmed.contains(phone)) {
			return Circle.fail("请先验证手机号");
		}
		if (store.user(phone) != null) {
			return Circle.fail("该手机号已注册");
		}
		if (r.str("user_name").trim().length() == 0 || r.str("password").length() == 0) {
			return Circle.fail("用户名和密码不能为空");
		}
		Store.User user = store.addUser(phone, r.str("password"), r.str("user_name").trim());
		confirmed.remove(phone);
		store.smsCodes.remove(phone);
		return Circle.ok(circle.user(user.id), true);
	}

	String resetPassword(Request r) throws Exception {
		String phone = r.str("phone");
		Store.User user = store.user(phone);
		String code = store.smsCodes.get(phone);
		if (user == null) {
			return Circle.fail("该手机号未注册");
		}
		if (code == null || !code.equals(r.str("code"))) {
			return Circle.fail("验证码错误");
		}
		if (r.str("password").length() == 0) {
			return Circle.fail("密码不能为空");
		}
		user.pwd = Store.password(r.str("password"));
		store.smsCodes.remove(phone);
		confirmed.remove(phone);
		return Circle.ok(null, true);
	}

	String login(Request r) throws Exception {
		Store.User user = store.user(r.str("account"));
		if (user == null) {
			return Circle.fail("账号不存在");
		}
		if (!user.pwd.equals(Store.password(r.str("password")))) {
			return Circle.fail("密码错误");
		}
		return Circle.ok(circle.user(user.id), true);
	}

	/** My profile: nick name and signature. */
	String update(Request r) throws Exception {
		Store.User user = store.user(r.num("user_id", 0));
		if (user == null) {
			return Circle.fail("用户不存在");
		}
		if (r.str("nick_name").trim().length() == 0) {
			return Circle.fail("昵称不能为空");
		}
		user.nick = r.str("nick_name").trim();
		user.signature = r.str("signature");
		return Circle.ok(circle.user(user.id), true);
	}

	JSONObject letter(CircleStore.Note note, int from) throws Exception {
		return new JSONObject().put("id", String.valueOf(note.id)).put("text", note.text)
				.put("add_time", Store.date(note.time)).put("from", circle.user(from));
	}

	String sendLetter(Request r) throws Exception {
		int from = r.num("user_id", 0);
		int to = r.num("friend_user_id", 0);
		if (store.user(from) == null || store.user(to) == null) {
			return Circle.fail("用户不存在");
		}
		if (r.str("text").trim().length() == 0) {
			return Circle.fail("私信内容不能为空");
		}
		CircleStore.Note note = data.addNote(data.letters, from, to, 0, r.str("text"));
		return Circle.ok(letter(note, from), true);
	}

	/**
	 * The letters between the user and a friend, newest first, one page: the newest page, or with load the page
	 * before last_id. The friend's letters to the user are read from now on.
	 */
	String letters(Request r) throws Exception {
		int user = r.num("user_id", 0);
		int friend = r.num("friend_user_id", 0);
		if (store.user(user) == null || store.user(friend) == null) {
			return Circle.fail("用户不存在");
		}
		boolean older = "true".equals(r.str("load")) && r.has("last_id");
		int before = r.num("last_id", Integer.MAX_VALUE);
		List<CircleStore.Note> letters = new ArrayList<CircleStore.Note>();
		for (CircleStore.Note note : data.letters) {
			if (note.from == friend && note.to == user) {
				note.read = true;
			}
			if ((note.from == user && note.to == friend || note.from == friend && note.to == user)
					&& (!older || note.id < before)) {
				letters.add(0, note);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < letters.size() && i < Circle.PAGE_SIZE; i++) {
			list.put(letter(letters.get(i), letters.get(i).from));
		}
		return Circle.ok(list, letters.size() <= Circle.PAGE_SIZE);
	}

	/** One row a conversation, newest first: its last letter, "from" being the other user of the conversation. */
	String inbox(Request r) throws Exception {
		int user = r.num("user_id", 0);
		if (store.user(user) == null) {
			return Circle.fail("用户不存在");
		}
		Map<Integer, CircleStore.Note> last = new LinkedHashMap<Integer, CircleStore.Note>();
		for (CircleStore.Note note : data.letters) {
			if (note.from == user || note.to == user) {
				int other = note.from == user ? note.to : note.from;
				last.remove(other);
				last.put(other, note);
			}
		}
		List<Integer> others = new ArrayList<Integer>(last.keySet());
		Collections.reverse(others);
		JSONArray list = new JSONArray();
		for (Integer other : others) {
			list.put(letter(last.get(other), other));
		}
		return Circle.ok(list, true);
	}

	private static boolean matches(String text, String word) {
		return text != null && text.toLowerCase().contains(word.toLowerCase());
	}

	/** Circle names and say titles that hold the word. */
	String suggest(Request r) throws Exception {
		String word = r.str("word").trim();
		Set<String> words = new LinkedHashSet<String>();
		if (word.length() > 0) {
			for (CircleStore.Quan q : data.quans.values()) {
				if (matches(q.name, word)) {
					words.add(q.name);
				}
			}
			for (CircleStore.Say s : data.says.values()) {
				if (matches(s.title, word)) {
					words.add(s.title);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (String w : words) {
			if (list.length() < SUGGESTIONS) {
				list.put(new JSONObject().put("word", w));
			}
		}
		return Circle.ok(list, true);
	}

	/** The says whose title, text or circle name holds the word, newest first; a first page counts the search. */
	String search(Request r) throws Exception {
		String word = r.str("word").trim();
		if (word.length() == 0) {
			return Circle.fail("请输入搜索内容");
		}
		if (r.num("page", 1) <= 1) {
			Integer n = searches.get(word);
			searches.put(word, n == null ? 1 : n + 1);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<CircleStore.Say> says = new ArrayList<CircleStore.Say>(data.says.values());
		Collections.reverse(says);
		for (CircleStore.Say s : says) {
			if (matches(s.title, word) || matches(s.text, word) || matches(data.quans.get(s.quanId).name, word)) {
				rows.add(circle.say(s, r.num("user_id", 0)));
			}
		}
		boolean[] finish = new boolean[1];
		JSONArray page = Circle.page(rows, r, finish);
		return Circle.ok(page, finish[0]);
	}

	/** The contact text and the hot words: the most searched words, then the circles with most members. */
	String global(Request r) throws Exception {
		List<String> words = new ArrayList<String>(searches.keySet());
		Collections.sort(words, new Comparator<String>() {
			public int compare(String a, String b) {
				return searches.get(b) - searches.get(a);
			}
		});
		List<CircleStore.Quan> quans = new ArrayList<CircleStore.Quan>(data.quans.values());
		Collections.sort(quans, new Comparator<CircleStore.Quan>() {
			public int compare(CircleStore.Quan a, CircleStore.Quan b) {
				return b.members.size() - a.members.size();
			}
		});
		for (CircleStore.Quan q : quans) {
			if (!words.contains(q.name)) {
				words.add(q.name);
			}
		}
		JSONArray hot = new JSONArray();
		for (int i = 0; i < words.size() && i < HOT_WORDS; i++) {
			hot.put(words.get(i));
		}
		return Circle.ok(new JSONObject().put("contact", CONTACT).put("hot_key", hot), true);
	}
}
