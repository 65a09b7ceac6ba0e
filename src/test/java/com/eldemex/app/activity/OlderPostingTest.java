/*
 * Drives the older posting screens under Robolectric and checks both the toasts they show and the
 * article each one leaves in the backend store. Each test logs in through the real login request,
 * then starts a screen and types and clicks in it. Results pass between screens with
 * receiveResult, and the test waits for the screen's worker thread to finish it. newest takes the
 * last article the store's map yields, and these tests treat that entry as the post just made.
 * Recording runs on a real sleep, and playback runs on a ShadowMediaPlayer that has been told the
 * recorded file's length.
 */
package com.eldemex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eldemex.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Store;

/** Posting in the older screens: a text post, a voice post (record, play back, send), a BBS topic with pictures. */
public class OlderPostingTest extends OlderPostsSupport {

	/**
	 * Keeps overwriting last so the final iterated entry wins; with an empty store it returns
	 * null.
	 */
	private Store.Article newest() {
		Store.Article last = null;
		for (Store.Article article : store.articles.values()) {
			last = article;
		}
		return last;
	}

	@Test
	public void textPostNeedsTitleAndContent() throws Exception {
		Store.User me = logIn("13700000001", "小明");
		DongTaiIssueSelect select = start(DongTaiIssueSelect.class);
		click(select, R.id.dongtaiWriteText);
		DongTai_Issue_Text_Activity text = next(select, DongTai_Issue_Text_Activity.class);
		// Counted before the rejected clicks so the check after them proves neither click stored
		// an article.
		int before = store.articles.size();
		// With both fields empty only the title toast appears: the title is checked before the
		// content.
		click(text, R.id.dongtaiIssueBtn);
		assertEquals("请输入标题!", ShadowToast.getTextOfLatestToast());
		type(text, R.id.issueCommentTitle, "今天");
		click(text, R.id.dongtaiIssueBtn);
		assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, store.articles.size());

		type(text, R.id.issueContentText, "天气很好");
		click(text, R.id.dongtaiIssueBtn);
		// The send answers on a worker thread, so the article is only read once the screen has
		// finished.
		waitForFinish(text);
		assertEquals("success", ShadowToast.getTextOfLatestToast());
		Store.Article post = newest();
		// Text posts are stored with kind 3, the same kind OlderPostsSupport.post gives its
		// articles.
		assertEquals(3, post.kind);
		assertEquals(me.id, post.userId);
		assertEquals("今天", post.title);
		assertEquals("天气很好", post.content);
		assertTrue(post.files.isEmpty());
	}

	/**
	 * Sends one event at the centre of the record button, in window coordinates, to the activity's
	 * own onTouchEvent rather than to the button, then drains the main looper. For example, a
	 * button at (100, 200) sized 80 by 40 is touched at (140, 220).
	 */
	private static void touch(Activity activity, int action) {
		View button = activity.findViewById(R.id.guangchangIssueVoice);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, action, at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void voicePostRecordsPlaysBackAndSends() throws Exception {
		Store.User me = logIn("13700000001", "小明");
		DongTai_Issue_RecoderActivity post = start(DongTai_Issue_RecoderActivity.class);
		click(post, R.id.guangchangAddRecoder);
		GuangChangIssuVoiceActivity voice = next(post, GuangChangIssuVoiceActivity.class);
		touch(voice, MotionEvent.ACTION_DOWN);
		// The finger is held for 1.2 s of real time; the next test releases at once and gets the
		// too-short toast instead.
		Thread.sleep(1200);
		touch(voice, MotionEvent.ACTION_UP);
		// A kept recording shows its preview and its delete bar.
		assertEquals(View.VISIBLE, voice.findViewById(R.id.voicePreview).getVisibility());
		assertEquals(View.VISIBLE, voice.findViewById(R.id.deletebar).getVisibility());
		click(voice, R.id.finishBtn);
		assertTrue(voice.isFinishing());
		Intent result = shadowOf(voice).getResultIntent();
		String path = result.getStringExtra("voiceUri");
		// The path is also the failure message, so a wrong location or extension shows up in the
		// report.
		assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory().toString()) && path.endsWith(".amr"));
		File recorded = new File(path);
		assertTrue(recorded.length() >= 44);

		// Hands the voice screen's result intent back to the post screen, matched to the request
		// by the intent that started it, so the post screen shows its recording view.
		shadowOf(post).receiveResult(new Intent(post, GuangChangIssuVoiceActivity.class), 103, result);
		idle();
		assertEquals(View.VISIBLE, post.findViewById(R.id.guangchangTalkRecoder).getVisibility());
		// The shadow player only plays sources it has been told about: this one lasts 1200 ms with
		// no preparation delay, so idling 2 s runs it to the end and the completion toast.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1200, 0));
		click(post, R.id.guangchangTalkRecoder);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("播放完成!", ShadowToast.getTextOfLatestToast());

		type(post, R.id.guangchangIssueCommentTitle, "我的歌");
		type(post, R.id.guangchangIssueCommentCotent, "听听看");
		click(post, R.id.guangchangIssue);
		waitForFinish(post);
		assertEquals("success", ShadowToast.getTextOfLatestToast());
		Store.Article article = newest();
		assertEquals(me.id, article.userId);
		assertEquals("我的歌", article.title);
		assertEquals(1, article.files.size());
		assertTrue(article.files.get(0).endsWith(".amr"));
		// The backend keeps uploads by the file's last path segment, so a stored entry "/a/b.amr"
		// is looked up as "b.amr"; its byte count must equal the recorded file's.
		assertEquals(recorded.length(), store.uploads.get(article.files.get(0).substring(article.files.get(0).lastIndexOf('/') + 1)).length);
	}

	@Test
	public void voiceScreenWithoutRecordingReturnsNothingAndTooShortIsSaid() throws Exception {
		logIn("13700000001", "小明");
		GuangChangIssuVoiceActivity voice = start(GuangChangIssuVoiceActivity.class);
		// Down then up with no pause makes a recording too short to keep.
		touch(voice, MotionEvent.ACTION_DOWN);
		touch(voice, MotionEvent.ACTION_UP);
		assertEquals("太短", ShadowToast.getTextOfLatestToast());
		// Recording again brings the record button back after the screen's short delay, which the
		// 400 ms idle covers.
		click(voice, R.id.guangchangAgainRecoderBtn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.VISIBLE, voice.findViewById(R.id.guangchangIssueVoice).getVisibility());
		click(voice, R.id.guangchangIssueBackBtn);
		// Backing out after a failed recording sets no result.
		assertNull(shadowOf(voice).getResultIntent());

		GuangChangIssuVoiceActivity untouched = start(GuangChangIssuVoiceActivity.class);
		// Finishing without ever recording also closes the screen without a result.
		click(untouched, R.id.finishBtn);
		assertTrue(untouched.isFinishing());
		assertNull(shadowOf(untouched).getResultIntent());

		// with no recording the voice post goes out without an attachment
		DongTai_Issue_RecoderActivity post = start(DongTai_Issue_RecoderActivity.class);
		// Without a returned recording the play view stays hidden.
		assertEquals(View.GONE, post.findViewById(R.id.guangchangTalkRecoder).getVisibility());
		click(post, R.id.guangchangIssue);
		// The title is still required when no recording is attached.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(post, R.id.guangchangIssueCommentTitle, "无声");
		type(post, R.id.guangchangIssueCommentCotent, "只有字");
		click(post, R.id.guangchangIssue);
		waitForFinish(post);
		assertTrue(newest().files.isEmpty());
	}

	@Test
	public void bbsTopicWithPictures() throws Exception {
		Store.User me = logIn("13700000001", "小明");
		// The category is passed as a string extra; the stored article carries it as the number 3.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuangChangIssueComment.class).putExtra("CategoryId", "3");
		GuangChangIssueComment topic = start(GuangChangIssueComment.class, intent);
		click(topic, R.id.guangchangAddRecoder);
		GuangChangIssueCommentSelectActivity select = next(topic, GuangChangIssueCommentSelectActivity.class);
		click(select, R.id.guangchangSelectImage);
		// The select screen asks the system picker with ACTION_PICK; the test answers in the
		// picker's place.
		Intent pick = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// Writes a real 4 by 4 PNG so the screen gets a decodable file behind the returned URI.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stage.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(select.isFinishing());
		Intent chosen = shadowOf(select).getResultIntent();
		// The select screen returns the file's path, not the content URI it was given.
		assertEquals(picture.getPath(), chosen.getStringExtra("imageUri"));

		shadowOf(topic).receiveResult(new Intent(topic, GuangChangIssueCommentSelectActivity.class), Activity.RESULT_OK, chosen);
		idle();
		assertEquals(View.VISIBLE, topic.findViewById(R.id.gallery).getVisibility());
		type(topic, R.id.guangchangIssueCommentTitle, "演唱会观后感");
		click(topic, R.id.guangchangIssue);
		// Here the content is checked only after the title has passed.
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		type(topic, R.id.guangchangIssueCommentCotent, "太精彩了");
		click(topic, R.id.guangchangIssue);
		waitForFinish(topic);
		assertEquals("success", ShadowToast.getTextOfLatestToast());
		Store.Article article = newest();
		assertEquals(1, article.kind);
		assertEquals(3, article.categoryId);
		assertEquals(me.id, article.userId);
		assertEquals(1, article.files.size());
		// The attachment is the picture, not a voice file.
		assertFalse(article.files.get(0).endsWith(".amr"));
	}

	@Test
	public void bbsTopicNeedsTitleAndALogin() throws Exception {
		GuangChangIssueComment topic = start(GuangChangIssueComment.class);
		click(topic, R.id.guangchangIssue);
		assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
		type(topic, R.id.guangchangIssueCommentTitle, "标题");
		type(topic, R.id.guangchangIssueCommentCotent, "内容");
		click(topic, R.id.guangchangIssue);
		assertEquals("登陆后可以评论!", ShadowToast.getTextOfLatestToast());
		assertFalse(topic.isFinishing());
	}
}
