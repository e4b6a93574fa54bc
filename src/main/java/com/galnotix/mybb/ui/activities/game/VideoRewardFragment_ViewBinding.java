/*
 * Attaches VideoRewardFragment's OK and cancel buttons, both of which call buttonClick, and undoes
 * this on unbind. It sets no fields on the fragment, so the views are kept here only so their
 * listeners can be removed later.
 */
package com.galnotix.mybb.ui.activities.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class VideoRewardFragment_ViewBinding implements Unbinder {
    public VideoRewardFragment target;

    public View viewOk;

    public View viewCancel;

    @UiThread
    public VideoRewardFragment_ViewBinding(final VideoRewardFragment target, View source) {
        this.target = target;

        View view;
        // Both ids must exist in the layout or the lookup throws; buttonClick later tells the two
        // buttons apart by id.
        view = Utils.findRequiredView(source, R.id.button_ok, "method 'buttonClick'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_cancel, "method 'buttonClick'");
        viewCancel = view;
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
        // Unbinding twice throws because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewOk.setOnClickListener(null);
        viewOk = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
