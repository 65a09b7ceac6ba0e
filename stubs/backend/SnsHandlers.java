// Part of the backend replacement (stubs/backend): the users' posts (SNS): post with pictures or voice, the feed,
// praise, comments, follow and the follow / fan / may-like lists.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnsHandlers extends Handlers {

	public SnsHandlers(BackendServer server) {
		super(server, "HanTong.SNS.Post", "HanTong.SNS.InfoList", "HanTong.SNS.Praise", "HanTong.SNS.CommentList",
				"HanTong.SNS.CommentPost", "HanTong.SNS.Attention", "HanTong.SNS.MyInteraction");
	}

	public Object handle(Request r) throws Exception {
		String type = r.type().substring("HanTong.SNS.".length());
		if (type.equals("Post")) {
			return post(r, 3);
		}
		if (type.equals("InfoList")) {
			int userId = r.num("UserID", 0);
			boolean own = r.num("DisReleaseType", 3) == 1;
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Store.Article a : store.articles.values()) {
				if (a.kind == 3 && (!own || a.userId == userId)) {
					rows.add(article(a, userId));
				}
			}
			return page(rows, "ID", r);
		}
		if (type.equals("Praise")) {
			return praise(r);
		}
		if (type.equals("CommentList")) {
			return commentList(r);
		}
		if (type.equals("CommentPost")) {
			return commentPost(r);
		}
		Store.User me = store.user(r.id("UserID", "LoginID"));
		if (me == null) {
			return type.equals("Attention") ? fail("请先登录") : new JSONArray();
		}
		return type.equals("Attention") ? attention(r, me) : interaction(r, me);
	}

	/** Option "add" follows FollowUserID, "Cancel" stops following. */
	private JSONObject attention(Request r, Store.User me) {
		Store.User other = store.user(r.num("FollowUserID", 0));
		if (other == null) {
			return fail("用户不存在");
		}
		Store.Link follow = store.find(store.follows, me.id, other.id);
		if ("Cancel".equalsIgnoreCase(r.str("Option"))) {
			if (follow == null) {
				return fail("还没有关注该用户");
			}
			store.follows.remove(follow);
		} else if (other == me) {
			return fail("不能关注自己");
		} else if (follow != null) {
			return fail("已经关注了该用户");
		} else {
			store.link(store.follows, me.id, other.id);
		}
		return ok();
	}

	/**
	 * Type "Follow" the people I follow (Status 0), "Fan" my fans and "Future" people sharing a tag with me whom I do
	 * not follow (Status 1 when I follow them); by UserID, the cursor.
	 */
	private Object interaction(Request r, Store.User me) throws Exception {
		String type = r.str("Type");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Store.User u : store.users.values()) {
			Store.Link link = type.equals("Fan") ? store.find(store.follows, u.id, me.id) : store.find(store.follows, me.id, u.id);
			boolean shared = false;
			for (String tag : u.tags.keySet()) {
				shared |= me.tags.containsKey(tag);
			}
			boolean listed = type.equals("Future") ? u != me && link == null && shared : link != null;
			if (listed) {
				rows.add(new JSONObject().put("UserID", u.id).put("UserPhoto", u.photo).put("NickName", u.nick)
						.put("Signature", u.signature).put("FollowID", link == null ? 0 : link.id)
						.put("Status", !type.equals("Follow") && store.follows(me.id, u.id) ? 1 : 0)
						.put("IsBlack", store.find(store.blocks, me.id, u.id) == null ? 0 : 1));
			}
		}
		return page(rows, "UserID", r);
	}
}
