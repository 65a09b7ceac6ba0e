// Part of the backend replacement (stubs/backend): the article feeds (tag, category, user, my posts, joined posts,
// friends' posts, hot posts), the article detail and a user's article tags.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedHandlers extends Handlers {

	public FeedHandlers(BackendServer server) {
		super(server, "HanTong.User.ArticleList", "HanTong.User.HotArticle", "HanTong.User.ArtDetail",
				"HanTong.User.UserArtTags");
	}

	public Object handle(Request r) throws Exception {
		String type = r.type();
		if (type.endsWith(".ArtDetail")) {
			Store.Article article = store.articles.get(r.num("ArtId", 0));
			if (article == null) {
				return fail("内容不存在");
			}
			article.browse++;
			int viewer = r.id("PraiseUserid", "UserId", "LoginID");
			return article(article, viewer).put("Comment", page(comments(article, viewer), "ID", r));
		}
		if (type.endsWith(".UserArtTags")) {
			return artTags(r);
		}
		int myType = r.num("MyType", 0);
		Store.User subject = store.user(r.id("UserId", "LoginID"));
		int viewer = myType > 0 && r.num("LoginID", 0) > 0 ? r.num("LoginID", 0) : subject == null ? 0 : subject.id;
		if (myType > 0 && subject == null) {
			return new JSONArray();
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Store.Article a : store.articles.values()) {
			if (kind(r, a) && (myType > 0 ? mine(myType, subject, a) : filters(r, a))
					&& (!type.endsWith(".HotArticle") || a.praisers.size() + a.comments.size() >= store.seed.optInt("hotThreshold"))) {
				rows.add(article(a, viewer));
			}
		}
		if (myType > 0 && viewer == subject.id && !r.has("SortBy")) {
			subject.seen[myType == 3 ? 4 : myType] = store.now();
		}
		return page(rows, "InsertTime", r);
	}

	/** ArtType 1 news, 3 user posts, 0 or none both. */
	private static boolean kind(Request r, Store.Article a) {
		int artType = r.num("ArtType", 0);
		return artType == 0 || artType == a.kind;
	}

	/** The tag feed (TagName) and the news of a category (CategoryId, news only). */
	private static boolean filters(Request r, Store.Article a) {
		if (r.has("TagName") && !a.tags.contains(r.str("TagName"))) {
			return false;
		}
		return a.kind != 1 || r.num("CategoryId", 0) <= 0 || a.categoryId == r.num("CategoryId", 0);
	}

	/** MyType 1 the user's posts, 2 others' posts the user commented on, 3 posts by people the user follows. */
	private boolean mine(int myType, Store.User u, Store.Article a) {
		if (myType == 1) {
			return a.userId == u.id;
		}
		if (myType == 3) {
			return store.follows(u.id, a.userId);
		}
		for (Store.Comment c : a.comments) {
			if (c.userId == u.id && a.userId != u.id) {
				return true;
			}
		}
		return false;
	}

	/** The tags on the user's posts, with how many of them carry each, PageSize to a page. */
	private JSONArray artTags(Request r) throws Exception {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Store.Article a : store.articles.values()) {
			if (a.userId == r.id("UserId", "LoginID")) {
				for (String name : a.tags) {
					counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
				}
			}
		}
		int size = r.num("PageSize", 10);
		int skip = (Math.max(1, r.num("PageIndex", 1)) - 1) * size;
		JSONArray tags = new JSONArray();
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			if (skip-- <= 0 && tags.length() < size) {
				tags.put(tag(entry.getKey(), isStar(entry.getKey()) ? 1 : 2).put("ArticleCount", entry.getValue()));
			}
		}
		return tags;
	}
}
