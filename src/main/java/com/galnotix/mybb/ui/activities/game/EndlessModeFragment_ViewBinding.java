/*
 * Wires the endless dialog's back view to EndlessModeFragment.buttonClick through a debouncing
 * click listener, and detaches it on unbind.
 */
package com.galnotix.mybb.ui.activities.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class EndlessModeFragment_ViewBinding implements Unbinder {
    public EndlessModeFragment target;
    public View backView;

    @UiThread
    public EndlessModeFragment_ViewBinding(final EndlessModeFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'buttonClick'");
        backView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable post has run on the main thread, which filters near-simultaneous repeats.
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
        // Calling unbind twice throws; otherwise the listener is removed and both references are
        // nulled so the fragment can be released.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
