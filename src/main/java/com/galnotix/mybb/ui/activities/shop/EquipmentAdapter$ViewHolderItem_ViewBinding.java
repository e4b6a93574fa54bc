/*
 * Binds the ten view fields of an EquipmentAdapter.ViewHolderItem to views found by id inside one
 * row view, and clears them again on unbind. The constructor looks up each id with
 * Utils.findRequiredViewAsType, which throws if the view is missing or has another type. unbind
 * may run only once per binding, because a second call throws IllegalStateException.
 */
package com.galnotix.mybb.ui.activities.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class EquipmentAdapter$ViewHolderItem_ViewBinding implements Unbinder {

  /**
   * The bound holder is kept so unbind can reach it; null means the bindings were already cleared.
   */
  public EquipmentAdapter.ViewHolderItem viewHolder;

  @UiThread
  public EquipmentAdapter$ViewHolderItem_ViewBinding(EquipmentAdapter.ViewHolderItem viewHolder, View view) {
    this.viewHolder = viewHolder;

    // The quoted field name is used only in the error message when a lookup fails.
    viewHolder.itemStat = Utils.findRequiredViewAsType(view, R.id.text_listItem_stat, "field 'itemStat'", TextView.class);
    viewHolder.itemName = Utils.findRequiredViewAsType(view, R.id.text_listItem_name, "field 'itemName'", TextView.class);
    viewHolder.itemLevel = Utils.findRequiredViewAsType(view, R.id.text_listItem_level, "field 'itemLevel'", TextView.class);
    viewHolder.itemPrice = Utils.findRequiredViewAsType(view, R.id.text_listItem_price, "field 'itemPrice'", TextView.class);
    viewHolder.itemDescr = Utils.findRequiredViewAsType(view, R.id.text_listItem_description, "field 'itemDescr'", TextView.class);
    viewHolder.imageBuy = Utils.findRequiredViewAsType(view, R.id.image_button_listItem_buy, "field 'imageBuy'", ImageView.class);
    viewHolder.itemBack = Utils.findRequiredViewAsType(view, R.id.image_listItem_back, "field 'itemBack'", ImageView.class);
    viewHolder.itemImage = Utils.findRequiredViewAsType(view, R.id.image_listItem, "field 'itemImage'", ImageView.class);
    viewHolder.itemUpgrade = Utils.findRequiredViewAsType(view, R.id.image_listItem_upgrade, "field 'itemUpgrade'", ImageView.class);
    viewHolder.mainLayout = Utils.findRequiredViewAsType(view, R.id.layout_item_main, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentAdapter.ViewHolderItem target = viewHolder;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so a repeated unbind hits the null
    // check and throws.
    viewHolder = null;

    target.itemStat = null;
    target.itemName = null;
    target.itemLevel = null;
    target.itemPrice = null;
    target.itemDescr = null;
    target.imageBuy = null;
    target.itemBack = null;
    target.itemImage = null;
    target.itemUpgrade = null;
    target.mainLayout = null;
  }
}
