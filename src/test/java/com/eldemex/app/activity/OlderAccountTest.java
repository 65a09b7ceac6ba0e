/*
 * Tests of the older log in, register and change-password screens, driven through their widgets,
 * with store() used both to seed users and to check what the requests wrote. Actions that reach
 * the backend answer off the main thread, so the tests wait for the screen to finish, for a toast
 * or for a code. Refusals that need no request are read from the latest toast straight after the
 * click. Session state is read from User.getInstance(), and the last broadcast the application
 * sent shows what the other screens were told.
 */
package com.eldemex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldemex.app.R;
import com.eldemex.app.activity.user.ForgotPwdAc;
import com.eldemex.app.data.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Store;

/** The older log in, register and change-password screens against the backend replacement. */
public class OlderAccountTest extends OlderSupport {

	@Test
	public void logInFillsTheSessionAndTellsTheOtherScreens() throws Exception {
		// The stored user's id is kept so the session's UserId can be compared with the id the
		// store assigned.
		Store.User me = store().addUser("13700000001", "secret", "小明");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.loginUserName, "13700000001");
		type(login, R.id.loginUserPwd, "secret");
		click(login, R.id.loginBtn);
		// Waiting for the screen to finish, not for a fixed time, lets the login answer arrive
		// before the session is read.
		waitForFinish(login);

		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals(me.id, User.getInstance().UserId);
		assertEquals("小明", User.getInstance().NickName);
		assertEquals("13700000001", User.getInstance().account);
		// Only the last broadcast is checked, so any broadcast sent after the login one would fail
		// this assertion.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("android.intent.action.hanliuquanload", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void logInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		store().addUser("13700000001", "secret", "小明");
		LoginActivity login = start(LoginActivity.class);
		// Both empty-field toasts are read without waiting, so these checks finish inside the
		// click; the name is checked before the password.
		click(login, R.id.loginBtn);
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.loginUserName, "13700000001");
		click(login, R.id.loginBtn);
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());

		// Only the wrong password reaches the backend, so this case waits for its toast instead of
		// reading it at once.
		type(login, R.id.loginUserPwd, "wrong");
		click(login, R.id.loginBtn);
		waitForToast("用户名或密码不正确");
		assertFalse(login.isFinishing());
		// UserId still at -1 shows the refused login stored no session.
		assertEquals(-1, User.getInstance().UserId);
	}

	@Test
	public void forgotPasswordOpensTheResetScreen() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.forgetPwd);
		// Only the started intent's component is checked; the reset screen itself is never built.
		assertEquals(ForgotPwdAc.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerWithTheSmsCodeCreatesTheAccountAndLogsIn() throws Exception {
		Register1_Activity first = start(Register1_Activity.class);
		type(first, R.id.register1UserName, "13700000002");
		type(first, R.id.register1Pwd, "pass123");
		// The handler is called directly with a null view, so it has to work without its argument.
		first.nextBtn(null);
		// step two starts with the number and password of step one
		final Register2_Activity register = Robolectric.buildActivity(Register2_Activity.class,
				shadowOf(first).getNextStartedActivity()).setup().get();
		click(register, R.id.registerMainGetTestNumBtn);
		// The screen's code is set by the SMS request's answer; once it arrives it must equal the
		// code the store issued for this number.
		waitForCode(register);
		assertEquals(store().smsCodes.get("13700000002"), register.code);

		type(register, R.id.registerMainTestNum, register.code);
		click(register, R.id.registerMainBundleMobile);
		waitForFinish(register);

		Store.User me = store().user("13700000002");
		// The store keeps an MD5 hash, so the plain password typed in step one is hashed for the
		// comparison.
		assertEquals(Store.md5("pass123"), me.pwd);
		assertEquals(me.id, User.getInstance().UserId);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// After registration the last broadcast carries flag "1"; its action is not checked here.
		assertEquals("1", sent.get(sent.size() - 1).getStringExtra("flag"));
	}

	@Test
	public void registerRefusesAWrongCodeAndATakenNumber() throws Exception {
		// Started without step one's intent, so number and password are typed on this screen
		// itself.
		Register2_Activity register = start(Register2_Activity.class);
		type(register, R.id.registerMainMobileNum, "13700000002");
		type(register, R.id.register2Pwd, "pass123");
		click(register, R.id.registerMainGetTestNumBtn);
		waitForCode(register);
		type(register, R.id.registerMainTestNum, "wrong");
		click(register, R.id.registerMainBundleMobile);
		// The wrong code is read as the latest toast straight after the click, so the code is
		// compared without a request.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		store().addUser("13700000003", "x", "taken");
		register = start(Register2_Activity.class);
		type(register, R.id.registerMainMobileNum, "13700000003");
		type(register, R.id.register2Pwd, "pass123");
		click(register, R.id.registerMainGetTestNumBtn);
		// For a taken number no code ever arrives, so the test waits for the request to end
		// instead of for a code.
		waitForRequest();
		click(register, R.id.registerMainBundleMobile);
		assertEquals("验证码发送失败，请重试!", ShadowToast.getTextOfLatestToast());
		// Neither the screen nor the store holds a code for the taken number.
		assertNull(register.code);
		assertNull(store().smsCodes.get("13700000003"));
	}

	@Test
	public void changePasswordStoresTheNewOne() throws Exception {
		store().addUser("13700000001", "secret", "小明");
		logIn("13700000001", "secret");
		LoginModifyPwdActivity modify = start(LoginModifyPwdActivity.class);
		type(modify, R.id.oldpwsEditText, "secret");
		type(modify, R.id.newpwsEditText, "newer");
		click(modify, R.id.loginModifyPwdLoginBtn);
		waitForFinish(modify);

		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Store.md5("newer"), store().user("13700000001").pwd);
		// The session keeps the new password in plain text while the store holds only its hash.
		assertEquals("newer", User.getInstance().password);
	}

	@Test
	public void changePasswordChecksTheOldOneFirst() throws Exception {
		store().addUser("13700000001", "secret", "小明");
		logIn("13700000001", "secret");
		LoginModifyPwdActivity modify = start(LoginModifyPwdActivity.class);
		// The checks run in this order: empty old password, wrong old password, then empty new
		// password; each toast is read straight after its click, so none of them may wait for a
		// request.
		click(modify, R.id.loginModifyPwdLoginBtn);
		assertEquals("请输入旧密码!", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.oldpwsEditText, "guess");
		type(modify, R.id.newpwsEditText, "newer");
		click(modify, R.id.loginModifyPwdLoginBtn);
		assertEquals("您输入的旧密码错误!", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.oldpwsEditText, "secret");
		type(modify, R.id.newpwsEditText, "");
		click(modify, R.id.loginModifyPwdLoginBtn);
		assertEquals("请输入新密码!", ShadowToast.getTextOfLatestToast());

		assertFalse(modify.isFinishing());
		// After all three refusals the stored hash is still that of the original password.
		assertEquals(Store.md5("secret"), store().user("13700000001").pwd);
	}

	/**
	 * Polls until the SMS answer has set the screen's code; waitFor fails the test after ten
	 * seconds if it never does.
	 */
	private static void waitForCode(final Register2_Activity register) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return register.code != null;
			}
		});
	}
}
