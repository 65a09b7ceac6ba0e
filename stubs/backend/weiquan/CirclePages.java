// Part of the backend replacement (stubs/backend/weiquan): the paths of a circle's page (detail, join, check in,
// one-key check-in, leave, says by tab), of a say (post, detail, like, comment, tip, delete) and of the user's lists
// (my circles, says I liked, market items I liked, reminders). Rules: a circle is joined once, checked in once a day
// by a member; a tip needs the points; only the author deletes a say. Likes, comments and tips leave the other user a
// reminder. Answers use Circle's envelope.
package backend.weiquan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer;
import backend.Request;
import backend.Route;
import backend.Store;

class CirclePages {

	/** Points a check-in brings. */
	static final int CHECK_POINTS = 5;
	/** The tip amounts offered. */
	static final String[] TIPS = { "5", "10", "20", "50" };
	/** The say detail carries the first two pages of comments; the comment pages go on from page 3. */
	static final int COMMENT_PAGE = 10;

	private final Circle circle;
	private final CircleStore data;
	private final Store store;
	private final BackendServer server;

	private CirclePages(Circle circle, BackendServer server) {
		this.circle = circle;
		this.data = circle.data;
		this.store = circle.store;
		this.server = server;
	}

	static void install(Circle circle, BackendServer server) {
		final CirclePages pages = new CirclePages(circle, server);
		String[] paths = { "/quan/detail", "/quan/join", "/quan/check", "/quan/onekey_check", "/quan/quit", "/quan/says",
				"/say/post", "/say/detail", "/say/like", "/say/unlike", "/say/comment", "/say/comments", "/say/reward",
				"/say/delete", "/user/quans", "/user/like_says", "/user/like_market", "/user/reminds" };
		for (final String path : paths) {
			server.route(path, new Route() {
				public String answer(Request r) throws Exception {
					return pages.answer(path, r);
				}
			});
		}
	}

	String answer(String path, Request r) throws Exception {
		Store.User user = store.user(r.num("user_id", 0));
		if (path.equals("/quan/detail")) {
			return quanDetail(r, user);
		} else if (path.equals("/quan/says")) {
			return quanSays(r, user);
		} else if (path.equals("/say/detail")) {
			return sayDetail(r, user);
		} else if (path.equals("/say/comments")) {
			return comments(r);
		}
		if (user == null) {
			return Circle.fail("请先登录");
		}
		if (path.equals("/user/quans")) {
			return myQuans(r, user);
		} else if (path.equals("/user/like_says")) {
			return likedSays(r, user);
		} else if (path.equals("/user/like_market")) {
			return likedMarket(r, user);
		} else if (path.equals("/user/reminds")) {
			return reminds(r, user);
		} else if (path.equals("/quan/onekey_check")) {
			return onekeyCheck(user);
		} else if (path.equals("/say/post")) {
			return post(r, user);
		} else if (path.startsWith("/quan/")) {
			CircleStore.Quan quan = data.quans.get(r.num("quan_id", 0));
			if (quan == null) {
				return Circle.fail("圈子不存在");
			}
			if (path.equals("/quan/join")) {
				return join(quan, user);
			} else if (path.equals("/quan/check")) {
				return check(quan, user);
			}
			return quit(quan, user);
		}
		// a tip names the say as its item_id
		CircleStore.Say say = data.says.get(r.id("say_id", "item_id"));
		if (say == null) {
			return Circle.fail("内容已删除");
		}
		if (path.equals("/say/like")) {
			return like(say, user, true);
		} else if (path.equals("/say/unlike")) {
			return like(say, user, false);
		} else if (path.equals("/say/comment")) {
			return comment(r, say, user);
		} else if (path.equals("/say/reward")) {
			return reward(r, say, user);
		}
		return delete(say, user);
	}

	private static String today() {
		return Store.date((int) (System.currentTimeMillis() / 1000)).substring(0, 10);
	}

	private static String flag(boolean value) {
		return value ? "1" : "2";
	}

	private int commentCount(CircleStore.Quan quan) {
		int n = 0;
		for (CircleStore.Say s : data.says.values()) {
			if (s.quanId == quan.id) {
				n += s.comments.size();
			}
		}
		return n;
	}

	private List<CircleStore.Say> saysOf(CircleStore.Quan quan) {
		List<CircleStore.Say> says = new ArrayList<CircleStore.Say>();
		for (CircleStore.Say s : data.says.values()) {
			if (s.quanId == quan.id) {
				says.add(s);
			}
		}
		return says;
	}

	/** The circle's say tags: its nav_tags. */
	private JSONArray tags(CircleStore.Quan quan) {
		return quan.navTags == null ? new JSONArray() : quan.navTags;
	}

	String quanDetail(Request r, Store.User user) throws Exception {
		CircleStore.Quan quan = data.quans.get(r.num("quan_id", 0));
		if (quan == null) {
			return Circle.fail("圈子不存在");
		}
		boolean member = user != null && quan.members.contains(user.id);
		boolean checked = member && today().equals(quan.checks.get(user.id));
		JSONArray navTags = new JSONArray().put(new JSONObject().put("id", "0").put("text", "全部"));
		for (int i = 0; i < tags(quan).length(); i++) {
			navTags.put(tags(quan).get(i));
		}
		Store.User owner = store.user(quan.owner);
		JSONObject detail = new JSONObject().put("group_id", "").put("name", quan.name).put("logo", quan.logo)
				.put("intr", quan.intr).put("share_url", "http://m.weiquan.example/quan/" + quan.id)
				.put("is_care", flag(member)).put("is_check", flag(checked)).put("open_say", "1")
				.put("say_count", String.valueOf(saysOf(quan).size()))
				.put("comment_count", String.valueOf(commentCount(quan))).put("nav_tags", navTags)
				.put("tags", tags(quan)).put("user_id", String.valueOf(owner.id)).put("nick_name", owner.nick)
				.put("say_list_type", "2");
		return Circle.ok(detail, true);
	}

	/** The says of a circle under one nav tag ("0": all), list type "1" most liked first, else newest first. */
	String quanSays(Request r, Store.User user) throws Exception {
		CircleStore.Quan quan = data.quans.get(r.num("quan_id", 0));
		if (quan == null) {
			return Circle.fail("圈子不存在");
		}
		String tagId = r.str("tag_id");
		List<CircleStore.Say> says = new ArrayList<CircleStore.Say>();
		for (CircleStore.Say s : saysOf(quan)) {
			if ("0".equals(tagId) || "".equals(tagId) || s.tags.contains(tagId)) {
				says.add(s);
			}
		}
		final boolean hot = "1".equals(r.str("type"));
		Collections.sort(says, new Comparator<CircleStore.Say>() {
			public int compare(CircleStore.Say a, CircleStore.Say b) {
				return hot && a.likes.size() != b.likes.size() ? b.likes.size() - a.likes.size() : b.time - a.time;
			}
		});
		return sayPage(says, r, user);
	}

	private String sayPage(List<CircleStore.Say> says, Request r, Store.User user) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (CircleStore.Say s : says) {
			rows.add(circle.say(s, user == null ? 0 : user.id));
		}
		boolean[] finish = new boolean[1];
		JSONArray page = Circle.page(rows, r, finish);
		return Circle.ok(page, finish[0]);
	}

	String join(CircleStore.Quan quan, Store.User user) throws Exception {
		if (quan.members.contains(user.id)) {
			return Circle.fail("你已经加入了这个圈子");
		}
		quan.members.add(user.id);
		return Circle.ok(null, true);
	}

	String check(CircleStore.Quan quan, Store.User user) throws Exception {
		if (!quan.members.contains(user.id)) {
			return Circle.fail("加入圈子后才能签到");
		}
		if (today().equals(quan.checks.get(user.id))) {
			return Circle.fail("今天已经签到过了");
		}
		quan.checks.put(user.id, today());
		user.integral += CHECK_POINTS;
		return points(CHECK_POINTS);
	}

	private String points(int points) throws JSONException {
		return new JSONObject(Circle.ok(null, true)).put("integral", String.valueOf(points)).toString();
	}

	/** Checks the user in to every joined circle not yet checked in today. */
	String onekeyCheck(Store.User user) throws Exception {
		int points = 0;
		for (CircleStore.Quan quan : data.quans.values()) {
			if (quan.members.contains(user.id) && !today().equals(quan.checks.get(user.id))) {
				quan.checks.put(user.id, today());
				points += CHECK_POINTS;
			}
		}
		if (points == 0) {
			return Circle.fail("今天已经全部签到过了");
		}
		user.integral += points;
		return points(points);
	}

	String quit(CircleStore.Quan quan, Store.User user) throws Exception {
		if (quan.owner == user.id) {
			return Circle.fail("圈主不能退出自己的圈子");
		}
		if (!quan.members.remove(user.id)) {
			return Circle.fail("你没有加入这个圈子");
		}
		quan.checks.remove(user.id);
		return Circle.ok(null, true);
	}

	String myQuans(Request r, Store.User user) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (CircleStore.Quan quan : data.quans.values()) {
			if (quan.members.contains(user.id)) {
				rows.add(circle.quan(quan));
			}
		}
		boolean[] finish = new boolean[1];
		JSONArray page = Circle.page(rows, r, finish);
		return Circle.ok(page, finish[0]);
	}

	String likedSays(Request r, Store.User user) throws Exception {
		List<CircleStore.Say> says = new ArrayList<CircleStore.Say>();
		for (CircleStore.Say s : data.says.values()) {
			if (s.likes.contains(user.id)) {
				says.add(0, s);
			}
		}
		return sayPage(says, r, user);
	}

	String likedMarket(Request r, Store.User user) throws Exception {
		List<String> liked = data.marketLikes.get(user.id);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject item : data.market) {
			if (liked != null && liked.contains(item.getString("id"))) {
				rows.add(new JSONObject().put("id", item.getString("id")).put("name", item.getString("name"))
						.put("img", item.getString("img")));
			}
		}
		boolean[] finish = new boolean[1];
		JSONArray page = Circle.page(rows, r, finish);
		return Circle.ok(page, finish[0]);
	}

	/** The user's reminders, newest first; "more" gives the page after last_id. Fetched ones count as read. */
	String reminds(Request r, Store.User user) throws Exception {
		List<CircleStore.Note> notes = new ArrayList<CircleStore.Note>();
		for (CircleStore.Note note : data.reminds) {
			if (note.to == user.id) {
				notes.add(0, note);
			}
		}
		int start = 0;
		if ("true".equals(r.str("more"))) {
			int lastId = r.num("last_id", 0);
			while (start < notes.size() && notes.get(start).id != lastId) {
				start++;
			}
			start++;
		}
		JSONArray page = new JSONArray();
		for (int i = start; i < notes.size() && i < start + Circle.PAGE_SIZE; i++) {
			CircleStore.Note note = notes.get(i);
			note.read = true;
			page.put(new JSONObject().put("id", String.valueOf(note.id)).put("say_id", String.valueOf(note.sayId))
					.put("text", note.text));
		}
		return Circle.ok(page, start + Circle.PAGE_SIZE >= notes.size());
	}

	private void remind(Store.User from, int to, CircleStore.Say say, String what) {
		if (to != from.id) {
			data.addNote(data.reminds, from.id, to, say.id, from.nick + what + "《" + say.title + "》");
		}
	}

	/** A new say: title, text, tags by their texts joined with "-", pictures as file parts. */
	String post(Request r, Store.User user) throws Exception {
		CircleStore.Quan quan = data.quans.get(r.num("quan_id", 0));
		if (quan == null) {
			return Circle.fail("圈子不存在");
		}
		if (r.str("title").trim().length() == 0 || r.str("text").trim().length() == 0) {
			return Circle.fail("标题和内容不能为空");
		}
		CircleStore.Say say = data.addSay(quan.id, user.id, r.str("title").trim(), r.str("text").trim());
		for (String text : r.str("tags").split("-")) {
			for (int i = 0; i < tags(quan).length(); i++) {
				JSONObject tag = tags(quan).getJSONObject(i);
				if (tag.getString("text").equals(text) && !say.tags.contains(tag.getString("id"))) {
					say.tags.add(tag.getString("id"));
				}
			}
		}
		for (Request.Upload upload : r.files()) {
			say.img.add(server.keep(upload));
		}
		return Circle.ok(new JSONObject().put("say_id", String.valueOf(say.id)), true);
	}

	private JSONObject comment(CircleStore.Comment c, CircleStore.Say say) throws JSONException {
		Store.User u = store.user(c.userId);
		String text = c.text;
		if (c.toUserId != 0 && c.toUserId != say.userId && c.toUserId != c.userId) {
			text = "回复" + store.user(c.toUserId).nick + "：" + text;
		}
		return new JSONObject().put("user_id", String.valueOf(u.id)).put("nick_name", u.nick).put("user_face", u.photo)
				.put("text", text).put("add_time", Store.date(c.time));
	}

	String sayDetail(Request r, Store.User user) throws Exception {
		CircleStore.Say say = data.says.get(r.num("say_id", 0));
		if (say == null) {
			return Circle.fail("内容已删除");
		}
		CircleStore.Quan quan = data.quans.get(say.quanId);
		Store.User author = store.user(say.userId);
		JSONArray content = new JSONArray().put(new JSONObject().put("type", 1).put("text", say.text));
		for (String img : say.img) {
			content.put(new JSONObject().put("type", 2).put("source", img).put("s640x640", img));
		}
		JSONArray likes = new JSONArray();
		for (int id : say.likes) {
			likes.put(circle.user(id));
		}
		JSONArray comments = new JSONArray();
		for (int i = 0; i < say.comments.size() && i < 2 * COMMENT_PAGE; i++) {
			comments.put(comment(say.comments.get(i), say));
		}
		JSONArray amounts = new JSONArray();
		for (String amount : TIPS) {
			amounts.put(amount);
		}
		int tipped = 0;
		for (int points : say.tips.values()) {
			tipped += points;
		}
		JSONObject detail = new JSONObject().put("id", String.valueOf(say.id)).put("quan_id", String.valueOf(quan.id))
				.put("quan_name", quan.name).put("user_id", String.valueOf(author.id)).put("nick_name", author.nick)
				.put("user_face", author.photo).put("title", say.title).put("add_time", Store.date(say.time))
				.put("like_count", String.valueOf(say.likes.size()))
				.put("comment_count", String.valueOf(say.comments.size()))
				.put("is_like", flag(user != null && say.likes.contains(user.id))).put("like", likes)
				.put("comment", comments).put("content", content).put("tags", circle.tags(say))
				.put("reward", new JSONObject().put("integral", String.valueOf(user == null ? 0 : user.integral))
						.put("amount", amounts))
				.put("reward_text", say.tips.isEmpty() ? "" : say.tips.size() + "人打赏了" + tipped + "积分")
				.put("share_url", "http://m.weiquan.example/say/" + say.id).put("check_status", "1");
		return Circle.ok(detail, true);
	}

	String comments(Request r) throws Exception {
		CircleStore.Say say = data.says.get(r.num("say_id", 0));
		if (say == null) {
			return Circle.fail("内容已删除");
		}
		int page = Math.max(1, r.num("page", 1));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * COMMENT_PAGE; i < say.comments.size() && i < page * COMMENT_PAGE; i++) {
			rows.put(comment(say.comments.get(i), say));
		}
		return Circle.ok(rows, page * COMMENT_PAGE >= say.comments.size());
	}

	String like(CircleStore.Say say, Store.User user, boolean like) throws Exception {
		if (like) {
			if (!say.likes.add(user.id)) {
				return Circle.fail("你已经赞过了");
			}
			remind(user, say.userId, say, "赞了你的");
		} else if (!say.likes.remove(user.id)) {
			return Circle.fail("你还没有赞过");
		}
		return Circle.ok(null, true);
	}

	/** A comment on the say, or a reply when to_user_id names another user than the author. */
	String comment(Request r, CircleStore.Say say, Store.User user) throws Exception {
		String text = r.str("text").trim();
		if (text.length() == 0) {
			return Circle.fail("评论内容不能为空");
		}
		CircleStore.Comment c = new CircleStore.Comment();
		c.id = store.newId();
		c.userId = user.id;
		c.toUserId = store.user(r.num("to_user_id", 0)) == null ? say.userId : r.num("to_user_id", 0);
		c.text = text;
		c.time = store.now();
		say.comments.add(c);
		remind(user, c.toUserId, say, c.toUserId == say.userId ? "评论了你的" : "回复了你在");
		return Circle.ok(comment(c, say), true);
	}

	/** Moves the points from the user to the author; "integral" in the answer is what the user has left. */
	String reward(Request r, CircleStore.Say say, Store.User user) throws Exception {
		int amount = r.num("amount", 0);
		if (amount <= 0) {
			return Circle.fail("打赏积分不正确");
		}
		if (user.integral < amount) {
			return Circle.fail("积分不足，无法打赏");
		}
		Store.User author = store.user(say.userId);
		user.integral -= amount;
		author.integral += amount;
		Integer before = say.tips.get(user.id);
		say.tips.put(user.id, (before == null ? 0 : before) + amount);
		remind(user, author.id, say, "打赏了" + amount + "积分给你的");
		return new JSONObject(Circle.ok(null, true)).put("integral", String.valueOf(user.integral)).toString();
	}

	String delete(CircleStore.Say say, Store.User user) throws Exception {
		if (say.userId != user.id) {
			return Circle.fail("只能删除自己发表的内容");
		}
		data.says.remove(say.id);
		return Circle.ok(null, true);
	}
}
