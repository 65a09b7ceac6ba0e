/*
 * A process-wide singleton that keeps every activity passed to addActivity in a static stack.
 * finishAllActivity finishes each one not already finishing and then empties the stack. Nothing
 * removes an activity when it ends on its own, so the stack keeps it until the next
 * finishAllActivity.
 */
package com.eldemex.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the started activities so that "quit" can finish them all.
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		for (int i = 0; i < activityStack.size(); i++) {
			Activity activity = activityStack.get(i);
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
