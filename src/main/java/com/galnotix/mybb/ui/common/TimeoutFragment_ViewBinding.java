/*
 * Wires the close button of TimeoutFragment's layout to its onClick through a debouncing listener,
 * and unbind detaches that listener again.
 */
package com.galnotix.mybb.ui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class TimeoutFragment_ViewBinding implements Unbinder {
	public TimeoutFragment target;

	public View closeButtonView;

	@UiThread
	public TimeoutFragment_ViewBinding(final TimeoutFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.fragment_close, "method 'onClick'");
		closeButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TimeoutFragment target = this.target;
		// Unbinding twice throws, because the first call clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;


		// No fields were bound, so only the click listener needs clearing.
		closeButtonView.setOnClickListener(null);
		closeButtonView = null;
	}
}
