package com.galnotix.mybb.listeners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for touches in certain views to reset idle count. If you place this listener on a view and then touch it, it
 * will call {@link IdleTimer#resetIdleCount()} to reset the count.
 */
public class TouchResetListener implements View.OnTouchListener {

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN counts, so one gesture resets the idle count once.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			IdleTimer.getInstance().resetIdleCount();
		}

		// Returns false so the touch still reaches the view's own handling.
		return false;
	}
}
