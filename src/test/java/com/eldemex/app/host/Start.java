/*
 * Runs the app once under Robolectric and reports what its first screen shows, either from the
 * command line through `main` or as a single JUnit test. `launch` picks the launcher class from
 * the "launcher" system property and starts the backend server. It builds the activity, then lets
 * the main looper run for about three seconds so background loads can post their results. It
 * renders the decor view into a PNG and prints every visible non-empty text in tree order. The
 * server is stopped in a finally block even when the screen fails.
 */
package com.eldemex.app.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as its host. It starts the backend replacement, points the app at it,
 * launches a launcher activity (the main one, or the circle part's with -Dlauncher=circle), writes
 * target/screen.png and prints the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		// Running through JUnitCore lets the class's Robolectric runner set up the Android
		// environment, which a plain main method would not have.
		org.junit.runner.Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getMessage());
		}
		// The exit code is 0 only when the run succeeded, and 1 otherwise.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		String name = "circle".equals(System.getProperty("launcher")) ? "com.briviza.mobile.weiquan.AdvertActivity"
				: "com.eldemex.app.activity.MainActivity";
		Class<? extends Activity> launcher;
		try {
			// `asSubclass` fails with a ClassCastException if the named class is not an Activity.
			launcher = Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("The launcher " + name + " is not built yet");
		}
		BackendServer server = BackendServer.start();
		try {
			Activity activity = Robolectric.buildActivity(launcher).setup().get();
			// Fifteen rounds of a 200 ms sleep followed by a main-looper idle give about 3 seconds
			// for network callbacks to arrive and be handled.
			for (int i = 0; i < 15; i++) {
				Thread.sleep(200);
				shadowOf(Looper.getMainLooper()).idle();
			}
			View root = activity.getWindow().getDecorView();
			// Each side is at least 1, because a bitmap cannot have a zero dimension if the view
			// was never laid out.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen: " + activity.getClass().getName() + " (target/screen.png)");
			printTexts(root);
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// A hidden view ends the walk for its whole subtree, so text in gone or invisible
		// containers is never printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
