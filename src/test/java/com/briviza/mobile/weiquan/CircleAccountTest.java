/*
 * Robolectric tests that drive the account screens against the backend `server` and check both the
 * screen (toasts, flipper page) and the server's store (users, SMS codes). RegisterActivity steps
 * a ViewFlipper through page 0 (phone), page 1 (code) and page 2 (account details). A password
 * reset is the same activity opened from the forgot-password link with the boolean extra "state".
 * askCode and confirmCode walk the first two pages, so each test only varies the phone and the
 * last step.
 */
package com.briviza.mobile.weiquan;

import static com.briviza.mobile.weiquan.CirclePeopleSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.briviza.mobile.weiquan.app.AppContext;
import com.eldemex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Register by phone with an SMS code, the same flow as a password reset, log in, third-party login, settings and my profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleAccountTest extends CircleTestSupport.BackendTest {

	/**
	 * The displayed child index of the register flipper: 0 for the phone, 1 for the code and 2 for
	 * the details, as the tests wait for them in that order.
	 */
	private static int page(RegisterActivity register) {
		return ((ViewFlipper) register.findViewById(R.id.viewflipper)).getDisplayedChild();
	}

	private static void waitForPage(final RegisterActivity register, final int page) throws Exception {
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return page(register) == page;
			}
		});
	}

	/** From the login screen to the register (or reset) screen, the phone typed and the code asked for. */
	private RegisterActivity askCode(int link, String phone) throws Exception {
		// The link id picks register or reset; next then checks that the login screen started
		// RegisterActivity.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		click(login.get(), link);
		RegisterActivity register = next(login.get(), RegisterActivity.class).setup().get();
		type(register, R.id.register_getcode_EditText, phone);
		click(register, R.id.register_getcode_btn);
		return register;
	}

	private void confirmCode(RegisterActivity register, String phone) throws Exception {
		waitForPage(register, 1);
		assertEquals(phone, ((TextView) register.findViewById(R.id.sendcode_number)).getText().toString());
		assertFalse(register.resendView.isEnabled());
		// Types the code the server stored for this phone, so a right code needs no knowledge of
		// how codes are made.
		type(register, R.id.sendcode_EditText, server.store().smsCodes.get(phone));
		click(register, R.id.sendcode_btn);
		waitForPage(register, 2);
	}

	@Test
	public void registerByPhoneWithTheSmsCode() throws Exception {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		click(login.get(), R.id.login_register_text);
		RegisterActivity register = next(login.get(), RegisterActivity.class).setup().get();
		type(register, R.id.register_getcode_EditText, "13812345678");
		click(register, R.id.register_getcode_btn);
		confirmCode(register, "13812345678");
		type(register, R.id.registerCom_username, "新来的");
		type(register, R.id.registerCom_password, "secret1");
		type(register, R.id.registerCom_confirm_password, "secret1");
		click(register, R.id.register_complete);
		waitFinishing(register);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// The store keeps Store.password of the typed text, not the text itself.
		Store.User user = server.store().user("13812345678");
		assertEquals("新来的", user.nick);
		assertEquals(Store.password("secret1"), user.pwd);
		// A finished registration leaves the new user logged in under the server's user id.
		assertEquals(String.valueOf(user.id), AppContext.getInstance().getUserId());
		// Pausing and resuming the login screen makes it finish once a user is logged in.
		login.pause().resume();
		assertTrue(login.get().isFinishing());
	}

	@Test
	public void resetThePasswordWithStateThenLogIn() throws Exception {
		RegisterActivity reset = askCode(R.id.login_find_password_text, WANG);
		assertTrue(reset.getIntent().getBooleanExtra("state", false));
		confirmCode(reset, WANG);
		// In reset mode the username field is hidden and only the new password is asked for.
		assertEquals(View.GONE, reset.findViewById(R.id.registerCom_username).getVisibility());
		type(reset, R.id.registerCom_password, "new-pass");
		type(reset, R.id.registerCom_confirm_password, "new-pass");
		click(reset, R.id.register_complete);
		waitFinishing(reset);
		assertEquals("密码已重设，请用新密码登录", ShadowToast.getTextOfLatestToast());
		assertEquals(Store.password("new-pass"), server.store().user(WANG).pwd);
		// A reset does not log in; the new password only works through a separate login.
		assertFalse(loggedIn());

		logIn(WANG, "new-pass");
		assertEquals("圈主小王", AppContext.getInstance().getUser().getNick_name());
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		logIn(LI, LI_PASSWORD);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(id(server, LI)), AppContext.getInstance().getUserId());
		assertEquals("摄影阿丽", AppContext.getInstance().getUser().getNick_name());
	}

	@Test
	public void thirdPartyLoginAnswersCancelled() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Clicks by visible text. Both providers answer cancelled here, and neither logs in nor
		// closes the login screen.
		CircleTestSupport.click(login, "QQ");
		assertEquals("QQ登录已取消", ShadowToast.getTextOfLatestToast());
		CircleTestSupport.click(login, "微信");
		assertEquals("微信登录已取消", ShadowToast.getTextOfLatestToast());
		assertFalse(loggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void settingsOpenMyProfileAndLogOut() throws Exception {
		logIn(WANG, WANG_PASSWORD);
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		CircleTestSupport.click(settings.get(), "我的资料");
		UserDetailActivity detail = next(settings.get(), UserDetailActivity.class).setup().get();
		assertEquals("圈主小王", ((TextView) detail.findViewById(R.id.user_detail_nick)).getText().toString());
		// type casts to EditText, so the nick shown at 415 is read from an editable field.
		type(detail, R.id.user_detail_nick, "老王");
		type(detail, R.id.user_detail_signature, "拍照，读书");
		CircleTestSupport.click(detail, "保存");
		waitFinishing(detail);
		assertEquals("老王", server.store().user(WANG).nick);
		assertEquals("拍照，读书", server.store().user(WANG).signature);
		assertEquals("老王", AppContext.getInstance().getUser().getNick_name());

		// After the profile screen closes, settings resumes; logging out hides its own row, and
		// the profile row then leads to login.
		settings.pause().resume();
		CircleTestSupport.click(settings.get(), "退出登录");
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertFalse(loggedIn());
		assertFalse(CircleTestSupport.shows(settings.get(), "退出登录"));
		CircleTestSupport.click(settings.get(), "我的资料");
		next(settings.get(), LoginActivity.class);
	}

	@Test
	public void aWrongCodeKeepsTheCodePage() throws Exception {
		RegisterActivity register = askCode(R.id.login_register_text, "13812345678");
		waitForPage(register, 1);
		// Any code other than the stored one is refused with a toast, and the flipper stays on
		// page 1.
		type(register, R.id.sendcode_EditText, "000000");
		click(register, R.id.sendcode_btn);
		waitForToast("验证码错误");
		assertEquals(1, page(register));
	}

	@Test
	public void aPhoneWithAnySecondDigitFromThreeToNineGetsACode() throws Exception {
		// A number starting with 17 is also accepted and gets a stored code.
		RegisterActivity register = askCode(R.id.login_register_text, "17712345678");
		waitForPage(register, 1);
		assertTrue(server.store().smsCodes.containsKey("17712345678"));
	}

	@Test
	public void aTakenPhoneOrAnUnknownOneGetsNoCode() throws Exception {
		// LI is already registered, so registering it is refused; the reset of an unknown number
		// is refused too. Both stay on page 0, and neither phone gets a code.
		RegisterActivity register = askCode(R.id.login_register_text, LI);
		waitForToast("该手机号已注册");
		assertEquals(0, page(register));
		RegisterActivity reset = askCode(R.id.login_find_password_text, "13800000009");
		waitForToast("该手机号未注册");
		assertEquals(0, page(reset));
		assertFalse(server.store().smsCodes.containsKey(LI));
		assertFalse(server.store().smsCodes.containsKey("13800000009"));
	}

	@Test
	public void aBadPhoneOrPasswordPairIsRefusedOnTheScreen() throws Exception {
		RegisterActivity register = askCode(R.id.login_register_text, "1234");
		// A malformed number is refused on the screen itself, so the toast is checked at once
		// without waiting.
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_getcode_EditText, "13812345678");
		click(register, R.id.register_getcode_btn);
		confirmCode(register, "13812345678");
		type(register, R.id.registerCom_username, "新来的");
		type(register, R.id.registerCom_password, "a1");
		type(register, R.id.registerCom_confirm_password, "a2");
		click(register, R.id.register_complete);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// Back from page 2 returns to the code page instead of closing the activity.
		register.onBackPressed();
		assertEquals(1, page(register));
		assertFalse(register.isFinishing());
		// A mismatched password pair never reaches the server, so no user exists for this phone.
		assertEquals(null, server.store().user("13812345678"));
	}

	@Test
	public void aWrongPasswordDoesNotLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account_EditText, WANG);
		type(login, R.id.login_password_EditText, "not-it");
		click(login, R.id.login_btn);
		waitForToast("密码错误");
		assertFalse(loggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void anEmptyNickIsNotSaved() throws Exception {
		logIn(WANG, WANG_PASSWORD);
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		// A nick of a single space counts as empty, and the stored nick is unchanged.
		type(detail, R.id.user_detail_nick, " ");
		CircleTestSupport.click(detail, "保存");
		waitForToast("昵称不能为空");
		assertEquals("圈主小王", server.store().user(WANG).nick);
		assertFalse(detail.isFinishing());
	}
}
