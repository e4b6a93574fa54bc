/*
 * Connects BackgroundMoneyFragment to its layout. It fills the fragment's button, box, progress
 * bar and spacer fields from views that must exist, and it routes clicks on the double and close
 * buttons to the fragment's onClick. unbind reverses this, nulling the fields and removing the
 * click listeners so the views no longer reach the fragment.
 */
package com.galnotix.mybb.ui.common;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class BackgroundMoneyFragment_ViewBinding implements Unbinder {
	public BackgroundMoneyFragment target;

	public View doubleButtonView;
	public View closeButtonView;

	@UiThread
	public BackgroundMoneyFragment_ViewBinding(final BackgroundMoneyFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.button_double, "field 'buttonDouble' and method 'onClick'");
		target.buttonDouble = Utils.castView(view, R.id.button_double, "field 'buttonDouble'", TextView.class);
		doubleButtonView = view;
		// The debouncing listener ignores rapid repeat clicks, so one tap cannot start two
		// actions.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.buttonDoubleBox = Utils.findRequiredViewAsType(source, R.id.button_double_box, "field 'buttonDoubleBox'", RelativeLayout.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		target.spacer = Utils.findRequiredViewAsType(source, R.id.spacer, "field 'spacer'", Space.class);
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
		BackgroundMoneyFragment target = this.target;
		// A second unbind throws, because target is cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.buttonDouble = null;
		target.buttonDoubleBox = null;
		target.progressBar = null;
		target.spacer = null;

		// Removing the listeners stops later clicks from calling onClick on a fragment whose
		// fields are now null.
		doubleButtonView.setOnClickListener(null);
		doubleButtonView = null;
		closeButtonView.setOnClickListener(null);
		closeButtonView = null;
	}
}
