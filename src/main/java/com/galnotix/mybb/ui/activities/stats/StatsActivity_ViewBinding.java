/*
 * Connects StatsActivity's view fields and click handlers to views in its layout, and undoes that
 * on unbind. The constructor looks up each required view by id and assigns it to the activity's
 * public field. For the revert button and both arrows, it also keeps the view and installs a
 * debouncing click listener that forwards to buttonRevert or arrowClick. unbind may run only once:
 * it clears the target, nulls all seven fields it set and removes the three listeners.
 */
package com.galnotix.mybb.ui.activities.stats;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class StatsActivity_ViewBinding implements Unbinder {
    public StatsActivity target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    public View buttonRevertView;
    public View statsArrowView;
    public View achievementArrowView;

    @UiThread
    public StatsActivity_ViewBinding(final StatsActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw an exception that names the field and the
        // method, so a layout without this view fails at bind time.
        view = Utils.findRequiredView(source, R.id.button_revert, "field 'buttonRevert' and method 'buttonRevert'");
        target.buttonRevert = Utils.castView(view, R.id.button_revert, "field 'buttonRevert'", ImageView.class);
        buttonRevertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonRevert(clicked);
            }
        });

        target.human = Utils.findRequiredViewAsType(source, R.id.human1, "field 'human'", ImageView.class);
        target.nextHuman = Utils.findRequiredViewAsType(source, R.id.human2, "field 'nextHuman'", ImageView.class);
        target.humanTombstone = Utils.findRequiredViewAsType(source, R.id.human_tombstone, "field 'humanTombstone'", ImageView.class);

        // Both arrows forward to arrowClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.arrow_stats, "field 'statsArrow' and method 'arrowClick'");
        target.statsArrow = Utils.castView(view, R.id.arrow_stats, "field 'statsArrow'", ImageView.class);
        statsArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.arrowClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.achievement_arrow, "field 'achievementArrow' and method 'arrowClick'");
        target.achievementArrow = Utils.castView(view, R.id.achievement_arrow, "field 'achievementArrow'", ImageView.class);
        achievementArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.arrowClick(clicked);
            }
        });

        target.achievementBadge = Utils.findRequiredViewAsType(source, R.id.achievement_badge, "field 'achievementBadge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second call throws instead of nulling the fields
        // again.
        StatsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.buttonRevert = null;
        target.human = null;
        target.nextHuman = null;
        target.humanTombstone = null;
        target.statsArrow = null;
        target.achievementArrow = null;
        target.achievementBadge = null;

        buttonRevertView.setOnClickListener(null);
        buttonRevertView = null;
        statsArrowView.setOnClickListener(null);
        statsArrowView = null;
        achievementArrowView.setOnClickListener(null);
        achievementArrowView = null;
    }
}
