// Part of the backend replacement (stubs/backend): accounts: login, third-party login, user name check, SMS code,
// register, set password.
package backend;

import java.util.Random;

import org.json.JSONObject;

/**
 * Answers the account request types by suffix: the name check, SMS code and third-party login come
 * first, then the rest need a non-empty UserName and UserPwd; a login accepts the password under
 * either Store.password or Store.md5. SMS codes are kept in store.smsCodes and returned in the
 * answer, and registration checks a given Code, then drops it.
 */
public class AccountHandlers extends Handlers {

	private final Random random = new Random();

	public AccountHandlers(BackendServer server) {
		super(server, "HanTong.User.Login", "HanTong.User.ThirdLogin", "HanTong.SYS.CheckUserName", "HanTong.SYS.Sms",
				"HanTong.User.Reg", "HanTong.User.SetPwd");
	}

	public Object handle(Request r) throws Exception {
		String type = r.type();
		if (type.endsWith(".CheckUserName")) {
			boolean taken = store.user(r.str("UserName")) != null;
			return result(taken, taken ? "该用户名已注册" : "该用户名可以注册");
		}
		if (type.endsWith(".Sms")) {
			return sms(r);
		}
		if (type.endsWith(".ThirdLogin")) {
			return thirdLogin(r);
		}
		String name = r.str("UserName");
		Store.User user = store.user(name);
		if (name.length() == 0 || r.str("UserPwd").length() == 0) {
			return fail("请输入手机号和密码");
		}
		if (type.endsWith(".Reg")) {
			return register(r, user);
		}
		if (user == null) {
			return fail("用户不存在");
		}
		if (type.endsWith(".SetPwd")) {
			user.pwd = Store.password(r.str("UserPwd"));
			return ok("密码修改成功");
		}
		if (!user.pwd.equals(Store.password(r.str("UserPwd"))) && !user.pwd.equals(Store.md5(r.str("UserPwd")))) {
			return fail("密码错误");
		}
		return loggedIn(user);
	}

	private JSONObject loggedIn(Store.User user) throws Exception {
		return ok().put("User", profile(user, user.id)).put("Tags", tags(user));
	}

	/** Sends a code for BusinessType 1 (register: the number must be free) or 2 (find password: it must be known). */
	private JSONObject sms(Request r) throws Exception {
		String mobile = r.str("Mobile");
		boolean known = store.user(mobile) != null;
		if (!mobile.matches("1\\d{10}")) {
			return fail("请输入正确的手机号");
		}
		if ("1".equals(r.str("BusinessType")) && known) {
			return fail("该手机号已注册");
		}
		if ("2".equals(r.str("BusinessType")) && !known) {
			return fail("该手机号未注册");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		store.smsCodes.put(mobile, code);
		return ok("验证码已发送").put("Code", code);
	}

	private JSONObject register(Request r, Store.User user) throws Exception {
		String name = r.str("UserName");
		if (user != null) {
			return fail("该手机号已注册");
		}
		if (r.has("Code") && !r.str("Code").equals(store.smsCodes.get(name))) {
			return fail("验证码错误");
		}
		user = store.addUser(name, r.str("UserPwd"), r.has("NickName") ? r.str("NickName") : name);
		user.gender = r.num("Gender", 0);
		user.channel = r.str("Channel");
		user.platform = r.num("PlatformSource", 3);
		store.smsCodes.remove(name);
		return ok("注册成功");
	}

	/** Signs in with a QQ (Type 1), Weibo (2) or WeChat (3) account id; the first sign-in creates the user. */
	private JSONObject thirdLogin(Request r) throws Exception {
		if (!r.has("ThirdId")) {
			return fail("第三方账号无效");
		}
		String key = r.num("Type", 0) + ":" + r.str("ThirdId");
		for (Store.User user : store.users.values()) {
			if (key.equals(user.third)) {
				return loggedIn(user);
			}
		}
		Store.User user = store.addUser("", String.valueOf(random.nextLong()), r.has("NickName") ? r.str("NickName") : "用户");
		user.third = key;
		user.photo = r.has("UserPhoto") ? r.str("UserPhoto") : user.photo;
		user.city = r.str("City");
		user.signature = r.str("Signature");
		user.gender = r.num("Gender", 0);
		user.channel = r.str("Channel");
		return loggedIn(user);
	}
}
