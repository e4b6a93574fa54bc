/*
 * Connects a TutorialFragment to its inflated layout. The constructor finds the pager, the
 * indicator and the next button by id, assigns them to the fragment and routes the button's clicks
 * to onClick. unbind reverses each step and may run only once.
 */
package com.galnotix.mybb.ui.activities.game;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;
import com.rd.PageIndicatorView;

public class TutorialFragment_ViewBinding implements Unbinder {
    public TutorialFragment target;

    public View viewButtonNext;

    @UiThread
    public TutorialFragment_ViewBinding(final TutorialFragment target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of the wrong type, makes these lookups throw, so the layout must
        // contain all three ids.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", androidx.viewpager.widget.ViewPager.class);
        target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicator_view, "field 'pageIndicatorView'", com.rd.PageIndicatorView.class);
        view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onClick'");
        target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", TextView.class);
        viewButtonNext = view;
        // The debouncing listener drops clicks that follow each other too quickly, so a double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.pageIndicatorView = null;
        target.buttonNext = null;

        viewButtonNext.setOnClickListener(null);
        viewButtonNext = null;
    }
}
