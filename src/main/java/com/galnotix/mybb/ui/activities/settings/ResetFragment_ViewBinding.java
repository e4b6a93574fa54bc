/*
 * Connects ResetFragment's two buttons, message, countdown text and spacer to the inflated layout.
 * Clicks on both buttons go to the same buttonClick, which tells them apart by id. unbind nulls
 * all five fields and detaches both click listeners.
 */
package com.galnotix.mybb.ui.activities.settings;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class ResetFragment_ViewBinding implements Unbinder
{
    /**
     * Null once unbind has run, so a repeated unbind throws instead of failing on the cleared
     * views.
     */
    public ResetFragment target;

    /**
     * The button views are kept here because unbind needs them to remove the listeners after the
     * fragment's own fields are cleared.
     */
    public View buttonNoView;
    public View buttonYesView;

    @UiThread
    public ResetFragment_ViewBinding(final ResetFragment fragment, View source)
    {
        this.target = fragment;


        // This id is the No case in buttonClick, and R.id.button_yes below is the Yes case; they
        // have to stay in step.
        View noButton = Utils.findRequiredView(source, R.id.button_no, "field 'buttonNo' and method 'buttonClick'");
        // castView throws IllegalStateException if the view found under the id is not a TextView.
        fragment.buttonNo = Utils.castView(noButton, R.id.button_no, "field 'buttonNo'", TextView.class);
        this.buttonNoView = noButton;
        // DebouncingOnClickListener drops repeat clicks until it re-enables itself, so one tap
        // cannot reach buttonClick twice.
        noButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                fragment.buttonClick(clickedView);
            }
        });
        View yesButton = Utils.findRequiredView(source, R.id.button_yes, "field 'buttonYes' and method 'buttonClick'");
        fragment.buttonYes = Utils.castView(yesButton, R.id.button_yes, "field 'buttonYes'", TextView.class);
        this.buttonYesView = yesButton;
        yesButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                fragment.buttonClick(clickedView);
            }
        });
        // The layout must contain views with these three ids or binding throws.
        fragment.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        // R.id.text2 becomes countdownText, the view that startCountdown makes visible and
        // countdownTask rewrites each second.
        fragment.countdownText = Utils.findRequiredViewAsType(source, R.id.text2, "field 'countdownText'", TextView.class);
        fragment.space = Utils.findRequiredViewAsType(source, R.id.spacer, "field 'space'", Space.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        ResetFragment fragment = this.target;
        if(fragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            this.target = null;
            fragment.buttonNo = null;
            fragment.buttonYes = null;
            fragment.text = null;
            fragment.countdownText = null;
            fragment.space = null;
            // Detaching the listeners ends the views' hold on the fragment through the anonymous
            // listeners.
            this.buttonNoView.setOnClickListener(null);
            this.buttonNoView = null;
            this.buttonYesView.setOnClickListener(null);
            this.buttonYesView = null;
        }
    }
}
