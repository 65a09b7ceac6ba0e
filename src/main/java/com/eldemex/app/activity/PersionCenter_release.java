/*
 * Sets up the personal-center release screen: it inflates the list layout, builds a
 * PersionCenter_release_ListItemAdaper with this activity and finds the pull-to-refresh list view.
 * It listens for the hanliuquanload broadcast from onCreate until onDestroy.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.eldemex.app.R;
import com.eldemex.app.adapter.PersionCenter_release_ListItemAdaper;
import com.eldemex.app.data.User;
import com.eldemex.app.pulltorefresh.PullToRefreshListView;

public class PersionCenter_release extends Activity {
	private PullToRefreshListView ptrlvHeadLineNews = null;
	private PersionCenter_release_ListItemAdaper releaseAdaper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persioncenter_release_listview);
		int userid=0;
		if (User.getInstance().UserId > 0)
			userid = User.getInstance().UserId;
		releaseAdaper  =  new PersionCenter_release_ListItemAdaper(this);
		
		ptrlvHeadLineNews=(PullToRefreshListView) findViewById(R.id.ptrlvHeadLineNews);
		
		IntentFilter LoginIntentFilter = new IntentFilter("android.intent.action.hanliuquanload");
	       // Registered last in onCreate and kept until onDestroy.
	       registerReceiver(loadReceiver, LoginIntentFilter);
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate; skipping it would leave the receiver
		// registered after the activity is gone.
		unregisterReceiver(loadReceiver);
		super.onDestroy();
	}
	
	BroadcastReceiver loadReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
	};

}
