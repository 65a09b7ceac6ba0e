package com.eldemex.app.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows swing in from the right edge of the list, fading in.
 */
public class SwingRightInAnimationAdapter extends AnimationAdapter {

	public SwingRightInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	protected Animator[] getAnimators(ViewGroup parent, View view) {
		return new Animator[] {
				ObjectAnimator.ofFloat(view, "translationX", parent.getWidth(), 0),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1) };
	}
}
