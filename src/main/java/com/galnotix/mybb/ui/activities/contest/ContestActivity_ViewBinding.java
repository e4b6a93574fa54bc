/*
 * Connects ContestActivity to its inflated layout. It looks up the two countdown images into the
 * activity's fields and sends clicks on menu_button and menu_button_alt to menuButton. unbind
 * reverses each of these steps.
 */
package com.galnotix.mybb.ui.activities.contest;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class ContestActivity_ViewBinding implements Unbinder {
  public ContestActivity target;

  public View menuButtonView;

  public View menuButtonAltView;

  @UiThread
  public ContestActivity_ViewBinding(final ContestActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the view id is missing or the view has the wrong type, so the
    // layout must contain both countdown images.
    target.countdownBlue = Utils.findRequiredViewAsType(source, R.id.team_blue_countdown, "field 'countdownBlue'", ImageView.class);
    target.countdownOrange = Utils.findRequiredViewAsType(source, R.id.team_orange_countdown, "field 'countdownOrange'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.menu_button, "method 'menuButton'");
    menuButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one. This keeps
    // a double tap from opening two menus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_alt, "method 'menuButton'");
    menuButtonAltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countdownBlue = null;
    target.countdownOrange = null;

    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    menuButtonAltView.setOnClickListener(null);
    menuButtonAltView = null;
  }
}
