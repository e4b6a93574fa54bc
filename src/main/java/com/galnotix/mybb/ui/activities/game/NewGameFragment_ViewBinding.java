/*
 * Runs when ButterKnife.bind is given a NewGameFragment. It fills the target's view fields from
 * the source view, wires both buttons to the same onClick, and reverses all of this in unbind.
 */
package com.galnotix.mybb.ui.activities.game;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

/**
 * Binds three fields of NewGameFragment and routes two buttons to onClick.
 */
public class NewGameFragment_ViewBinding implements Unbinder {
  public NewGameFragment target;

  public View backButton;

  public View closeButton;

  @UiThread
  public NewGameFragment_ViewBinding(final NewGameFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so the layout
    // must hold all three views with matching types.
    target.mainTextLayout = Utils.findRequiredViewAsType(source, R.id.main_text_layout, "field 'mainTextLayout'", LinearLayout.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'textViewDescription'", TextView.class);
    target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.textViewInfo, "field 'textViewInfo'", TextView.class);

    View view;
    // button_cancel is kept as backButton. Both it and closeButton call onClick, which does not
    // tell them apart.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so its view fields can still
    // be nulled below. A second call throws.
    NewGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTextLayout = null;
    target.textViewDescription = null;
    target.textViewInfo = null;

    backButton.setOnClickListener(null);
    backButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
