/*
 * Connects NewLevelFragment's fields and buttons to the views of its inflated layout, in the
 * ButterKnife binding style. The constructor looks up each required view, fails if any is missing,
 * and sets it on the fragment. Both buttons get debouncing click listeners that pass the clicked
 * view to buttonClick, which tells them apart by id. unbind later clears all of this so the views
 * no longer point back at the fragment.
 */
package com.galnotix.mybb.ui.activities.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class NewLevelFragment_ViewBinding implements Unbinder
{
    public NewLevelFragment target;

    public View confirmButton;
    public View dismissButton;

    @UiThread
    public NewLevelFragment_ViewBinding(final NewLevelFragment target, View source)
    {
        this.target = target;

        View view;
        // The quoted string names the field in the error thrown if the view is missing or of the
        // wrong type.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.itemCurrent = Utils.findRequiredViewAsType(source, R.id.item_current, "field 'itemCurrent'", ImageView.class);
        target.itemNext = Utils.findRequiredViewAsType(source, R.id.item_next, "field 'itemNext'", ImageView.class);
        target.nextItemLayout = Utils.findRequiredViewAsType(source, R.id.next_item_layout, "field 'nextItemLayout'", LinearLayout.class);
        // Button views are kept here so unbind can remove their listeners later.
        view = Utils.findRequiredView(source, R.id.confirm_button, "method 'buttonClick'");
        this.confirmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                // The clicked view is passed on so buttonClick can switch on its id and play the
                // animation on it.
                target.buttonClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.dismiss_button, "method 'buttonClick'");
        this.dismissButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.buttonClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        NewLevelFragment target = this.target;
        // A second call to unbind throws, because the target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.description = null;
        target.itemCurrent = null;
        target.itemNext = null;
        target.nextItemLayout = null;

        // Clearing the listeners drops the anonymous classes that hold the target, so the buttons
        // no longer reach the fragment.
        confirmButton.setOnClickListener(null);
        this.confirmButton = null;
        dismissButton.setOnClickListener(null);
        this.dismissButton = null;
    }
}
