// Part of the backend replacement (stubs/backend): profiles and what hangs on them: info, tags, avatar and background,
// new counts, visitors, black list, following check, similar users, reports.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserHandlers extends Handlers {

	public UserHandlers(BackendServer server) {
		super(server, "HanTong.User.GetInfo", "HanTong.User.GetInfo2", "HanTong.User.UserTags", "HanTong.User.UpdateUser",
				"HanTong.User.TagsAction", "HanTong.User.NewCount", "HanTong.User.MyVisit", "HanTong.User.MyVisitUpdateTime",
				"HanTong.User.BlackUser", "HanTong.User.SetBlackUser", "HanTong.User.CheckUserFollow",
				"HanTong.User.UserNearTag", "HanTong.User.Report");
	}

	public Object handle(Request r) throws Exception {
		String type = r.type().substring("HanTong.User.".length());
		if (type.equals("CheckUserFollow")) {
			boolean following = store.follows(r.id("UserId", "LoginID"), r.num("FollowUserid", 0));
			return result(following, following ? 1 : 0);
		}
		if (type.equals("GetInfo2")) {
			return info2(r);
		}
		Store.User target = store.user(type.equals("GetInfo") ? r.num("UserID", 0) : r.id("UserId2", "UserId", "LoginID"));
		if (target == null) {
			return type.equals("UserNearTag") ? new JSONArray() : fail("用户不存在");
		}
		if (type.equals("GetInfo")) {
			int viewer = r.num("LoginID", 0);
			if (store.user(viewer) != null && viewer != target.id) {
				Store.Link visit = store.find(store.visits, viewer, target.id);
				store.visits.remove(visit);
				store.link(store.visits, viewer, target.id);
			}
			return profile(target, viewer);
		}
		if (type.equals("UserTags")) {
			return tags(target);
		}
		if (type.equals("UpdateUser")) {
			return update(r, target);
		}
		if (type.equals("TagsAction")) {
			JSONArray removed = r.array("DelTags");
			for (int i = 0; i < removed.length(); i++) {
				target.tags.remove(removed.getJSONObject(i).optString("TagName"));
			}
			JSONArray added = r.array("NewTags");
			for (int i = 0; i < added.length(); i++) {
				String name = added.getJSONObject(i).optString("TagName").trim();
				if (name.length() > 0) {
					target.tags.put(name, added.getJSONObject(i).optInt("TagType", 2));
				}
			}
			return ok();
		}
		if (type.equals("NewCount")) {
			return newCount(target);
		}
		if (type.equals("MyVisit")) {
			return visits(r, target);
		}
		if (type.equals("MyVisitUpdateTime")) {
			target.seen[3] = store.now();
			return ok();
		}
		if (type.equals("BlackUser")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Store.Link block : store.blocks) {
				if (block.from == target.id) {
					Store.User u = user(block.to);
					rows.add(new JSONObject().put("UserId", u.id).put("NickName", u.nick).put("Signature", u.signature)
							.put("UserPhoto", u.photo).put("UpdateTime", block.time));
				}
			}
			return page(rows, "UpdateTime", r);
		}
		if (type.equals("SetBlackUser")) {
			return block(r, target);
		}
		if (type.equals("UserNearTag")) {
			return similar(r, target);
		}
		store.reports.add(target.id + " " + r.num("BSType", 1) + " " + r.num("ArticleId", 0) + " " + r.str("Content"));
		return ok();
	}

	private JSONObject info2(Request r) throws Exception {
		Store.User target = store.user(r.num("UserId", 0));
		if (target == null) {
			return fail("用户不存在");
		}
		int viewer = r.num("LoginID", 0);
		JSONObject user = profile(target, viewer).put("Status", 1).put("Level", level(target.integral).getInt("CurrLevel"))
				.put("Comms", comments(target.id)).put("IsCommend", 0)
				.put("Integral", target.integral).put("LoginUserid", viewer);
		return ok().put("User", user).put("Tags", tags(target));
	}

	private int comments(int userId) {
		int n = 0;
		for (Store.Comment c : store.comments.values()) {
			if (c.userId == userId) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Name, city, signature and gender when sent non-empty; a file part is the new background when its name ends in
	 * _bg or no UserPhoto was sent, else the new avatar (those uploads re-send the other fields from the phone, with
	 * Gender always "0", so an upload leaves the gender alone). Message is "avatarURL;bgURL".
	 */
	private JSONObject update(Request r, Store.User u) throws Exception {
		if (r.has("NickName")) {
			u.nick = r.str("NickName");
		}
		if (r.has("City")) {
			u.city = r.str("City");
		}
		if (r.has("Signature")) {
			u.signature = r.str("Signature");
		}
		if (r.has("Gender") && r.files().isEmpty()) {
			u.gender = r.num("Gender", u.gender);
		}
		for (Request.Upload file : r.files()) {
			if (file.name.replaceAll("\\.[^.]*$", "").endsWith("_bg") || !r.has("UserPhoto")) {
				u.bg = server.keep(file);
			} else {
				u.photo = server.keep(file);
			}
		}
		return ok(u.photo + ";" + u.bg);
	}

	/** C1 comments by others on my posts, C2 on posts I commented on, C3 visitors, C4 friends' posts, since last seen. */
	private JSONObject newCount(Store.User u) throws Exception {
		int[] counts = new int[5];
		for (Store.Article a : store.articles.values()) {
			boolean joined = false;
			for (Store.Comment c : a.comments) {
				joined |= c.userId == u.id;
			}
			for (Store.Comment c : a.comments) {
				if (c.userId != u.id && a.userId == u.id && c.time > u.seen[1]) {
					counts[1]++;
				} else if (c.userId != u.id && a.userId != u.id && joined && c.time > u.seen[2]) {
					counts[2]++;
				}
			}
			if (store.follows(u.id, a.userId) && a.time > u.seen[4]) {
				counts[4]++;
			}
		}
		for (Store.Link visit : store.visits) {
			if (visit.to == u.id && visit.time > u.seen[3]) {
				counts[3]++;
			}
		}
		return new JSONObject().put("C1", counts[1]).put("C2", counts[2]).put("C3", counts[3]).put("C4", counts[4]);
	}

	/** The users who looked at my profile, latest first; the first page marks them seen. */
	private JSONArray visits(Request r, Store.User u) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Store.Link visit : store.visits) {
			if (visit.to == u.id) {
				Store.User v = user(visit.from);
				rows.add(new JSONObject().put("Id", visit.id).put("UserID", v.id).put("NickName", v.nick)
						.put("UserPhoto", v.photo).put("IsLatest", visit.time > u.seen[3] ? 1 : 0)
						.put("IsFollow", store.follows(u.id, v.id) ? 1 : 0).put("VisitTime", Store.date(visit.time)));
			}
		}
		if (!r.has("SortBy")) {
			u.seen[3] = store.now();
		}
		return page(rows, "Id", r);
	}

	/** Type 1 blocks BlackUserId, Type 2 takes the block back. */
	private JSONObject block(Request r, Store.User u) {
		Store.User other = store.user(r.num("BlackUserId", 0));
		if (other == null || other == u) {
			return fail("用户不存在");
		}
		Store.Link block = store.find(store.blocks, u.id, other.id);
		if (r.num("Type", 1) == 2) {
			if (block == null) {
				return fail("该用户不在黑名单中");
			}
			store.blocks.remove(block);
		} else if (block == null) {
			store.link(store.blocks, u.id, other.id);
		}
		return ok();
	}

	/**
	 * Users sharing the most of the given tags (my own when none are given: the first load), ZhiShu the share in
	 * percent; not me and not blocked by me.
	 */
	private JSONArray similar(Request r, Store.User me) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		String[] wanted = r.has("Tags") ? r.str("Tags").split(",") : me.tags.keySet().toArray(new String[0]);
		for (Store.User u : store.users.values()) {
			int shared = 0;
			for (String tag : wanted) {
				shared += tag.trim().length() > 0 && u.tags.containsKey(tag.trim()) ? 1 : 0;
			}
			if (shared > 0 && u != me && store.find(store.blocks, me.id, u.id) == null) {
				rows.add(new JSONObject().put("UserID", u.id).put("NickName", u.nick).put("UserPhoto", u.photo)
						.put("BgPhoto", u.bg).put("ZhiShu", shared * 100 / wanted.length).put("Signature", u.signature)
						.put("IsFollow", store.follows(me.id, u.id) ? "1" : "0").put("Tags", tags(u))
						.put("PlatformSource", u.platform));
			}
		}
		return page(rows, "ZhiShu", r);
	}
}
