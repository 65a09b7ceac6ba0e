/*
 * Robolectric tests for the person center, the profile and nickname, the avatar upload, tags,
 * visitors, the black list, settings and logout, the live list, and invitations. The
 * PersonTestSupport base supplies the store, login, screen starting, following a started intent to
 * its screen, activity results and waits. Each test seeds the store, opens a screen, drives clicks
 * or callbacks, and asserts on views, toasts, preferences, broadcasts and the store's objects.
 */
package com.eldemex.app.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.MenuAboutEldeMexActivity;
import com.eldemex.app.activity.social.MyHomePage;
import com.eldemex.app.activity.square.LiveActivity;
import com.eldemex.app.activity.square.PlayActivity;
import com.eldemex.app.activity.user.BlackListAc;
import com.eldemex.app.activity.user.DialogAc;
import com.eldemex.app.activity.user.MessageBoxAc;
import com.eldemex.app.activity.user.ModifyName;
import com.eldemex.app.activity.user.MyFangKeAc;
import com.eldemex.app.activity.user.MyTagsAc;
import com.eldemex.app.activity.user.PersonDataAc;
import com.eldemex.app.activity.user.SetupAc;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person center, profile, visitors, settings, black list, live TV and invitations. */
public class PersonCenterTest extends PersonTestSupport {

	@Test
	public void personCenterCountsNewItemsAndAVisitResetsTheVisitors() throws Exception {
		// `login` adds the user and logs them in, returning the store's user object that the later
		// checks read.
		Store.User me = login("13800000001", "小明");
		Store.User fan = store.addUser("13800000002", "pw", "小红");
		store.addComment(store.addArticle(3, me.id, 0, "我的帖子", "内容"), fan.id, "好看");
		// A visit record from the fan to me shows up as one new visitor.
		store.link(store.visits, fan.id, me.id);
		MessageBoxAc box = start(MessageBoxAc.class, new Intent());
		waitForText(box, R.id.tv_wodefk_num, "1");
		// The fan's comment on my post makes the second counter show one, while the third counter
		// stays hidden.
		assertEquals("1", text(box, R.id.tv_wodetz_num));
		assertFalse(visible(box, R.id.tv_wocanyudetz_num));

		box.findViewById(R.id.rl_my_fangke).performClick();
		// Opening the visitors list is the visit that clears the visitor count.
		MyFangKeAc visitors = follow(next(box), MyFangKeAc.class);
		waitForRows((ListView) visitors.findViewById(R.id.lv_my_fk), 1);
		// A fresh message box shows the visitor badge gone while the post count is still one.
		MessageBoxAc again = start(MessageBoxAc.class, new Intent());
		waitForText(again, R.id.tv_wodetz_num, "1");
		assertFalse(visible(again, R.id.tv_wodefk_num));
	}

	@Test
	public void profileShowsNameAndPointsAndTheNicknameChanges() throws Exception {
		Store.User me = login("13800000001", "小明");
		// The points are set on the store object directly, and the profile shows them with the "分"
		// suffix.
		me.integral = 25;
		MessageBoxAc box = start(MessageBoxAc.class, new Intent());
		box.findViewById(R.id.rl_person_page).performClick();
		PersonDataAc data = follow(next(box), PersonDataAc.class);
		waitForText(data, R.id.tv_jifen, "25分");
		waitForText(data, R.id.tv_uname, "小明");

		data.findViewById(R.id.user_name).performClick();
		ModifyName rename = follow(next(data), ModifyName.class);
		((EditText) rename.findViewById(R.id.editText1)).setText("大明");
		rename.findViewById(R.id.issuesubmit).performClick();
		waitForToast("修改成功");
		// The new nickname is checked on the store's user, and the rename screen closes itself on
		// success.
		assertEquals("大明", me.nick);
		assertTrue(rename.isFinishing());
	}

	@Test
	public void aBlankNicknameIsRefused() throws Exception {
		Store.User me = login("13800000001", "小明");
		ModifyName rename = start(ModifyName.class, new Intent().putExtra("name", "小明"));
		((EditText) rename.findViewById(R.id.editText1)).setText("   ");
		rename.findViewById(R.id.issuesubmit).performClick();
		assertEquals("请填写修改名称", ShadowToast.getTextOfLatestToast());
		assertEquals("小明", me.nick);
		assertFalse(rename.isFinishing());
	}

	@Test
	public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
		final Store.User me = login("13800000001", "小明");
		PersonDataAc data = start(PersonDataAc.class, new Intent().putExtra("userId", me.id));
		data.findViewById(R.id.civ_avttar).performClick();
		// The second item of the chooser dialog picks the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The first result gives back the chosen picture, and the second answer, with no data,
		// returns the crop request the screen then starts.
		answer(data, Activity.RESULT_OK, new Intent().setData(picture("me.jpg", Color.RED)));
		Intent crop = answer(data, Activity.RESULT_OK, null);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop is asked not to return its data in the result intent.
		assertFalse(crop.getBooleanExtra("return-data", true));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The stored photo must point into the server's uploads and also equal the avatar
				// the application holds.
				return me.photo.startsWith(BackendServer.UPLOADS) && me.photo.equals(HLApplication.getInstance().getAvatar());
			}
		});
		// Exactly one upload reaches the store.
		assertTrue(store.uploads.size() == 1);
	}

	@Test
	public void aTagAddedOnMyTagsIsKept() throws Exception {
		final Store.User me = login("13800000001", "小明");
		addsTheTagOnMyTags(me);
	}

	@Test
	public void aTagIsAddedWhenNoTagsAreStoredYet() throws Exception {
		Store.User me = login("13800000001", "小明");
		// a failed login leaves no tags stored
		RuntimeEnvironment.getApplication().getSharedPreferences("Tags", 0).edit().remove("Tag").commit();
		addsTheTagOnMyTags(me);
	}

	@Test
	public void visitorsAreListedAndOpenTheirPages() throws Exception {
		Store.User me = login("13800000001", "小明");
		Store.User fan = store.addUser("13800000002", "pw", "小红");
		store.link(store.visits, fan.id, me.id);
		MyFangKeAc visitors = start(MyFangKeAc.class, new Intent());
		ListView list = (ListView) visitors.findViewById(R.id.lv_my_fk);
		waitForRows(list, 1);
		View row = row(list, 0);
		assertEquals("小红", ((TextView) row.findViewById(R.id.tv_uname)).getText().toString());
		row.findViewById(R.id.iv_avttar).performClick();
		Intent page = next(visitors);
		assertEquals(MyHomePage.class.getName(), page.getComponent().getClassName());
		assertEquals(fan.id, page.getIntExtra("userID", 0));
	}

	@Test
	public void aBlockedUserIsRestoredFromTheBlackList() throws Exception {
		Store.User me = login("13800000001", "小明");
		Store.User foe = store.addUser("13800000003", "pw", "小黑");
		store.link(store.blocks, me.id, foe.id);
		SetupAc setup = start(SetupAc.class, new Intent());
		setup.findViewById(R.id.rl_blacklist).performClick();
		BlackListAc black = follow(next(setup), BlackListAc.class);
		ListView list = (ListView) black.findViewById(R.id.xlv_black);
		waitForRows(list, 1);
		View row = row(list, 0);
		assertEquals("小黑", ((TextView) row.findViewById(R.id.tv_uname)).getText().toString());

		// The long press is called directly at the header count, which is the position of the
		// first data row.
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getHeaderViewsCount(), 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.cancel_attention).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("还原拉黑？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
		confirm.findViewById(R.id.submit).performClick();
		waitForToast("还原成功");
		// Restoring the user empties the store's block list and the screen's list.
		assertTrue(store.blocks.isEmpty());
		assertEquals(0, rows(list));
	}

	/** Adds "演员A" through My tags' add button and dialog; the server then holds it. */
	private void addsTheTagOnMyTags(Store.User me) throws Exception {
		MyTagsAc tags = start(MyTagsAc.class, new Intent());
		ViewGroup line = (ViewGroup) tags.findViewById(R.id.ll_tags);
		// The last child in the tag line is the add button.
		line.getChildAt(line.getChildCount() - 1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.person_label)).setText("演员A");
		dialog.findViewById(R.id.submit).performClick();
		waitForToast("添加成功");
		// The tag is checked in the store user's tag map.
		assertTrue(me.tags.containsKey("演员A"));
	}

	@Test
	public void anEmptyBlackListIsLoadedAgainOnRefresh() throws Exception {
		Store.User me = login("13800000001", "小明");
		BlackListAc black = start(BlackListAc.class, new Intent());
		waitForToast("黑名单为空");
		store.link(store.blocks, me.id, store.addUser("13800000003", "pw", "小黑").id);
		// Calling `onRefresh` directly reloads the list, so the block added after the empty load
		// becomes a row.
		black.onRefresh();
		waitForRows((ListView) black.findViewById(R.id.xlv_black), 1);
	}

	@Test
	public void settingsShowAboutAndLogOutClearsTheSession() throws Exception {
		login("13800000001", "小明");
		MessageBoxAc box = start(MessageBoxAc.class, new Intent());
		box.findViewById(R.id.rl_set).performClick();
		SetupAc setup = follow(next(box), SetupAc.class);
		setup.findViewById(R.id.rl_about).performClick();
		MenuAboutEldeMexActivity about = follow(next(setup), MenuAboutEldeMexActivity.class);
		assertTrue(text(about, R.id.versionTextView).startsWith("版本号:"));

		setup.findViewById(R.id.rl_exit).performClick();
		// The positive button confirms the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, HLApplication.getInstance().getUserId());
		// Logout empties "user_info" and leaves no user id under "User".
		assertTrue(setup.getSharedPreferences("user_info", 0).getAll().isEmpty());
		assertEquals(0, setup.getSharedPreferences("User", 0).getInt("UserId", 0));
		boolean told = false;
		// Every sent broadcast is scanned, because other broadcasts may have been sent after the
		// logout one.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "android.intent.action.eldemexLoginOut".equals(sent.getAction()) && "1".equals(sent.getStringExtra("flag"));
		}
		assertTrue(told);
		// Both the message box and the settings screen finish.
		assertTrue(box.isFinishing());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void liveListPlaysAProgramme() throws Exception {
		login("13800000001", "小明");
		MessageBoxAc box = start(MessageBoxAc.class, new Intent());
		// This row opens the live list.
		box.findViewById(R.id.rl_my_tongxunlu).performClick();
		LiveActivity live = follow(next(box), LiveActivity.class);
		assertTrue(visible(live, R.id.live_title));
		ListView list = (ListView) live.findViewById(R.id.live_listview);
		// The first of the three rows holds the programme's name and its trailer text.
		waitForRows(list, 3);
		View row = row(list, 0);
		assertEquals("音乐直播间", ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
		assertEquals("节目预告：\n每晚八点音乐直播", ((TextView) row.findViewById(R.id.trailer_txt)).getText().toString());

		row.findViewById(R.id.play_img).performClick();
		PlayActivity play = follow(next(live), PlayActivity.class);
		// The play screen gives the programme's stream URI to the VideoView.
		assertEquals("http://video.app.example/live/1.m3u8",
				shadowOf((VideoView) play.findViewById(R.id.play_video)).getVideoURIString());
	}

	@Test
	public void friendsAreInvitedBySmsAndQqIsNotAvailable() throws Exception {
		// With a phone extra, the SMS option builds an SMSTO intent addressed to that number, and
		// its body contains the app link.
		DialogAc invite = start(DialogAc.class, new Intent().putExtra("phone", "13900000000"));
		invite.findViewById(R.id.tv_dx_invitation).performClick();
		Intent sms = next(invite);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000000", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("www.circle-app.example"));

		// Without a phone extra, the second option's click ends in an error toast.
		DialogAc qq = start(DialogAc.class, new Intent());
		qq.findViewById(R.id.tv_qq_invitation).performClick();
		waitForToast("onError QQ is not available");
	}
}
