/*
 * Connects MenuFragment's menuButton to buttonClick when ButterKnife.bind runs, and removes that
 * listener in unbind.
 */
package com.galnotix.mybb.ui.activities.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class MenuFragment_ViewBinding implements Unbinder {
  public MenuFragment target;

  public View menuButton;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no menuButton, and the quoted text names the
    // binding in that error. The debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.menuButton, "method 'buttonClick'");
    menuButton = view;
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
    // A second unbind throws, so the fragment must call it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
