/*
 * Connects ContestResultsFragment's two exit buttons to buttonClick, each through
 * DebouncingOnClickListener so rapid repeated taps are dropped. Both views are kept in fields so
 * unbind can detach their listeners.
 */
package com.galnotix.mybb.ui.activities.contest;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

/**
 * Both exit buttons call buttonClick, which ignores taps until resultsReady. menu_exit_alt is
 * bound first, as exitAltView.
 */
public class ContestResultsFragment_ViewBinding implements Unbinder {
  public ContestResultsFragment target;

  public View exitAltView;

  public View exitView;

  @UiThread
  public ContestResultsFragment_ViewBinding(final ContestResultsFragment target, View source) {
    this.target = target;

    View view;
    // Required lookup: the results layout must contain menu_exit_alt, or this throws.
    view = Utils.findRequiredView(source, R.id.menu_exit_alt, "method 'buttonClick'");
    exitAltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_exit, "method 'buttonClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestResultsFragment target = this.target;
    // Repeat unbinding throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing both listeners stops taps from reaching the fragment after unbinding.
    exitAltView.setOnClickListener(null);
    exitAltView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
