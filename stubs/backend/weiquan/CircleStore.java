// Part of the backend replacement (stubs/backend/weiquan): the circle part's data (circles and their tags, says with
// likes and comments, check-ins, letters, reminders), kept next to the shared Store's users and filled from
// stubs/backend/weiquan/seed.json.
package backend.weiquan;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Store;

public class CircleStore {

	public static class Quan {
		public int id;
		public String name = "";
		public String logo = "";
		public String intr = "";
		public int owner;
		public final List<String> tags = new ArrayList<String>();
		public JSONArray navTags = new JSONArray();
		public final Set<Integer> members = new LinkedHashSet<Integer>();
		/** The day (yyyy-MM-dd) each member last checked in. */
		public final Map<Integer, String> checks = new HashMap<Integer, String>();
	}

	public static class Say {
		public int id;
		public int quanId;
		public int userId;
		public String title = "";
		public String text = "";
		public int time;
		public final List<String> img = new ArrayList<String>();
		public final Set<Integer> likes = new LinkedHashSet<Integer>();
		public final List<Comment> comments = new ArrayList<Comment>();
	}

	public static class Comment {
		public int id;
		public int userId;
		public int toUserId;
		public String text = "";
		public int time;
	}

	/** A private letter or a reminder for userId; read once its owner has fetched it. */
	public static class Note {
		public int id;
		public int from;
		public int to;
		public int sayId;
		public String text = "";
		public int time;
		public boolean read;
	}

	public final Store store;
	public final Map<String, String> tags = new LinkedHashMap<String, String>();
	public final Map<Integer, Quan> quans = new LinkedHashMap<Integer, Quan>();
	public final Map<Integer, Say> says = new LinkedHashMap<Integer, Say>();
	public final List<Note> letters = new ArrayList<Note>();
	public final List<Note> reminds = new ArrayList<Note>();

	CircleStore(Store store) throws Exception {
		this.store = store;
		File file = new File(System.getProperty("backend.circle.seed", "stubs/backend/weiquan/seed.json"));
		JSONObject seed = new JSONObject(new String(readAll(file), "UTF-8"));
		List<Integer> users = new ArrayList<Integer>();
		JSONArray people = seed.getJSONArray("users");
		for (int i = 0; i < people.length(); i++) {
			JSONObject u = people.getJSONObject(i);
			Store.User user = store.user(u.getString("phone"));
			if (user == null) {
				user = store.addUser(u.getString("phone"), u.getString("password"), u.getString("nick_name"));
			}
			user.signature = u.optString("signature");
			user.integral = u.optInt("integral");
			users.add(user.id);
		}
		JSONArray tagList = seed.getJSONArray("tags");
		for (int i = 0; i < tagList.length(); i++) {
			tags.put(tagList.getJSONObject(i).getString("id"), tagList.getJSONObject(i).getString("text"));
		}
		JSONArray quanList = seed.getJSONArray("quans");
		List<Integer> quanIds = new ArrayList<Integer>();
		for (int i = 0; i < quanList.length(); i++) {
			JSONObject q = quanList.getJSONObject(i);
			Quan quan = new Quan();
			quan.id = store.newId();
			quan.name = q.getString("name");
			quan.logo = q.optString("logo");
			quan.intr = q.optString("intr");
			quan.owner = users.get(q.getInt("owner") - 1);
			quan.members.add(quan.owner);
			JSONArray t = q.getJSONArray("tags");
			for (int j = 0; j < t.length(); j++) {
				quan.tags.add(t.getString(j));
			}
			quan.navTags = q.optJSONArray("nav_tags");
			quans.put(quan.id, quan);
			quanIds.add(quan.id);
		}
		JSONArray sayList = seed.getJSONArray("says");
		for (int i = 0; i < sayList.length(); i++) {
			JSONObject s = sayList.getJSONObject(i);
			Say say = addSay(quanIds.get(s.getInt("quan") - 1), users.get(s.getInt("user") - 1), s.getString("title"),
					s.getString("text"));
			JSONArray img = s.getJSONArray("img");
			for (int j = 0; j < img.length(); j++) {
				say.img.add(img.getString(j));
			}
			JSONArray likes = s.getJSONArray("likes");
			for (int j = 0; j < likes.length(); j++) {
				say.likes.add(users.get(likes.getInt(j) - 1));
			}
		}
	}

	private static byte[] readAll(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		byte[] data = new byte[(int) file.length()];
		int off = 0;
		while (off < data.length) {
			off += in.read(data, off, data.length - off);
		}
		in.close();
		return data;
	}

	public Say addSay(int quanId, int userId, String title, String text) {
		Say say = new Say();
		say.id = store.newId();
		say.quanId = quanId;
		say.userId = userId;
		say.title = title;
		say.text = text;
		say.time = store.now();
		says.put(say.id, say);
		return say;
	}

	public Note addNote(List<Note> notes, int from, int to, int sayId, String text) {
		Note note = new Note();
		note.id = store.newId();
		note.from = from;
		note.to = to;
		note.sayId = sayId;
		note.text = text;
		note.time = store.now();
		notes.add(note);
		return note;
	}

	public int unread(List<Note> notes, int userId) {
		int n = 0;
		for (Note note : notes) {
			if (note.to == userId && !note.read) {
				n++;
			}
		}
		return n;
	}
}
