/*
 * Fills RateFragment's spacer, ratingBar, buttonRate and buttonLater from the inflated view and
 * routes the rate and later taps to buttonClick. unbind clears the same fields and listeners.
 */
package com.galnotix.mybb.ui.activities.game;

import android.view.View;
import android.widget.RatingBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class RateFragment_ViewBinding implements Unbinder {
  public RateFragment target;

  public View rateButtonView;

  public View laterButtonView;

  @UiThread
  public RateFragment_ViewBinding(final RateFragment target, View source) {
    this.target = target;

    // These lookups throw if an id is missing or has the wrong class, so onCreateView can use
    // ratingBar and spacer right after binding.
    target.spacer = Utils.findRequiredViewAsType(source, R.id.spacer, "field 'spacer'", Space.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);

    View view;
    // The rate view is both a field and a click source. It is cast to TextView for buttonRate and
    // also kept untyped so its listener can be cleared later; later follows the same pattern.
    view = Utils.findRequiredView(source, R.id.rate, "field 'buttonRate' and method 'buttonClick'");
    target.buttonRate = Utils.castView(view, R.id.rate, "field 'buttonRate'", TextView.class);
    rateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.later, "field 'buttonLater' and method 'buttonClick'");
    target.buttonLater = Utils.castView(view, R.id.later, "field 'buttonLater'", TextView.class);
    laterButtonView = view;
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
    // A local copy lets the target's fields be nulled after this.target is cleared. Calling unbind
    // twice throws.
    RateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spacer = null;
    target.ratingBar = null;
    target.buttonRate = null;
    target.buttonLater = null;

    rateButtonView.setOnClickListener(null);
    rateButtonView = null;
    laterButtonView.setOnClickListener(null);
    laterButtonView = null;
  }
}
