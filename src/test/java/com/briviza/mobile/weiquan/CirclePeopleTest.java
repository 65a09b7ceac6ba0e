/*
 * Drives the people screens of the circle part against a backend server that is restarted for each
 * test: a user's page, a chat of letters with one user, the letter inbox and the contact screen.
 * Each test seeds the server's CircleStore or logs a seeded user in through the
 * CirclePeopleSupport helpers. It then builds the activity with Robolectric and polls the visible
 * texts, the list adapter or the started intents until the expected state shows. The helpers at
 * the top wrap the ChatActivity setup and its adapter, so several tests read the letters the same
 * way.
 */
package com.briviza.mobile.weiquan;

import static com.briviza.mobile.weiquan.CirclePeopleSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.bean.ChatModel;
import com.eldemex.app.MainTabsActivity;
import com.eldemex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.weiquan.CircleStore;

/** A user's page, letters with one user, the letter inbox, the contact text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CirclePeopleTest extends CircleTestSupport.BackendTest {

	/**
	 * The store of the server started for this test; the server is new for each test, so this is
	 * fetched again in every setUp.
	 */
	private CircleStore data;

	@Before
	public void setUp() throws Exception {
		// JUnit runs the inherited startBackend before this method, so server is already running
		// when its store is read.
		data = data(server);
	}

	/**
	 * Opens a chat with LI and carries the same two extras that a user's page is shown to pass:
	 * the id as a string and the nickname.
	 */
	private ChatActivity chatWithLi() {
		Intent intent = new Intent(AppContext.getInstance().getContext(), ChatActivity.class);
		intent.putExtra("friend_user_id", String.valueOf(id(server, LI)));
		intent.putExtra("friend_nick_name", "摄影阿丽");
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	/**
	 * Reads the letters from the list's adapter rather than from the screen, so the count covers
	 * every loaded letter and not only the rows on screen.
	 */
	private static List<ChatModel> letters(ChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.chat_listView);
		return ((com.briviza.mobile.weiquan.adapter.ChatAdapter) list.getAdapter()).getItems();
	}

	/**
	 * Waits for an exact count, so a list that grows past it never matches and waitFor fails after
	 * its ten-second limit.
	 */
	private static void waitForLetters(final ChatActivity chat, final int count) throws Exception {
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return letters(chat).size() == count;
			}
		});
	}

	@Test
	public void aUsersPageShowsTheirPostsAndOpensLetters() throws Exception {
		logIn(WANG, WANG_PASSWORD);
		Intent intent = new Intent(AppContext.getInstance().getContext(), PersonalActivity.class);
		intent.putExtra("userId", String.valueOf(id(server, LI)));
		PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
		waitForText(page, "晨光里的老街");
		assertTrue(CircleTestSupport.shows(page, "摄影阿丽"));
		assertTrue(CircleTestSupport.shows(page, "用镜头记录生活"));
		assertTrue(CircleTestSupport.shows(page, "周末早起拍的老街，光线刚好。"));

		// The clicked post is expected to be the first say in the store's iteration order, and its
		// id must reach DetailActivity as a string.
		clickRow((ListView) page.findViewById(android.R.id.list), "晨光里的老街");
		Intent detail = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals("com.briviza.mobile.weiquan.DetailActivity", detail.getComponent().getClassName());
		assertEquals(data.says.values().iterator().next().id + "", detail.getStringExtra("sayId"));

		CircleTestSupport.click(page, "私信");
		Intent chat = next(page, ChatActivity.class).getIntent();
		assertEquals(String.valueOf(id(server, LI)), chat.getStringExtra("friend_user_id"));
		assertEquals("摄影阿丽", chat.getStringExtra("friend_nick_name"));
	}

	@Test
	public void lettersShowHistorySendAndLoadOlderOnScroll() throws Exception {
		int wang = id(server, WANG);
		int li = id(server, LI);
		// Seeds twelve letters numbered 1 to 12 and swaps the two users' roles on each step, so
		// both directions of the chat appear.
		for (int i = 1; i <= 12; i++) {
			data.addNote(data.letters, i % 2 == 0 ? wang : li, i % 2 == 0 ? li : wang, 0, "第" + i + "封");
		}
		logIn(WANG, WANG_PASSWORD);
		ChatActivity chat = chatWithLi();
		// The first page holds the newest ten of the twelve: indexes 0 to 9 are letters 3 to 12,
		// with the oldest at the top.
		waitForLetters(chat, 10);
		assertEquals("第3封", letters(chat).get(0).getText());
		assertEquals("第12封", letters(chat).get(9).getText());
		assertTrue(CircleTestSupport.shows(chat, "摄影阿丽"));

		ListView list = (ListView) chat.findViewById(R.id.chat_listView);
		// Selecting the top row and reporting an idle scroll asks the chat for older letters; the
		// two missing ones then bring the count to 12, with letter 1 at index 0.
		list.setSelection(0);
		chat.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForLetters(chat, 12);
		assertEquals("第1封", letters(chat).get(0).getText());

		type(chat, R.id.chat_msg_EditText, "晚上一起拍照吗");
		click(chat, R.id.chat_send_btn);
		// The sent text is checked without waiting, so the chat must append it at index 12 before
		// the server stores it; the wait below then sees the thirteenth note arrive.
		assertEquals("晚上一起拍照吗", letters(chat).get(12).getText());
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return data.letters.size() == 13;
			}
		});
		CircleStore.Note sent = data.letters.get(12);
		assertEquals("晚上一起拍照吗", sent.text);
		assertEquals(wang, sent.from);
		assertEquals(li, sent.to);
	}

	@Test
	public void theInboxListsEachConversationAndOpensIt() throws Exception {
		int wang = id(server, WANG);
		int li = id(server, LI);
		int zhao = server.store().addUser("13700000001", "pw", "路人赵").id;
		// Three letters in two conversations of LI: one with zhao and two with WANG, where the
		// reply 好啊 is added last.
		data.addNote(data.letters, zhao, li, 0, "你好");
		data.addNote(data.letters, wang, li, 0, "周末去拍照吗");
		data.addNote(data.letters, li, wang, 0, "好啊");
		logIn(LI, LI_PASSWORD);
		MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class).setup().get();
		waitForText(inbox, "好啊");
		assertTrue(CircleTestSupport.shows(inbox, "圈主小王"));
		assertTrue(CircleTestSupport.shows(inbox, "你好"));
		assertTrue(CircleTestSupport.shows(inbox, "路人赵"));
		// Each conversation shows only its latest letter, so WANG's earlier one stays hidden while
		// zhao's only letter shows.
		assertFalse(CircleTestSupport.shows(inbox, "周末去拍照吗"));

		clickRow((ListView) inbox.findViewById(android.R.id.list), "圈主小王");
		Intent chat = next(inbox, ChatActivity.class).getIntent();
		assertEquals(String.valueOf(wang), chat.getStringExtra("friend_user_id"));
		assertEquals("圈主小王", chat.getStringExtra("friend_nick_name"));
	}

	@Test
	public void contactTextComesFromTheServerElseTheApplyText() throws Exception {
		// No global model has been loaded yet, so the screen falls back to the fixed apply text.
		RelationActivity relation = Robolectric.buildActivity(RelationActivity.class).setup().get();
		assertTrue(CircleTestSupport.shows(relation, "欢迎入驻Eldemex！商务合作、开通圈子请联系我们的客服。"));

		// Starting the tab shell loads the global model; a new contact screen then shows the
		// server's contact in its second visible text.
		Robolectric.buildActivity(MainTabsActivity.class).setup();
		CircleTestSupport.waitFor(new CircleTestSupport.Condition() {
			public boolean holds() {
				return AppContext.getInstance().getGlobalModel() != null;
			}
		});
		relation = Robolectric.buildActivity(RelationActivity.class).setup().get();
		assertTrue(CircleTestSupport.texts(relation).get(1).contains("service@weiquan.example"));
	}

	@Test
	public void myOwnPageHasNoLetterRow() throws Exception {
		logIn(WANG, WANG_PASSWORD);
		Intent intent = new Intent(AppContext.getInstance().getContext(), PersonalActivity.class);
		// The page is opened for the logged-in user's own id, which must hide the letter entry and
		// the notice view.
		intent.putExtra("userId", AppContext.getInstance().getUserId());
		PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
		waitForText(page, "这周读完的一本书");
		assertTrue(CircleTestSupport.shows(page, "巷子里的面馆"));
		assertFalse(CircleTestSupport.shows(page, "私信"));
		assertEquals(View.GONE, page.findViewById(R.id.personal_notice_view).getVisibility());
	}

	@Test
	public void anEmptyLetterIsRefused() throws Exception {
		logIn(WANG, WANG_PASSWORD);
		ChatActivity chat = chatWithLi();
		// The chat starts with no letters, so this holds as soon as the empty adapter is in place.
		waitForLetters(chat, 0);
		// Text made only of spaces counts as empty: a toast refuses it and nothing reaches the
		// store.
		type(chat, R.id.chat_msg_EditText, "   ");
		click(chat, R.id.chat_send_btn);
		waitForToast("私信内容不能为空");
		assertTrue(data.letters.isEmpty());
	}
}
