package com.galnotix.mybb.listeners;

import android.view.animation.Animation;

/**
 * Animation listener with an empty repeat callback. Subclasses only need to implement the start and end events of the
 * {@link Animation.AnimationListener} interface.
 */
public abstract class NoOpAnimationListener implements Animation.AnimationListener {
	/**
	 * Is empty because repeat events are not needed
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
