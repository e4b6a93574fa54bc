/*
 * Binds ShopActivity's view fields to views found in the given source view and routes clicks: both
 * tab buttons go to shopButton and the donate button goes to buttonDonate, each through a
 * debouncing click listener. The lookups are required, so a missing or wrongly typed view fails
 * during construction. unbind clears the activity's fields and detaches the listeners, and it may
 * run only once.
 */
package com.galnotix.mybb.ui.activities.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;
import com.galnotix.mybb.views.PinnedSectionListView;
import com.galnotix.mybb.views.ScoreBoard;
import com.hanks.htextview.HTextView;

public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public ShopActivity target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  public View equipmentView;
  public View upgradesView;
  public View donateView;

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    target.textIncome = Utils.findRequiredViewAsType(source, R.id.text_income, "field 'textIncome'", HTextView.class);
    View view;
    // A single lookup serves both the equipmentButton field and its click listener.
    view = Utils.findRequiredView(source, R.id.text_Shop, "field 'equipmentButton' and method 'shopButton'");
    target.equipmentButton = Utils.castView(view, R.id.text_Shop, "field 'equipmentButton'", TextView.class);
    equipmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_Upgrades, "field 'upgradesButton' and method 'shopButton'");
    target.upgradesButton = Utils.castView(view, R.id.text_Upgrades, "field 'upgradesButton'", TextView.class);
    upgradesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopButton(p0);
      }
    });
    target.scoreBoard = Utils.findRequiredViewAsType(source, R.id.scoreBoard, "field 'scoreBoard'", ScoreBoard.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PinnedSectionListView.class);
    target.upgradeBadge = Utils.findRequiredViewAsType(source, R.id.upgrade_badge, "field 'upgradeBadge'", TextView.class);
    // The donate button is looked up only to receive clicks, with no field assigned.
    view = Utils.findRequiredView(source, R.id.donate_button, "method 'buttonDonate'");
    donateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonDonate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textIncome = null;
    target.equipmentButton = null;
    target.upgradesButton = null;
    target.scoreBoard = null;
    target.listView = null;
    target.upgradeBadge = null;

    equipmentView.setOnClickListener(null);
    equipmentView = null;
    upgradesView.setOnClickListener(null);
    upgradesView = null;
    donateView.setOnClickListener(null);
    donateView = null;
  }
}
