/*
 * Thin wrapper over SharedPreferences. Each method opens the preference file named by spMainKey in
 * private mode and reads or writes the single key spSubKey. Writes go through commit, which blocks
 * until the value is stored. The setters take the value before the sub-key, unlike the getters.
 * setUserIdTime and isUserIdTimeOut share the "Time" key in the "Id" file, so the stamp must be
 * written before the check means anything.
 */
package com.eldemex.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.eldemex.app.activity.user.LoginAc;

import java.util.Calendar;

public class SpManager {

	/**
	 * Used for every preference lookup and for starting the login screen.
	 */
	private Context ctx;

	public SpManager(Context context) {
		ctx = context;
	}

	// Integer sp
	public void setIntSp(String spMainKey, int value, String spSubKey) {
		SharedPreferences sp = ctx.getSharedPreferences(spMainKey,
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(spSubKey, value);
		editor.commit();
	}

	public int getIntSp(String spMainKey, String spSubKey) {
		SharedPreferences sp = ctx.getSharedPreferences(spMainKey,
				Activity.MODE_PRIVATE);
		// A key that was never written reads as 0, which callers cannot tell apart from a stored
		// 0.
		return sp.getInt(spSubKey, 0);
	}

	// String sp
	public void setStringSp(String spMainKey, String value, String spSubKey) {
		SharedPreferences sp = ctx.getSharedPreferences(spMainKey,
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(spSubKey, value);
		editor.commit();
	}

	public String getStringSp(String spMainKey, String spSubKey) {
		SharedPreferences sp = ctx.getSharedPreferences(spMainKey,
				Activity.MODE_PRIVATE);
		// A missing key gives null; TagsManager hands this straight to Gson.
		return sp.getString(spSubKey, null);
	}

	// Boolean sp
	public void setBooleanSp(String spMainKey, boolean value, String spSubKey) {
		SharedPreferences sp = ctx.getSharedPreferences(spMainKey,
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(spSubKey, value);
		editor.commit();
	}

	public Boolean getBooleanSp(String spMainKey, String spSubKey) {
		SharedPreferences sp = ctx.getSharedPreferences(spMainKey,
				Activity.MODE_PRIVATE);
		// A missing key reads as false; the primitive is boxed, so this never returns null.
		return sp.getBoolean(spSubKey, false);
	}

	// Long sp
	public void setLongSp(String spMainKey, long currentTime, String spSubKey) {
		SharedPreferences sp = ctx.getSharedPreferences(spMainKey,
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putLong(spSubKey, currentTime);
		editor.commit();
	}

	public long getLongSp(String spMainKey, String spSubKey) {
		SharedPreferences sp = ctx.getSharedPreferences(spMainKey,
				Activity.MODE_PRIVATE);
		return sp.getLong(spSubKey, 0);
	}

	public void setUserIdTime() {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		setLongSp("Id", currentTime, "Time");
	}

	// More than a day since the saved time: send the user back to login
	public boolean isUserIdTimeOut() {
		boolean isTimeOut = false;

		long saveTime = getLongSp("Id", "Time");
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Whole days elapsed, from integer division of the millisecond gap by 86,400,000: a
		// 47-hour gap gives 1 and a 48-hour gap gives 2.
		int day = (int) ((currentTime - saveTime) / (24 * 60 * 60 * 1000));
		// Needs at least two whole days, so the 47-hour case is not a timeout. A saveTime of 0
		// means no stamp was ever written, and that never counts as a timeout.
		if (day > 1 && saveTime != 0) {
			Intent intent = new Intent();
			intent.setClass(ctx, LoginAc.class);
			ctx.startActivity(intent);
			isTimeOut = true;
		}

		return isTimeOut;
	}

	public void remove(String spMainKey, String spSubKey) {
		SharedPreferences sp = ctx.getSharedPreferences(spMainKey,
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove(spSubKey);
		editor.commit();
	}

	public void clearData(String spMainKey) {
		SharedPreferences sp = ctx.getSharedPreferences(spMainKey,
				Activity.MODE_PRIVATE);
		Editor et = sp.edit();
		et.clear();
		et.commit();
	}

	/**
	 * Wipes three preference files; the "Id" file that holds the time stamp is not among them, so
	 * the stamp survives.
	 */
	public void clearAll() {
		clearData("Tags");
		clearData("User");
		clearData("share_data");
	}
}
