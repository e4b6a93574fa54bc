/*
 * Connects the play and back views in the contest dialog's layout to
 * ContestBlockFragment.buttonClick, and disconnects them again on unbind. The constructor must run
 * on the UI thread, and unbind may be called only once.
 */
package com.galnotix.mybb.ui.activities.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class ContestBlockFragment_ViewBinding implements Unbinder {
    public ContestBlockFragment target;
    public View backView;
    public View playView;

    @UiThread
    public ContestBlockFragment_ViewBinding(final ContestBlockFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and the description string
        // names the buttonClick method in that error.
        view = Utils.findRequiredView(source, R.id.back, "method 'buttonClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play, "method 'buttonClick'");
        playView = view;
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
        // A second unbind throws; otherwise clearing both listeners drops the views' references
        // back to the fragment.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
        playView.setOnClickListener(null);
        playView = null;
    }
}
