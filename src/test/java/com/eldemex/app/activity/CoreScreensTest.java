/*
 * Robolectric tests of two standalone screens: the retry screen's result handshake with the screen
 * that opened it, and the about screen's version label and exit animation. Each test builds the
 * activity, clicks one button, idles the main looper so that posted work runs, and then reads the
 * outcome from the activity's shadow.
 */
package com.eldemex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.eldemex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

	/** The list screens start the retry screen for result 1000 and reload on result 1001. */
	@Test
	public void refreshOnNetworkErrorScreenReturns1001() {
		// A bare Activity acts as the caller: startActivityForResult only records the intent on
		// its shadow, so the retry screen has to be built from that recorded intent.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		caller.startActivityForResult(new Intent(caller, NetWorkingWrongActivity.class), 1000);
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(NetWorkingWrongActivity.class.getName(), started.getComponent().getClassName());

		// Building from the recorded intent gives the screen the component and request the caller
		// sent.
		NetWorkingWrongActivity screen = Robolectric.buildActivity(NetWorkingWrongActivity.class, started).setup().get();
		Button refresh = (Button) screen.findViewById(R.id.netWorkWorngRefresh);
		assertEquals("刷新", refresh.getText().toString());
		refresh.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity shadow = shadowOf(screen);
		// The result code is read from the retry screen's own shadow, not from the caller.
		assertEquals(1001, shadow.getResultCode());
		assertTrue(screen.isFinishing());
	}

	/** The about screen shows the version code and leaves with the slide-out animation. */
	@Test
	public void aboutScreenShowsVersionAndBackLeaves() {
		MenuAboutEldeMexActivity screen = Robolectric.buildActivity(MenuAboutEldeMexActivity.class).setup().get();
		TextView version = (TextView) screen.findViewById(R.id.versionTextView);
		assertEquals("版本号:1 Beta", version.getText().toString());

		screen.findViewById(R.id.MenuAboutEldemexBackBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// The exit animation is the one the screen passed to overridePendingTransition, as the
		// shadow recorded it.
		assertEquals(R.anim.push_right_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
	}
}
