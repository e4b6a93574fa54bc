/*
 * Binds the donate row's views to a DonateAdapter.ViewHolder. The constructor looks up each
 * required view by id, checks its type and stores it in the holder; unbind releases the views.
 */
package com.galnotix.mybb.ui.common.donate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class DonateAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DonateAdapter.ViewHolder target;

  @UiThread
  public DonateAdapter$ViewHolder_ViewBinding(DonateAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or belongs to another view type; the
    // quoted field name appears in that error.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'itemIcon'", ImageView.class);
    target.itemPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPrice'", TextView.class);
    target.itemDescription = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'itemDescription'", TextView.class);
    target.buttonPurchase = Utils.findRequiredViewAsType(source, R.id.button_purchase, "field 'buttonPurchase'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonateAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.itemIcon = null;
    target.itemPrice = null;
    target.itemDescription = null;
    target.buttonPurchase = null;
  }
}
