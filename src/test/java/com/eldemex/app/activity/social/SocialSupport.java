package com.eldemex.app.activity.social;

import static com.eldemex.app.HomeSupport.app;
import static com.eldemex.app.HomeSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.eldemex.app.IMService;
import com.eldemex.app.R;
import com.eldemex.app.activity.user.LoginAc;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import backend.Store;

/** Steps of the social tests: log in through the login screen (and its chat service), find views. */
class SocialSupport {

	/**
	 * Logs the user in on the login screen and runs the chat service the login starts, until the chat is signed in.
	 * The saved credentials are dropped first, as the logout does, so the screen does not log the last user in again.
	 */
	static void logIn(final Store.User user) throws Exception {
		app().getSharedPreferences("user_info", 0).edit().clear().commit();
		LoginAc login = Robolectric.buildActivity(LoginAc.class, new Intent(app(), LoginAc.class)).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(user.name);
		((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent service = shadowOf((Application) app()).getNextStartedService();
				if (service != null && IMService.class.getName().equals(service.getComponent().getClassName())) {
					Robolectric.buildService(IMService.class, service).create().startCommand(0, 1);
					return true;
				}
				return false;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ("lehan" + user.id).equals(EMChatManager.getInstance().getCurrentUser());
			}
		});
	}

	/** Whether the whole view is on the screen, not cut off by its parents. */
	static boolean onScreen(View view) {
		Rect shown = new Rect();
		return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
	}

	/** The popup window shown last. */
	static PopupWindow popup() {
		return shadowOf((Application) app()).getLatestPopupWindow();
	}

	static Store.User user(Store store, String phone, String nick, String... tags) {
		Store.User user = store.addUser(phone, "secret1", nick);
		for (String tag : tags) {
			user.tags.put(tag, 1);
		}
		return user;
	}

	/** The first shown view under root whose text is the text, or null. */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static boolean shows(final Activity screen, final String text) {
		return find(screen.getWindow().getDecorView(), text) != null;
	}

	static void waitForText(final Activity screen, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(screen, text);
			}
		});
	}
}
