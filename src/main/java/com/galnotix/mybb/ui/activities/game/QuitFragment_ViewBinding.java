/*
 * Wires QuitFragment's cancelButton and quitButton to buttonClick on bind, and removes both
 * listeners on unbind.
 */
package com.galnotix.mybb.ui.activities.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class QuitFragment_ViewBinding implements Unbinder {
  public QuitFragment target;

  public View cancelButton;

  public View quitButton;

  @UiThread
  public QuitFragment_ViewBinding(final QuitFragment target, View source) {
    this.target = target;

    View view;
    // Both buttons share buttonClick, which tells them apart by id. findRequiredView throws if
    // either is missing, and each debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'buttonClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quitButton, "method 'buttonClick'");
    quitButton = view;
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
    // Unbinding twice throws. After the first call, target is null and both listeners are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    quitButton.setOnClickListener(null);
    quitButton = null;
  }
}
