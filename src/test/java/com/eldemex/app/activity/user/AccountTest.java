/*
 * Robolectric tests for logging in, automatic login, browsing without an account, third-party
 * login, registration in three steps and password reset, all run against the backend replacement's
 * store. The AccountSupport helpers read saved preferences, the current user id and sent
 * broadcasts, and they wait for pending requests, screen starts, screens finishing and toasts. A
 * flow is followed screen by screen: each click's started intent is captured and turned into the
 * next screen by `next`, which first checks the target class. SMS codes are read straight from the
 * store's `smsCodes` map once requests have drained.
 */
package com.eldemex.app.activity.user;

import static com.eldemex.app.AccountSupport.app;
import static com.eldemex.app.AccountSupport.lastBroadcast;
import static com.eldemex.app.AccountSupport.pref;
import static com.eldemex.app.AccountSupport.type;
import static com.eldemex.app.AccountSupport.userId;
import static com.eldemex.app.AccountSupport.waitForFinish;
import static com.eldemex.app.AccountSupport.waitForRequests;
import static com.eldemex.app.AccountSupport.waitForStart;
import static com.eldemex.app.AccountSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldemex.app.IMService;
import com.eldemex.app.HomeSupport;
import com.eldemex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends HomeSupport.BackendTest {

	/**
	 * The same phone number is used by every test, and each test seeds its own store state for it.
	 */
	private static final String PHONE = "13800000001";

	/** MainActivity opens the login screen from tab A with where="main_tab_addExam". */
	private LoginAc login() {
		// The "where" extra is the only one set, and every test that calls this helper opens the
		// screen the same way.
		Intent intent = new Intent(app(), LoginAc.class).putExtra("where", "main_tab_addExam");
		return Robolectric.buildActivity(LoginAc.class, intent).setup().get();
	}

	/**
	 * The component is asserted first, so a flow that jumps to the wrong screen fails here with
	 * both class names shown, before any setup runs.
	 */
	private <T extends Activity> T next(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		Store.User user = server.store().addUser(PHONE, "secret1", "小明");
		LoginAc screen = login();
		type(screen, R.id.et_phone, PHONE);
		type(screen, R.id.et_pwd, "secret1");
		screen.findViewById(R.id.btn_login).performClick();
		// Login finishes asynchronously, so the checks wait until the screen finishes itself.
		waitForFinish(screen);

		assertEquals(user.id, userId());
		// The nickname is saved under "User", while the phone and the password as typed are saved
		// under "user_info".
		assertEquals("小明", pref("User", "NickName"));
		assertEquals(PHONE, pref("user_info", "userPhone"));
		assertEquals("secret1", pref("user_info", "userPwd"));
		// A successful login also starts the IM service, which shows up as the next started
		// service.
		assertEquals(IMService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
		// the main screen is told to show Home
		assertEquals("2", lastBroadcast("android.intent.action.hanliuquanload").getStringExtra("flag"));
	}

	@Test
	public void autoLoginWithSavedCredentials() throws Exception {
		Store.User user = server.store().addUser(PHONE, "secret1", "小明");
		// Credentials already saved in preferences make the login screen log in by itself, with no
		// click.
		app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("userPhone", PHONE).putString("userPwd", "secret1").commit();
		LoginAc screen = login();
		// The saved phone is filled into the field as soon as the screen is set up.
		assertEquals(PHONE, ((TextView) screen.findViewById(R.id.et_phone)).getText().toString());
		waitForFinish(screen);

		assertEquals(user.id, userId());
		assertEquals(IMService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
		// the credentials stay for the next launch
		assertEquals(PHONE, pref("user_info", "userPhone"));
		assertEquals("secret1", pref("user_info", "userPwd"));
	}

	@Test
	public void justBrowseOpensTheSquare() throws Exception {
		LoginAc screen = login();
		// Tapping the browse link sends a broadcast and finishes the screen without any login
		// request.
		screen.findViewById(R.id.tv_suibian).performClick();
		// Running the main looper's queue lets work posted by the click run before the broadcast
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("suibian", lastBroadcast("android.intent.action.hanliuquansuibiangg").getStringExtra("flag"));
		assertTrue(screen.isFinishing());
		assertEquals(0, userId());
	}

	@Test
	public void thirdPartyLoginShowsCancelled() throws Exception {
		// The user count is taken first, so the test can show that a cancelled authorisation
		// creates no account.
		int users = server.store().users.size();
		LoginAc screen = login();
		// The icon's click ends in the cancellation toast, and the screen stays open.
		screen.findViewById(R.id.iv_log_qq).performClick();
		waitForToast("授权已取消");

		assertFalse(screen.isFinishing());
		assertEquals(0, userId());
		assertEquals(users, server.store().users.size());
	}

	@Test
	public void registerInThreeSteps() throws Exception {
		LoginAc login = login();
		login.findViewById(R.id.tv_kuaisu_reg).performClick();
		RegitAc step1 = next(RegitAc.class, shadowOf(login).getNextStartedActivity());
		type(step1, R.id.et_phone, PHONE);
		step1.findViewById(R.id.btn_next_01).performClick();

		// Step 1 checks the phone with the server before moving on, so the next screen is awaited
		// and not read at once.
		Regit_02Ac step2 = next(Regit_02Ac.class, waitForStart(step1));
		assertEquals("请输入" + PHONE + "收到的短信验证码",
				((TextView) step2.findViewById(R.id.tv_hint_input)).getText().toString());
		// Opening step 2 requests an SMS code, and the store holds it once the requests are done.
		String code = waitForCode(PHONE);
		type(step2, R.id.et_verCode, code);
		step2.findViewById(R.id.btn_next_02).performClick();

		Regit_03Ac step3 = next(Regit_03Ac.class, shadowOf(step2).getNextStartedActivity());
		type(step3, R.id.nickname, "小红");
		type(step3, R.id.et_password, "secret1");
		step3.findViewById(R.id.btn_next_last).performClick();

		Intent toLogin = waitForStart(step3);
		assertEquals(LoginAc.class.getName(), toLogin.getComponent().getClassName());
		Store.User user = server.store().user(PHONE);
		assertEquals("小红", user.nick);
		// Registration stores gender 0.
		assertEquals(0, user.gender);
		// The stored password equals `Store.password` of what was typed, not the typed text
		// itself.
		assertEquals(Store.password("secret1"), user.pwd);
		// A successful registration removes the used SMS code from the store.
		assertNull(server.store().smsCodes.get(PHONE));
		// the login screen logs the new user in with the saved credentials
		LoginAc relogin = next(LoginAc.class, toLogin);
		waitForFinish(relogin);
		assertEquals(user.id, userId());
	}

	@Test
	public void resetAForgottenPassword() throws Exception {
		server.store().addUser(PHONE, "secret1", "小明");
		LoginAc login = login();
		login.findViewById(R.id.tv_wangji_pwd).performClick();
		ForgotPwdAc step1 = next(ForgotPwdAc.class, shadowOf(login).getNextStartedActivity());
		type(step1, R.id.et_phone, PHONE);
		step1.findViewById(R.id.btn_forgot_next).performClick();

		ForgotPwd_02Ac step2 = next(ForgotPwd_02Ac.class, shadowOf(step1).getNextStartedActivity());
		// Here the code is sent only when the send button is pressed.
		step2.findViewById(R.id.btn_send).performClick();
		String code = waitForCode(PHONE);
		assertEquals("验证码已发送至" + PHONE, ((TextView) step2.findViewById(R.id.tv_hint)).getText().toString());
		type(step2, R.id.et_verCode, code);
		type(step2, R.id.et_new_pwd, "newpass1");
		step2.findViewById(R.id.btn_forgot_next_last).performClick();

		waitForToast("修改成功");
		// A successful reset leads back to the login screen, and the store holds the new password
		// in its stored form.
		assertEquals(LoginAc.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Store.password("newpass1"), server.store().user(PHONE).pwd);
	}

	@Test
	public void loginChecksPhoneAndPasswordFirst() throws Exception {
		LoginAc screen = login();
		screen.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_phone, PHONE);
		screen.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void wrongPasswordOrUnknownUserIsRefused() throws Exception {
		server.store().addUser(PHONE, "secret1", "小明");
		LoginAc screen = login();
		type(screen, R.id.et_phone, PHONE);
		type(screen, R.id.et_pwd, "wrong99");
		screen.findViewById(R.id.btn_login).performClick();
		waitForToast("密码错误");
		assertTrue(screen.findViewById(R.id.btn_login).isEnabled());

		type(screen, R.id.et_phone, "13900000009");
		screen.findViewById(R.id.btn_login).performClick();
		waitForToast("用户不存在");
		assertFalse(screen.isFinishing());
		assertEquals(0, userId());
		assertNull(pref("user_info", "userPhone"));
	}

	@Test
	public void wrongSmsCodeStopsRegisterAndReset() throws Exception {
		// This step is opened directly with the phone and sex extras, skipping step 1.
		Intent intent = new Intent(app(), Regit_02Ac.class).putExtra("phone", PHONE).putExtra("sex", 1);
		Regit_02Ac register = Robolectric.buildActivity(Regit_02Ac.class, intent).setup().get();
		String code = waitForCode(PHONE);
		// The typed code is always different from the real one: when the real code is 123456 the
		// test types 654321, and otherwise 123456.
		type(register, R.id.et_verCode, code.equals("123456") ? "654321" : "123456");
		register.findViewById(R.id.btn_next_02).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code shows a toast and starts no next screen.
		assertNull(shadowOf(register).getNextStartedActivity());

		server.store().addUser(PHONE, "secret1", "小明");
		intent = new Intent(app(), ForgotPwd_02Ac.class).putExtra("phone", PHONE);
		ForgotPwd_02Ac reset = Robolectric.buildActivity(ForgotPwd_02Ac.class, intent).setup().get();
		reset.findViewById(R.id.btn_send).performClick();
		waitForRequests();
		type(reset, R.id.et_verCode, "000000");
		type(reset, R.id.et_new_pwd, "newpass1");
		reset.findViewById(R.id.btn_forgot_next_last).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The password is still in its original stored form, so the failed reset changed nothing.
		assertEquals(Store.password("secret1"), server.store().user(PHONE).pwd);
	}

	@Test
	public void resendAsksForANewSmsCode() throws Exception {
		Intent intent = new Intent(app(), Regit_02Ac.class).putExtra("phone", PHONE).putExtra("sex", 1);
		Regit_02Ac register = Robolectric.buildActivity(Regit_02Ac.class, intent).setup().get();
		waitForCode(PHONE);
		// The code from the first request is removed, so the next read can only return the code
		// from the resend.
		server.store().smsCodes.remove(PHONE);
		register.findViewById(R.id.btn_send).performClick();
		String code = waitForCode(PHONE);
		type(register, R.id.et_verCode, code);
		register.findViewById(R.id.btn_next_02).performClick();
		assertEquals(Regit_03Ac.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void takenNameIsRefused() throws Exception {
		server.store().addUser(PHONE, "secret1", "小明");
		// Step 1 is built without an intent, and an already registered phone is refused before any
		// code is sent.
		RegitAc screen = Robolectric.buildActivity(RegitAc.class).setup().get();
		type(screen, R.id.et_phone, PHONE);
		screen.findViewById(R.id.btn_next_01).performClick();
		waitForToast("该用户名已注册");
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/**
	 * Waiting for all pending requests first makes sure the code request has reached the store;
	 * the map gives null for a phone with no code.
	 */
	private String waitForCode(String phone) throws Exception {
		waitForRequests();
		return server.store().smsCodes.get(phone);
	}
}
