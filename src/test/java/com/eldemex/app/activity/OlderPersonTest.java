/*
 * Tests of the older feedback, settings, fan and follow screens, with follow links seeded in the
 * store before logging in. Successes are checked in the store after a toast; failures are forced
 * by stopping the server, after which the tests check that the screen stays open, that a change is
 * taken back, or that the retry screen opens. Rows are read as text through the inherited list
 * helpers.
 */
package com.eldemex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.eldemex.app.R;
import com.eldemex.app.data.PersonInterestData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Store;

/** The older feedback screen and the follow and fan lists against the backend replacement. */
public class OlderPersonTest extends OlderSupport {

	@Test
	public void feedbackIsStoredUnderTheLoggedInUser() throws Exception {
		Store.User me = store().addUser("13700000001", "secret", "小明");
		logIn("13700000001", "secret");
		MenuFeedBackActivity feedback = start(MenuFeedBackActivity.class);
		type(feedback, R.id.menuFeedBackText, "希望多一些直播");
		click(feedback, R.id.feedBackIssue);
		waitForFinish(feedback);

		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		// Feedback is stored as the user id, a space and the text, and this must be the only
		// entry.
		assertEquals(Arrays.asList(me.id + " 希望多一些直播"), store().feedback);
	}

	@Test
	public void feedbackNeedsTextAndStaysOpenWhenTheRequestFails() throws Exception {
		MenuFeedBackActivity feedback = start(MenuFeedBackActivity.class);
		click(feedback, R.id.feedBackIssue);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		// the server refuses blank feedback: the screen stays open and says so
		type(feedback, R.id.menuFeedBackText, " ");
		click(feedback, R.id.feedBackIssue);
		waitForToast("反馈失败");
		assertFalse(feedback.isFinishing());

		// With the server stopped the request itself fails; the test waits for it to end, and
		// nothing is stored.
		server.stop();
		type(feedback, R.id.menuFeedBackText, "hello");
		click(feedback, R.id.feedBackIssue);
		waitForRequest();
		assertFalse(feedback.isFinishing());
		assertTrue(store().feedback.isEmpty());
	}

	@Test
	public void backOnTheSettingsAsksToLogOutAndWaitsForTheAnswer() throws Exception {
		store().addUser("13700000001", "secret", "小明");
		logIn("13700000001", "secret");
		PersonSetActivity settings = start(PersonSetActivity.class);
		// Both halves of the back key are sent; the dialog must show while the screen stays open
		// until it is answered.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void fanListShowsMyFansAndFollowsOneBack() throws Exception {
		Store.User me = store().addUser("13700000001", "secret", "小明");
		Store.User fan1 = store().addUser("13700000002", "x", "阿花");
		Store.User fan2 = store().addUser("13700000003", "x", "阿草");
		// Both fans follow the user and the user already follows 阿草 back; 阿草 is listed first, so
		// row 1 is 阿花, still not followed back.
		store().link(store().follows, fan1.id, me.id);
		store().link(store().follows, fan2.id, me.id);
		store().link(store().follows, me.id, fan2.id);
		logIn("13700000001", "secret");

		PersonMyFunActivity fans = start(PersonMyFunActivity.class);
		ListView list = list(fans);
		// Both rows show the same follow label, whether or not the user already follows that fan.
		assertEquals(Arrays.asList("阿草 关注", "阿花 关注"), rows(list));

		row(list, 1).findViewById(R.id.personMyFunListViewItmAddFun).performClick();
		waitForToast("操作成功");
		assertTrue(store().follows(me.id, fan1.id));
	}

	@Test
	public void aFollowThatFailsIsTakenBack() throws Exception {
		Store.User me = store().addUser("13700000001", "secret", "小明");
		Store.User fan = store().addUser("13700000002", "x", "阿花");
		store().link(store().follows, fan.id, me.id);
		logIn("13700000001", "secret");
		PersonMyFunActivity fans = start(PersonMyFunActivity.class);
		ListView list = list(fans);

		// With the server stopped the follow request fails, and the row's status must be back at
		// 0.
		server.stop();
		row(list, 0).findViewById(R.id.personMyFunListViewItmAddFun).performClick();
		waitForToast("操作失败");
		assertEquals(0, ((PersonInterestData) rowAdapter(list).getItem(0)).getStatus());
	}

	@Test
	public void followListShowsWhomIFollow() throws Exception {
		Store.User me = store().addUser("13700000001", "secret", "小明");
		Store.User star = store().addUser("13700000002", "x", "阿花");
		// A third user who is not followed must not appear in the list.
		store().addUser("13700000003", "x", "阿草");
		store().link(store().follows, me.id, star.id);
		logIn("13700000001", "secret");

		PersonMyAttentionActivity follows = start(PersonMyAttentionActivity.class);
		assertEquals(Arrays.asList("阿花"), rows(list(follows)));
	}

	@Test
	public void aListWhoseRequestFailsOpensTheNetworkErrorScreen() throws Exception {
		// The server is stopped before the screen starts, so its first list request fails and the
		// retry screen opens.
		server.stop();
		PersonMyFunActivity fans = start(PersonMyFunActivity.class);
		waitForRequest();
		Intent next = shadowOf(fans).getNextStartedActivity();
		assertEquals(NetWorkingWrongActivity.class.getName(), next.getComponent().getClassName());
	}
}
