/*
 * Connects a ViewHolderEquipment to one equipment row. Six views are found by id inside source and
 * assigned to the holder's fields, and unbind() later sets those fields and the stored target to
 * null. Unlike the environment binding, it looks up no mainLayout, which matches the holder's own
 * fields.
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

public class UpgradeAdapter$ViewHolderEquipment_ViewBinding implements Unbinder {
  public UpgradeAdapter.ViewHolderEquipment target;

  @UiThread
  public UpgradeAdapter$ViewHolderEquipment_ViewBinding(UpgradeAdapter.ViewHolderEquipment target,
      View source) {
    this.target = target;

    // The ids are the same R.id names the other upgrade rows use. Each lookup only searches within
    // the row view passed as source.
    target.upgradeName = Utils.findRequiredViewAsType(source, R.id.upgradeName, "field 'upgradeName'", TextView.class);
    target.upgradeBack = Utils.findRequiredViewAsType(source, R.id.upgradeBack, "field 'upgradeBack'", ImageView.class);
    target.upgradeImage = Utils.findRequiredViewAsType(source, R.id.upgradeImage, "field 'upgradeImage'", ImageView.class);
    target.upgradePrice = Utils.findRequiredViewAsType(source, R.id.upgradePrice, "field 'upgradePrice'", TextView.class);
    target.upgradeBuy = Utils.findRequiredViewAsType(source, R.id.upgradeBuy, "field 'upgradeBuy'", ImageView.class);
    target.upgradeDescription = Utils.findRequiredViewAsType(source, R.id.upgradeDescription, "field 'upgradeDescription'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UpgradeAdapter.ViewHolderEquipment target = this.target;
    // A second unbind() hits this check, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgradeName = null;
    target.upgradeBack = null;
    target.upgradeImage = null;
    target.upgradePrice = null;
    target.upgradeBuy = null;
    target.upgradeDescription = null;
  }
}
