/*
 * Connects LanguageChooseFragment's header and back-button fields to views in its inflated layout
 * and routes back-button clicks to buttonClick; unbind undoes each of these steps.
 */
package com.galnotix.mybb.ui.activities.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class LanguageChooseFragment_ViewBinding implements Unbinder
{
    /**
     * Null once unbind has run, which is how a second unbind call is detected.
     */
    public LanguageChooseFragment target;

    /**
     * Kept so unbind can detach the click listener and drop the view.
     */
    public View buttonBackView;

    @UiThread
    public LanguageChooseFragment_ViewBinding(final LanguageChooseFragment fragment, View source)
    {
        this.target = fragment;


        // findRequiredViewAsType and findRequiredView throw IllegalStateException naming the
        // quoted field when the id is missing, and castView throws if the view is not a TextView.
        fragment.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        View buttonBack = Utils.findRequiredView(source, R.id.button_cancel, "field 'buttonBack' and method 'buttonClick'");
        fragment.buttonBack = Utils.castView(buttonBack, R.id.button_cancel, "field 'buttonBack'", TextView.class);
        this.buttonBackView = buttonBack;
        // DebouncingOnClickListener drops extra clicks until it re-enables itself, so a double tap
        // does not run buttonClick twice.
        buttonBack.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                fragment.buttonClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        LanguageChooseFragment fragment = this.target;
        if(fragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            this.target = null;
            fragment.header = null;
            fragment.buttonBack = null;
            // Removing the listener ends the view's hold on the fragment through the anonymous
            // listener.
            this.buttonBackView.setOnClickListener(null);
            this.buttonBackView = null;
        }
    }
}
