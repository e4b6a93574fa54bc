/*
 * Binds PerformanceFragment's three switch fields and routes clicks on R.id.button_cancel to
 * buttonClick; unbind nulls the fields and detaches the listener.
 */
package com.galnotix.mybb.ui.activities.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class PerformanceFragment_ViewBinding implements Unbinder
{
    /**
     * Null once unbind has run, so a second call throws instead of touching cleared fields.
     */
    public PerformanceFragment target;

    /**
     * The only reference to the back button, kept so unbind can remove its listener.
     */
    public View buttonBackView;

    @UiThread
    public PerformanceFragment_ViewBinding(final PerformanceFragment fragment, View source)
    {
        this.target = fragment;


        // Each lookup throws IllegalStateException naming the quoted field if the id is missing or
        // the view is not a SwitchCompat, so the layout must hold all three ids.
        fragment.switchShop = Utils.findRequiredViewAsType(source, R.id.switch_shop, "field 'switchShop'", SwitchCompat.class);
        fragment.switchScore = Utils.findRequiredViewAsType(source, R.id.switch_score, "field 'switchScore'", SwitchCompat.class);
        fragment.switchPopup = Utils.findRequiredViewAsType(source, R.id.switch_popup, "field 'switchPopup'", SwitchCompat.class);
        View viewButton = Utils.findRequiredView(source, R.id.button_cancel, "method 'buttonClick'");
        this.buttonBackView = viewButton;
        // DebouncingOnClickListener drops repeat clicks until it re-enables itself.
        viewButton.setOnClickListener(new DebouncingOnClickListener()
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
        PerformanceFragment fragment = this.target;
        if(fragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            this.target = null;
            fragment.switchShop = null;
            fragment.switchScore = null;
            fragment.switchPopup = null;
            // Removing the listener ends the view's hold on the fragment through the anonymous
            // listener.
            this.buttonBackView.setOnClickListener(null);
            this.buttonBackView = null;
        }
    }
}
