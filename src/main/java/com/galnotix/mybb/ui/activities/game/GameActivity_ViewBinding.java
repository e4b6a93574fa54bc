/*
 * Binds GameActivity's six view fields and the click handlers of the shop, stats, menu, contest
 * and donate buttons from a root view, and undoes all of it in unbind. Each lookup is required, so
 * a layout missing any id fails in the constructor rather than later. Clicks pass through
 * DebouncingOnClickListener, which drops a click that arrives right after another before it
 * reaches the activity's own tap guard.
 */
package com.galnotix.mybb.ui.activities.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;
import com.galnotix.mybb.views.ScoreBoard;
import com.hanks.htextview.HTextView;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  /**
   * The buttons are kept so that unbind can detach their listeners.
   */
  private View viewShop;

  private View viewStats;

  private View viewMenu;

  private View viewContest;

  private View viewDonate;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string names the field in the error thrown when the view is missing or has the
    // wrong type.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.scoreBoard = Utils.findRequiredViewAsType(source, R.id.scoreBoard, "field 'scoreBoard'", ScoreBoard.class);
    target.buttonVideoAdvert = Utils.findRequiredViewAsType(source, R.id.buttonVideoAdvert, "field 'buttonVideoAdvert'", ImageView.class);
    target.income = Utils.findRequiredViewAsType(source, R.id.income, "field 'income'", HTextView.class);
    target.shopBadge = Utils.findRequiredViewAsType(source, R.id.shop_badge, "field 'shopBadge'", TextView.class);
    target.statsBadge = Utils.findRequiredViewAsType(source, R.id.stats_badge, "field 'statsBadge'", TextView.class);
    // Click targets are looked up as plain views, because only their listener is needed.
    view = Utils.findRequiredView(source, R.id.shop, "method 'buttonShop'");
    viewShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonShop(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.stats, "method 'buttonStats'");
    viewStats = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonStats(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "method 'buttonMenu'");
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonMenu(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.contest, "method 'buttonContest'");
    viewContest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonContest(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.donate, "method 'buttonDonate'");
    viewDonate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonDonate(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.scoreBoard = null;
    target.buttonVideoAdvert = null;
    target.income = null;
    target.shopBadge = null;
    target.statsBadge = null;

    viewShop.setOnClickListener(null);
    viewShop = null;
    viewStats.setOnClickListener(null);
    viewStats = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewContest.setOnClickListener(null);
    viewContest = null;
    viewDonate.setOnClickListener(null);
    viewDonate = null;
  }
}
