package com.eldemex.app.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.user.LoginAc;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the person-center and posting tests share: the backend replacement, the real login, waiting, results. */
@RunWith(RobolectricTestRunner.class)
public abstract class PersonTestSupport {

	protected BackendServer server;
	protected Store store;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
		store = server.store();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** A new account, logged in through LoginAc as the user would. */
	protected Store.User login(String phone, String nick) throws Exception {
		Store.User user = store.addUser(phone, "secret1", nick);
		final LoginAc login = start(LoginAc.class, new Intent());
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return HLApplication.getInstance().getUserId() > 0 && login.isFinishing();
			}
		});
		return user;
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen an activity asked for, with the intent it built. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Intent started, Class<T> cls) {
		assertTrue("started " + started.getComponent(), cls.getName().equals(started.getComponent().getClassName()));
		return start(cls, started);
	}

	protected Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds (background requests post their answers there). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out waiting");
	}

	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected void waitForText(final Activity activity, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The data rows a list shows (headers and footers left out). */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view of the i-th data row, bound by the list's adapter. */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	protected void waitForRows(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) >= n;
			}
		});
	}

	protected static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Answers the last startActivityForResult of the activity as the album or camera would. */
	protected Intent answer(Activity activity, int resultCode, Intent data) {
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(asked.intent, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
		return asked.intent;
	}

	/** A small picture file, as the album hands it back. */
	protected Uri picture(String name, int color) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Uri.fromFile(file);
	}
}
