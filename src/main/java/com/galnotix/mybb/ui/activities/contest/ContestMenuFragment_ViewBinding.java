/*
 * Connects ContestMenuFragment's buttons to its methods. The two return views call buttonReturn
 * and the two exit views call buttonExit, each through DebouncingOnClickListener so a quick double
 * tap does not fire twice. Each view is kept in a field so unbind can detach it.
 */
package com.galnotix.mybb.ui.activities.contest;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class ContestMenuFragment_ViewBinding implements Unbinder {
  public ContestMenuFragment target;

  public View returnView;

  public View returnAltView;

  public View exitView;

  public View exitAltView;

  @UiThread
  public ContestMenuFragment_ViewBinding(final ContestMenuFragment target, View source) {
    this.target = target;

    View view;
    // Required lookup: inflating a layout without menu_return makes this throw instead of leaving
    // the button unwired.
    view = Utils.findRequiredView(source, R.id.menu_return, "method 'buttonReturn'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonReturn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_return_alt, "method 'buttonReturn'");
    returnAltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonReturn(p0);
      }
    });
    // The exit buttons share buttonExit, which reports onCancel to the menu listener.
    view = Utils.findRequiredView(source, R.id.menu_exit, "method 'buttonExit'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonExit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_exit_alt, "method 'buttonExit'");
    exitAltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonExit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestMenuFragment target = this.target;
    // Guards against unbinding twice. The first call nulls target, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each click listener stops a late tap from reaching a fragment whose bindings are
    // gone.
    returnView.setOnClickListener(null);
    returnView = null;
    returnAltView.setOnClickListener(null);
    returnAltView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    exitAltView.setOnClickListener(null);
    exitAltView = null;
  }
}
