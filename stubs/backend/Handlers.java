// Part of the backend replacement (stubs/backend): what the handler groups share: registration, the reply envelopes,
// cursor paging and the JSON shapes of users, tags, articles and comments as the app reads them.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Handlers implements Handler {

	/** The reply the app takes for "already praised". */
	public static final String PRAISED = "积分异常！";

	protected final BackendServer server;
	protected final Store store;

	protected Handlers(BackendServer server, String... types) {
		this.server = server;
		this.store = server.store();
		for (String type : types) {
			server.requestType(type, this);
		}
	}

	public static JSONObject ok() {
		return ok("success");
	}

	public static JSONObject ok(Object message) {
		return result(true, message);
	}

	public static JSONObject fail(String message) {
		return result(false, message);
	}

	public static JSONObject result(boolean result, Object message) {
		try {
			return new JSONObject().put("result", result).put("Message", message);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * One page of rows, newest first by the cursor key: SortBy "Up" gives the rows older than CurrentId, "Down" the newer
	 * ones, anything else the first page (CurrentId then is ignored). The size is Count or PageSize, 10 by default.
	 */
	protected static JSONArray page(List<JSONObject> rows, final String key, Request request) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong(key), a.optLong(key));
			}
		});
		String sort = request.str("SortBy");
		long cursor = request.num("CurrentId", 0);
		int size = request.num("Count", request.num("PageSize", 10));
		JSONArray page = new JSONArray();
		for (JSONObject row : rows) {
			long value = row.optLong(key);
			if (page.length() < size && ("Up".equalsIgnoreCase(sort) ? value < cursor
					: !"Down".equalsIgnoreCase(sort) || value > cursor)) {
				page.put(row);
			}
		}
		return page;
	}

	protected Store.User user(int id) {
		Store.User user = store.user(id);
		if (user == null) {
			user = new Store.User();
			user.id = id;
		}
		return user;
	}

	/** The level reached with the points: levels in the seed are [{Level, Name, From}], lowest first. */
	protected JSONObject level(int integral) throws JSONException {
		JSONArray levels = store.seed.getJSONArray("levels");
		JSONObject level = levels.getJSONObject(0);
		JSONObject next = null;
		for (int i = 0; i < levels.length(); i++) {
			if (levels.getJSONObject(i).getInt("From") <= integral) {
				level = levels.getJSONObject(i);
				next = i + 1 < levels.length() ? levels.getJSONObject(i + 1) : null;
			}
		}
		return new JSONObject().put("CurrIntegral", integral).put("CurrLevel", level.getInt("Level"))
				.put("CurrLevelName", level.getString("Name")).put("NextIntegral", next == null ? integral : next.getInt("From"));
	}

	protected int posts(int userId) {
		int n = 0;
		for (Store.Article article : store.articles.values()) {
			if (article.userId == userId) {
				n++;
			}
		}
		return n;
	}

	/** The profile as Login, ThirdLogin and GetInfo send it; IsFollow is whether the viewer follows the user. */
	protected JSONObject profile(Store.User u, int viewer) throws JSONException {
		JSONObject level = level(u.integral);
		return new JSONObject().put("UserID", u.id).put("UserName", u.name).put("NickName", u.nick)
				.put("Gender", u.gender == 0).put("UserPhoto", u.photo).put("BgPhoto", u.bg).put("City", u.city)
				.put("Signature", u.signature).put("Phone", u.name).put("Email", u.email)
				.put("CreateDate", Store.date(u.created)).put("FansCount", store.count(store.follows, 0, u.id))
				.put("FollowCount", store.count(store.follows, u.id, 0)).put("Posts", posts(u.id))
				.put("PlatformSource", u.platform).put("CurrIntegral", u.integral)
				.put("CurrLevel", level.getInt("CurrLevel")).put("CurrLevelName", level.getInt("CurrLevel"))
				.put("IsFollow", store.follows(viewer, u.id) ? "1" : "0");
	}

	protected JSONObject tag(String name, int type) throws JSONException {
		String icon = "";
		String code = "";
		for (Store.Tag star : store.starTags) {
			if (star.name.equals(name)) {
				icon = star.icon;
				code = star.treeCode;
			}
		}
		return new JSONObject().put("TreeCode", code).put("TagName", name).put("IsLeaf", 1).put("IconUrl", icon)
				.put("TagType", type).put("ArticleCount", articlesTagged(name)).put("IsDelete", 0);
	}

	protected boolean isStar(String name) {
		for (Store.Tag star : store.starTags) {
			if (star.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	protected int articlesTagged(String name) {
		int n = 0;
		for (Store.Article article : store.articles.values()) {
			if (article.tags.contains(name)) {
				n++;
			}
		}
		return n;
	}

	protected JSONArray tags(Store.User u) throws JSONException {
		JSONArray tags = new JSONArray();
		for (Map.Entry<String, Integer> entry : u.tags.entrySet()) {
			tags.put(tag(entry.getKey(), entry.getValue()));
		}
		return tags;
	}

	/** FileType by the file's extension: 1 voice (.amr and other audio), 2 image. */
	protected static int fileType(String url) {
		String lower = url.toLowerCase();
		return lower.endsWith(".amr") || lower.endsWith(".mp3") || lower.endsWith(".aac") ? 1 : 2;
	}

	protected static JSONArray pictures(Store.Article a) throws JSONException {
		JSONArray pictures = new JSONArray();
		for (String url : a.files) {
			pictures.put(new JSONObject().put("PictureUrl", url).put("FileType", fileType(url)));
		}
		return pictures;
	}

	/** An article or post as every list sends it (Comment a string, the newest comment's text). */
	protected JSONObject article(Store.Article a, int viewer) throws JSONException {
		Store.User author = user(a.userId);
		JSONArray artTags = new JSONArray();
		for (String name : a.tags) {
			artTags.put(tag(name, isStar(name) ? 1 : 2));
		}
		String picture = "";
		String voice = "";
		for (String url : a.files) {
			if (fileType(url) == 1 && voice.length() == 0) {
				voice = url;
			} else if (fileType(url) == 2 && picture.length() == 0) {
				picture = url;
			}
		}
		return new JSONObject().put("ID", a.id).put("Type", a.kind).put("CategoryId", a.categoryId)
				.put("Title", a.title).put("Content", a.content).put("PraiseCount", a.praisers.size())
				.put("BrowseCount", a.browse).put("ReplyCount", a.comments.size()).put("UserID", a.userId)
				.put("UserPhoto", author.photo).put("UserPic", author.photo).put("NickName", author.nick)
				.put("CreateDate", Store.date(a.time)).put("InsertTime", a.time)
				.put("Comment", a.comments.isEmpty() ? "" : a.comments.get(a.comments.size() - 1).content)
				.put("IsPraise", a.praisers.contains(viewer) ? 1 : 0).put("PictureUrl", picture).put("voiceUrl", voice)
				.put("PictureInfo", pictures(a)).put("Picture", pictures(a)).put("ArtTags", artTags);
	}

	protected JSONObject comment(Store.Comment c, int viewer) throws JSONException {
		Store.User author = user(c.userId);
		Store.Article article = store.articles.get(c.articleId);
		return new JSONObject().put("ID", c.id).put("ArticleID", c.articleId).put("UserID", c.userId)
				.put("NickName", author.nick).put("UserPhoto", author.photo).put("UserPic", author.photo)
				.put("Content", c.content).put("CreateDate", Store.date(c.time)).put("InsertTime", c.time)
				.put("Floor", c.floor).put("PraiseCount", c.praisers.size()).put("IsPraise", c.praisers.contains(viewer) ? 1 : 0)
				.put("CategoryID", article == null ? 0 : article.categoryId).put("PlatformSource", 3);
	}

	protected List<JSONObject> comments(Store.Article a, int viewer) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Store.Comment c : a.comments) {
			rows.add(comment(c, viewer));
		}
		return rows;
	}

	/** Adds the seed's points for an action (Post, Comment, Praise) to the user. */
	protected void points(Store.User user, String action) {
		user.integral += store.seed.optJSONObject("integral").optInt(action);
	}

	/** Praise of an article (Type 1) or a comment (Type 2), once per user; a second praise is the points error. */
	protected JSONObject praise(Request r) {
		Store.User user = store.user(r.id("UserId", "LoginID"));
		int id = r.num("ID", 0);
		Store.Article article = store.articles.get(id);
		Store.Comment comment = store.comments.get(id);
		Set<Integer> praisers = r.num("Type", 1) == 2 ? (comment == null ? null : comment.praisers)
				: (article == null ? null : article.praisers);
		if (user == null) {
			return fail("请先登录");
		}
		if (praisers == null) {
			return fail("内容不存在");
		}
		if (!praisers.add(user.id)) {
			return fail(PRAISED);
		}
		points(user, "Praise");
		return ok();
	}

	/** A page of an article's comments, newest first by ID; IsPraise for PraiseUserid (or UserId). */
	protected JSONArray commentList(Request r) throws JSONException {
		Store.Article article = store.articles.get(r.num("ArticleID", 0));
		if (article == null) {
			return new JSONArray();
		}
		return page(comments(article, r.id("PraiseUserid", "UserId", "LoginID")), "ID", r);
	}

	protected JSONObject commentPost(Request r) {
		Store.User user = store.user(r.id("UserID", "LoginID"));
		Store.Article article = store.articles.get(r.num("ArticleID", 0));
		if (user == null) {
			return fail("请先登录");
		}
		if (article == null) {
			return fail("内容不存在");
		}
		if (r.str("Content").trim().length() == 0) {
			return fail("请输入评论内容");
		}
		store.addComment(article, user.id, r.str("Content"));
		points(user, "Comment");
		return ok();
	}

	/** A news (kind 1) or user (kind 3) post with its files file0..fileN in order, tags from TagNames "a,b". */
	protected JSONObject post(Request r, int kind) {
		Store.User user = store.user(r.id("UserID", "LoginID"));
		if (user == null) {
			return fail("请先登录");
		}
		if (r.str("Content").trim().length() == 0 && r.str("Title").trim().length() == 0 && r.files().isEmpty()) {
			return fail("请输入内容");
		}
		Store.Article article = store.addArticle(kind, user.id, r.num("CategoryId", 0), r.str("Title"), r.str("Content"));
		List<Request.Upload> files = new ArrayList<Request.Upload>(r.files());
		Collections.sort(files, new Comparator<Request.Upload>() {
			public int compare(Request.Upload a, Request.Upload b) {
				return a.field.length() != b.field.length() ? a.field.length() - b.field.length() : a.field.compareTo(b.field);
			}
		});
		for (Request.Upload file : files) {
			article.files.add(server.keep(file));
		}
		for (String tag : r.str("TagNames").split(",")) {
			if (tag.trim().length() > 0) {
				article.tags.add(tag.trim());
			}
		}
		points(user, "Post");
		return ok();
	}
}
