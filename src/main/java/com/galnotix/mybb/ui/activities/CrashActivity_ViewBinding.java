/*
 * Attaches CrashActivity's two click handlers during ButterKnife.bind: restart_button calls
 * restartButton and button_info calls infoButton. findRequiredView throws if either view is
 * absent. unbind detaches both listeners and drops the references, and a second call throws.
 */
package com.galnotix.mybb.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class CrashActivity_ViewBinding implements Unbinder {
	public CrashActivity target;

	public View restartButtonView;
	public View infoButtonView;

	@UiThread
	public CrashActivity_ViewBinding(final CrashActivity activity, View source) {
		this.target = activity;

		restartButtonView = Utils.findRequiredView(source, R.id.restart_button, "method 'restartButton'");
		// The debouncing listener drops a second click that arrives before the first is handled,
		// so a double tap does not start two animations.
		restartButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				activity.restartButton(p0);
			}
		});
		infoButtonView = Utils.findRequiredView(source, R.id.button_info, "method 'infoButton'");
		infoButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				activity.infoButton(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		CrashActivity bindTarget = target;
		if (bindTarget == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;

		restartButtonView.setOnClickListener(null);
		restartButtonView = null;
		infoButtonView.setOnClickListener(null);
		infoButtonView = null;
	}
}
