package com.galnotix.mybb.ui.common.donate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galnotix.mybb.R;

/**
 * Sends clicks on button_close to DonateFragment.onClick.
 */
public class DonateFragment_ViewBinding implements Unbinder {
  public DonateFragment target;

  public View clickView;

  @UiThread
  public DonateFragment_ViewBinding(final DonateFragment target, View source) {
    this.target = target;

    clickView = butterknife.internal.c.a(source, R.id.button_close, "method 'onClick'");
    clickView.setOnClickListener(new butterknife.internal.b() {
      @Override
      public void a(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void a() {
    // A second call throws; removing the listener stops the view from holding the fragment.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
