// Part of the backend replacement (stubs/backend): the server's in-memory store (users, posts, comments, praise,
// follows, black list, visits, tags, uploads ...), filled at start from the seed file (news, star tags, videos, levels).
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

	public static class User {
		public int id;
		public String name = "";
		public String pwd = "";
		public String nick = "";
		/** 0 male, 1 female (the register screen's values). */
		public int gender;
		public String photo = "";
		public String bg = "";
		public String city = "";
		public String signature = "";
		public String email = "";
		public String channel = "";
		public String third = "";
		public int platform = 3;
		public int created;
		public int integral;
		/** Tags the user follows or added: TagName to TagType (1 star, 2 custom). */
		public final Map<String, Integer> tags = new LinkedHashMap<String, Integer>();
		/** The message box's read marks: when the user last opened 1 my posts, 2 posts I joined, 3 visitors, 4 friends' posts. */
		public final int[] seen = new int[5];
	}

	public static class Tag {
		public String treeCode = "";
		public String name = "";
		public String icon = "";
		public int type = 1;
	}

	public static class Article {
		public int id;
		/** 1 news (BBS), 3 user post (SNS). */
		public int kind;
		public int categoryId;
		public int userId;
		public String title = "";
		public String content = "";
		public int time;
		public int browse;
		public String focus = "";
		public final List<String> files = new ArrayList<String>();
		public final List<String> tags = new ArrayList<String>();
		public final Set<Integer> praisers = new HashSet<Integer>();
		public final List<Comment> comments = new ArrayList<Comment>();
	}

	public static class Comment {
		public int id;
		public int articleId;
		public int userId;
		public String content = "";
		public int time;
		public int floor;
		public final Set<Integer> praisers = new HashSet<Integer>();
	}

	/** A follow, a block or a visit: who, whom, when. */
	public static class Link {
		public int id;
		public int from;
		public int to;
		public int time;
	}

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<Integer, Article> articles = new LinkedHashMap<Integer, Article>();
	public final Map<Integer, Comment> comments = new HashMap<Integer, Comment>();
	public final List<Tag> starTags = new ArrayList<Tag>();
	public final List<Link> follows = new ArrayList<Link>();
	public final List<Link> blocks = new ArrayList<Link>();
	public final List<Link> visits = new ArrayList<Link>();
	public final List<String> reports = new ArrayList<String>();
	public final List<String> feedback = new ArrayList<String>();
	/** The last SMS code sent to a mobile number. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Uploaded files by the name they are served under. */
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	public JSONObject seed;
	private int nextId = 1;
	private int clock;

	public Store(JSONObject seed) throws Exception {
		this.seed = seed;
		JSONArray tags = seed.optJSONArray("starTags");
		for (int i = 0; tags != null && i < tags.length(); i++) {
			JSONObject t = tags.getJSONObject(i);
			Tag tag = new Tag();
			tag.treeCode = t.optString("TreeCode");
			tag.name = t.getString("TagName");
			tag.icon = t.optString("IconUrl");
			starTags.add(tag);
		}
		JSONArray people = seed.optJSONArray("users");
		for (int i = 0; people != null && i < people.length(); i++) {
			JSONObject u = people.getJSONObject(i);
			User user = addUser(u.getString("UserName"), u.getString("Password"), u.getString("NickName"));
			user.city = u.optString("City");
			user.signature = u.optString("Signature");
			user.photo = u.optString("UserPhoto", user.photo);
		}
		JSONArray news = seed.optJSONArray("news");
		for (int i = 0; news != null && i < news.length(); i++) {
			JSONObject n = news.getJSONObject(i);
			Article article = addArticle(1, n.optInt("UserID", 1), n.getInt("CategoryId"), n.getString("Title"),
					n.getString("Content"));
			article.focus = n.optString("Focus");
			JSONArray pictures = n.optJSONArray("Pictures");
			for (int j = 0; pictures != null && j < pictures.length(); j++) {
				article.files.add(pictures.getString(j));
			}
			JSONArray artTags = n.optJSONArray("Tags");
			for (int j = 0; artTags != null && j < artTags.length(); j++) {
				article.tags.add(artTags.getString(j));
			}
		}
	}

	/** Reads the seed file: the system property backend.seed, else stubs/backend/seed.json under the working directory. */
	static Store load() throws Exception {
		File file = new File(System.getProperty("backend.seed", "stubs/backend/seed.json"));
		if (!file.exists()) {
			throw new IllegalStateException("backend seed file not found: " + file.getAbsolutePath());
		}
		return new Store(new JSONObject(new String(Request.readAll(new FileInputStream(file)), "UTF-8")));
	}

	public synchronized int newId() {
		return nextId++;
	}

	/** A time in seconds, int-sized and unique: the paging cursor InsertTime. */
	public synchronized int now() {
		clock = Math.max(clock + 1, (int) (System.currentTimeMillis() / 1000));
		return clock;
	}

	public static String date(int time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000L));
	}

	public static String md5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A password as kept: the newer screens send MD5 of the text, the older ones the text itself; a 32-digit hex value
	 * is taken as MD5 already, anything else is hashed.
	 */
	public static String password(String given) {
		return given.matches("[0-9a-fA-F]{32}") ? given.toLowerCase() : md5(given);
	}

	/** A new account, with the seed's default avatar and background. */
	public User addUser(String name, String pwd, String nick) {
		User user = new User();
		user.id = newId();
		user.name = name;
		user.pwd = password(pwd);
		user.nick = nick;
		user.photo = seed.optString("defaultPhoto");
		user.bg = seed.optString("defaultBg");
		user.created = now();
		users.put(user.id, user);
		return user;
	}

	public User user(int id) {
		return users.get(id);
	}

	/** The account of a user name (phone number), or null. */
	public User user(String name) {
		for (User user : users.values()) {
			if (user.name.length() > 0 && user.name.equals(name)) {
				return user;
			}
		}
		return null;
	}

	public Article addArticle(int kind, int userId, int categoryId, String title, String content) {
		Article article = new Article();
		article.id = newId();
		article.kind = kind;
		article.userId = userId;
		article.categoryId = categoryId;
		article.title = title;
		article.content = content;
		article.time = now();
		articles.put(article.id, article);
		return article;
	}

	public Comment addComment(Article article, int userId, String content) {
		Comment comment = new Comment();
		comment.id = newId();
		comment.articleId = article.id;
		comment.userId = userId;
		comment.content = content;
		comment.time = now();
		comment.floor = article.comments.size() + 1;
		article.comments.add(comment);
		comments.put(comment.id, comment);
		return comment;
	}

	public Link find(List<Link> links, int from, int to) {
		for (Link link : links) {
			if (link.from == from && link.to == to) {
				return link;
			}
		}
		return null;
	}

	public Link link(List<Link> links, int from, int to) {
		Link link = new Link();
		link.id = newId();
		link.from = from;
		link.to = to;
		link.time = now();
		links.add(link);
		return link;
	}

	public boolean follows(int from, int to) {
		return find(follows, from, to) != null;
	}

	public int count(List<Link> links, int from, int to) {
		int n = 0;
		for (Link link : links) {
			if ((from == 0 || link.from == from) && (to == 0 || link.to == to)) {
				n++;
			}
		}
		return n;
	}
}
