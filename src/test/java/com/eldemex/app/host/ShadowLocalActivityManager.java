/*
 * A Robolectric shadow for LocalActivityManager that runs each embedded child through its own
 * ActivityController, keyed by id. `startActivity` reuses the child stored under an id while its
 * intent stays filter-equal, and otherwise destroys it and builds a new one. When the current id
 * changes, the old current child is paused and the new one is resumed. The host's `dispatchResume`
 * and `dispatchPause` set a shared `resumed` flag and pass the call on to the current child, and
 * `dispatchDestroy` tears every child down. Saved state is not kept: `saveInstanceState` returns
 * null and `dispatchCreate` does nothing.
 */
package com.eldemex.app.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host adapter: the real LocalActivityManager starts children through ActivityThread, which
 * Robolectric cannot do on SDK 35. This drives each embedded child with an ActivityController.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	/**
	 * The hosting activity, which is set as the parent on every child built here.
	 */
	private Activity parent;
	/**
	 * Set by `dispatchResume` and cleared by `dispatchPause`; a child is resumed only while this
	 * is true.
	 */
	private boolean resumed;
	private String currentId;
	/**
	 * Insertion order is kept, so removing all children destroys them in the order they were
	 * started.
	 */
	private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<String, ActivityController<? extends Activity>>();

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		this.parent = parent;
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> child = children.get(id);
		// `filterEquals` compares action, data, type, component and categories but not extras, so
		// a start under the same id with only new extras keeps the existing child.
		if (child != null && !child.getIntent().filterEquals(intent)) {
			destroy(id);
			child = null;
		}
		// The child that was current is paused only when it is a different id and the host is
		// resumed.
		if (currentId != null && !currentId.equals(id) && resumed && children.containsKey(currentId)) {
			children.get(currentId).pause();
		}
		if (child == null) {
			Class<? extends Activity> cls = activityClass(intent);
			child = Robolectric.buildActivity(cls, intent);
			// ShadowActivity answers getParent() from its own field; set before onCreate, as attach does.
			Shadows.shadowOf(child.get()).setParent(parent);
			child.create();
			// The parent is also written into Activity's own field once create has run.
			ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
			// A child created while the host is paused stops after postCreate; `dispatchResume`
			// resumes it later if it is current.
			child.start().postCreate(null);
			children.put(id, child);
			if (resumed) {
				child.resume().postResume();
			}
		} else if (resumed && !id.equals(currentId)) {
			// A child that already exists is resumed only when it becomes current again while the
			// host is resumed.
			child.resume();
		}
		currentId = id;
		// The child's window is what the tab host shows as the content for this id.
		return child.get().getWindow();
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The class comes from the intent's explicit component, so an intent without a
			// component fails here.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Lifecycle errors while tearing a child down are swallowed, so removal and the reset of the
	 * current id still happen.
	 */
	private void destroy(String id) {
		ActivityController<? extends Activity> child = children.remove(id);
		if (child != null) {
			try {
				if (resumed && id.equals(currentId)) {
					child.pause();
				}
				child.stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
		if (id.equals(currentId)) {
			currentId = null;
		}
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		ActivityController<? extends Activity> child = children.get(id);
		// The window is read before the child is removed, so the caller still gets it back.
		Window w = child == null ? null : child.get().getWindow();
		destroy(id);
		return w;
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null || !children.containsKey(currentId) ? null : children.get(currentId).get();
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = children.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected Bundle saveInstanceState() {
		return null;
	}

	@Implementation
	protected void dispatchResume() {
		resumed = true;
		Activity current = getCurrentActivity();
		if (current != null) {
			children.get(currentId).resume();
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (resumed && getCurrentActivity() != null) {
			children.get(currentId).pause();
		}
		resumed = false;
	}

	@Implementation
	protected void dispatchStop() {
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		removeAllActivities();
	}

	@Implementation
	protected void removeAllActivities() {
		// The ids are copied first, because each `destroy` removes its entry from the map during
		// the loop.
		for (String id : new java.util.ArrayList<String>(children.keySet())) {
			destroy(id);
		}
	}
}
