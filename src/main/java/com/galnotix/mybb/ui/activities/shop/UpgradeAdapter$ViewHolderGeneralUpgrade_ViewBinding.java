/*
 * Binds a ViewHolderGeneralUpgrade to a general-upgrade row. It finds seven views in source by id
 * and writes each into the holder, including the upgradeLevel text that the equipment and
 * environment rows lack. unbind() reverses this by dropping its own reference to the holder first
 * and then nulling every field it set.
 */
package com.galnotix.mybb.ui.activities.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class UpgradeAdapter$ViewHolderGeneralUpgrade_ViewBinding implements Unbinder {
  public UpgradeAdapter.ViewHolderGeneralUpgrade target;

  @UiThread
  public UpgradeAdapter$ViewHolderGeneralUpgrade_ViewBinding(
      UpgradeAdapter.ViewHolderGeneralUpgrade target, View source) {
    this.target = target;

    target.upgradeName = Utils.findRequiredViewAsType(source, R.id.upgradeName, "field 'upgradeName'", TextView.class);
    // upgradeLevel is the text view where updateGeneralView later writes the item's numeric level.
    target.upgradeLevel = Utils.findRequiredViewAsType(source, R.id.upgradeLevel, "field 'upgradeLevel'", TextView.class);
    target.upgradeBack = Utils.findRequiredViewAsType(source, R.id.upgradeBack, "field 'upgradeBack'", ImageView.class);
    target.upgradeImage = Utils.findRequiredViewAsType(source, R.id.upgradeImage, "field 'upgradeImage'", ImageView.class);
    target.upgradePrice = Utils.findRequiredViewAsType(source, R.id.upgradePrice, "field 'upgradePrice'", TextView.class);
    target.upgradeBuy = Utils.findRequiredViewAsType(source, R.id.upgradeBuy, "field 'upgradeBuy'", ImageView.class);
    target.upgradeDescription = Utils.findRequiredViewAsType(source, R.id.upgradeDescription, "field 'upgradeDescription'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UpgradeAdapter.ViewHolderGeneralUpgrade target = this.target;
    // Throws on a repeated call, by which time the holder's fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgradeName = null;
    target.upgradeLevel = null;
    target.upgradeBack = null;
    target.upgradeImage = null;
    target.upgradePrice = null;
    target.upgradeBuy = null;
    target.upgradeDescription = null;
  }
}
