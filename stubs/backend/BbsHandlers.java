// Part of the backend replacement (stubs/backend): the news (BBS) part: categories, list with focus pictures, detail,
// post, praise, comments.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BbsHandlers extends Handlers {

	public BbsHandlers(BackendServer server) {
		super(server, "HanTong.BBS.Category", "HanTong.BBS.List", "HanTong.BBS.View", "HanTong.BBS.Post", "HanTong.BBS.Praise",
				"HanTong.BBS.CommentList", "HanTong.BBS.CommentPost");
	}

	public Object handle(Request r) throws Exception {
		String type = r.type().substring("HanTong.BBS.".length());
		if (type.equals("Category")) {
			return store.seed.getJSONArray("categories");
		}
		if (type.equals("List")) {
			return list(r);
		}
		if (type.equals("View")) {
			Store.Article article = store.articles.get(r.num("ID", 0));
			if (article == null) {
				return fail("内容不存在");
			}
			article.browse++;
			int viewer = r.id("PraiseUserid", "UserID", "LoginID");
			JSONArray comments = new JSONArray();
			for (JSONObject comment : comments(article, viewer)) {
				comments.put(comment);
			}
			return article(article, viewer).put("Comment", comments);
		}
		if (type.equals("Post")) {
			return post(r, 1);
		}
		if (type.equals("Praise")) {
			return praise(r);
		}
		return type.equals("CommentList") ? commentList(r) : commentPost(r);
	}

	/** The news of a category (all with none), newest first by ID; the first page also carries the focus pictures. */
	private JSONObject list(Request r) throws Exception {
		int category = r.num("CategoryId", 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray focus = new JSONArray();
		for (Store.Article a : store.articles.values()) {
			if (a.kind == 1 && (category <= 0 || a.categoryId == category)) {
				rows.add(article(a, r.id("PraiseUserid", "UserID")));
				if (a.focus.length() > 0) {
					focus.put(new JSONObject().put("ArticleID", a.id).put("ImgUrl", a.focus).put("LinkUrl", ""));
				}
			}
		}
		return new JSONObject().put("Focus", r.has("SortBy") ? JSONObject.NULL : focus).put("Articles", page(rows, "ID", r));
	}
}
