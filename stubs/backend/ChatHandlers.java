// Part of the backend replacement (stubs/backend): the chat server the chat SDK replacement (stubs/com/easemob) talks
// to. Chat users are "lehan" + the app's user id. A sent message waits here for its addressee, a read ack for the
// message's sender, until their receiver thread fetches them (IM.Receive). A user the addressee has blacklisted
// (User.SetBlackUser) cannot send to them.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHandlers extends Handlers {

	private static final String PREFIX = "lehan";

	/** What waits for each user: events {Kind "msg"|"ack", MsgId, From, Type "txt"|"cmd", Body, Time}. */
	private final Map<Integer, List<JSONObject>> waiting = new HashMap<Integer, List<JSONObject>>();

	public ChatHandlers(BackendServer server) {
		super(server, "IM.Login", "IM.Send", "IM.Ack", "IM.Receive");
	}

	public Object handle(Request r) throws Exception {
		String type = r.type();
		if ("IM.Login".equals(type)) {
			return chatUser(r.str("UserName")) == null ? fail("用户不存在") : ok();
		}
		if ("IM.Receive".equals(type)) {
			Store.User user = chatUser(r.str("UserName"));
			if (user == null) {
				return fail("用户不存在");
			}
			List<JSONObject> events = waiting.remove(user.id);
			return ok().put("Events", new JSONArray(events == null ? new ArrayList<JSONObject>() : events));
		}
		Store.User from = chatUser(r.str("From"));
		Store.User to = chatUser(r.str("To"));
		if (from == null || to == null || r.str("MsgId").length() == 0) {
			return fail("用户不存在");
		}
		JSONObject event = new JSONObject().put("MsgId", r.str("MsgId")).put("From", r.str("From"))
				.put("Time", store.now());
		if ("IM.Ack".equals(type)) {
			event.put("Kind", "ack");
		} else {
			if (r.str("Body").trim().length() == 0) {
				return fail("消息内容不能为空");
			}
			if (store.find(store.blocks, to.id, from.id) != null) {
				return fail("对方已将你拉黑，消息发送失败");
			}
			event.put("Kind", "msg").put("Type", "cmd".equals(r.str("Type")) ? "cmd" : "txt").put("Body", r.str("Body"));
		}
		List<JSONObject> events = waiting.get(to.id);
		if (events == null) {
			events = new ArrayList<JSONObject>();
			waiting.put(to.id, events);
		}
		events.add(event);
		return ok();
	}

	private Store.User chatUser(String name) {
		if (!name.startsWith(PREFIX)) {
			return null;
		}
		try {
			return store.user(Integer.parseInt(name.substring(PREFIX.length())));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
