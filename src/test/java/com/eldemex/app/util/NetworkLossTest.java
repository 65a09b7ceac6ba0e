/*
 * Checks the app's reaction to losing the connection: once the shadow ConnectivityManager reports
 * no active network, a connectivity broadcast sent through the application must end in a toast.
 */
package com.eldemex.app.util;

import static com.eldemex.app.AccountSupport.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkLossTest {

	/** The manifest's receiver answers a lost connection with a toast. */
	@Test
	public void losingTheNetworkShowsAToast() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the receiver sees that there is no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcast delivery and the toast both run on the main looper, so it is idled before the
		// latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未有网络", ShadowToast.getTextOfLatestToast());
	}
}
