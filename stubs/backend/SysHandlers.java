// Part of the backend replacement (stubs/backend): points, feedback, the video list, the star tags and the app version.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysHandlers extends Handlers {

	public SysHandlers(BackendServer server) {
		super(server, "HanTong.SYS.IntegralInfo", "HanTong.SYS.Feedback", "HanTong.SYS.Video", "HanTong.SYS.StarTags",
				"HanTong.SYS.Version");
	}

	public Object handle(Request r) throws Exception {
		String type = r.type();
		if (type.endsWith(".Feedback")) {
			if (r.str("Content").trim().length() == 0) {
				return fail("请输入反馈内容");
			}
			store.feedback.add(r.num("UserID", 0) + " " + r.str("Content"));
			return ok();
		}
		if (type.endsWith(".Version")) {
			// the newest app version the server offers (seed "appVersion", 1 by default) and its download URL
			return ok().put("VerId", store.seed.optInt("appVersion", 1)).put("Url", store.seed.optString("appUrl", ""));
		}
		if (type.endsWith(".Video")) {
			return videos(r);
		}
		Store.User user = store.user(r.id("UserId", "LoginID"));
		if (type.endsWith(".IntegralInfo")) {
			return user == null ? fail("用户不存在") : level(user.integral).put("Remarks", store.seed.getJSONArray("integralRemarks"));
		}
		return stars(r, user);
	}

	/** The videos by OrderNo (1, 2 ... in seed order): after OrderNo when it is sent, Count of them. */
	private JSONObject videos(Request r) throws Exception {
		JSONArray all = store.seed.getJSONArray("videos");
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (i + 1 > r.num("OrderNo", 0) && list.length() < r.num("Count", 10)) {
				list.put(new JSONObject(all.getJSONObject(i).toString()).put("OrderNo", i + 1));
			}
		}
		return new JSONObject().put("TotalCount", all.length()).put("VideoList", list);
	}

	/** A page of the star tags; ArticleCount here says whether the user follows the star (1) or not (0). */
	private JSONObject stars(Request r, Store.User user) throws Exception {
		int size = Math.max(1, r.num("PageSize", 6));
		int index = Math.max(1, r.num("PageIndex", 1));
		JSONArray tags = new JSONArray();
		for (int i = (index - 1) * size; i < Math.min(index * size, store.starTags.size()); i++) {
			String name = store.starTags.get(i).name;
			tags.put(tag(name, 1).put("ArticleCount", user != null && user.tags.containsKey(name) ? 1 : 0));
		}
		int total = store.starTags.size();
		return new JSONObject().put("PageCount", (total + size - 1) / size).put("CurrPage", index).put("PageSize", size)
				.put("TotalCount", total).put("Tags", tags);
	}
}
