/*
 * Binds NotificationsFragment's switch field and routes clicks on R.id.button_cancel to
 * buttonClick; unbind clears the field and detaches the listener.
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

public class NotificationsFragment_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind; a second unbind sees null and throws.
     */
    public NotificationsFragment target;

    /**
     * The back button has no field on the fragment, so this reference is the only way unbind can
     * reach it to remove the listener.
     */
    public View buttonBackView;

    @UiThread
    public NotificationsFragment_ViewBinding(final NotificationsFragment fragment, View source)
    {
        this.target = fragment;


        fragment.switchNotifications = Utils.findRequiredViewAsType(source, R.id.switch_notifications, "field 'switchNotifications'", SwitchCompat.class);
        // Throws IllegalStateException if the layout lacks the id; the description names the bound
        // method for that message.
        View viewButton = Utils.findRequiredView(source, R.id.button_cancel, "method 'buttonClick'");
        this.buttonBackView = viewButton;
        // DebouncingOnClickListener ignores repeat clicks until it re-enables itself, so one tap
        // reaches buttonClick once.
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
        NotificationsFragment fragment = this.target;
        if(fragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            this.target = null;
            fragment.switchNotifications = null;
            this.buttonBackView.setOnClickListener(null);
            this.buttonBackView = null;
        }
    }
}
