/*
 * Connects the close button to DonateFragment.onClick through a debouncing listener, which
 * suppresses rapid repeat clicks, and detaches it again on unbind.
 */
package com.galnotix.mybb.ui.common.donate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class DonateFragment_ViewBinding implements Unbinder {
  public DonateFragment target;

  public View clickView;

  @UiThread
  public DonateFragment_ViewBinding(final DonateFragment target, View source) {
    this.target = target;

    // Throws if the layout has no close button.
    clickView = Utils.findRequiredView(source, R.id.button_close, "method 'onClick'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws; the first call removes the listener so the button no longer reaches
    // the fragment.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
