/*
 * Wires ContestSettingsFragment to its layout. The constructor finds the required play button,
 * custom picker container and cancel button in source, stores the first two in the fragment's
 * fields and routes both buttons' clicks to buttonClick. The play and cancel views are kept so
 * unbind can remove their listeners.
 */
package com.galnotix.mybb.ui.activities.contest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class ContestSettingsFragment_ViewBinding implements Unbinder {
  public ContestSettingsFragment target;

  public View playView;

  public View cancelView;

  @UiThread
  public ContestSettingsFragment_ViewBinding(final ContestSettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_play, "field 'buttonPlay' and method 'buttonClick'");
    target.buttonPlay = Utils.castView(view, R.id.button_play, "field 'buttonPlay'", TextView.class);
    playView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the main thread
    // runs its next posted task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick(v);
      }
    });
    target.customPickers = Utils.findRequiredViewAsType(source, R.id.custom_pickers, "field 'customPickers'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'buttonClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestSettingsFragment target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonPlay = null;
    target.customPickers = null;

    playView.setOnClickListener(null);
    playView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
