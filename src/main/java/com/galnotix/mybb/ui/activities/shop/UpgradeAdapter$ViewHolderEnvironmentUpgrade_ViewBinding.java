/*
 * Wires a ViewHolderEnvironmentUpgrade to the views of one inflated environment row. The
 * constructor looks up seven views in the source view by resource id and stores each one in the
 * holder's matching public field, and unbind() sets those fields back to null. The binder keeps
 * the holder in target, so unbind() can run only once: a second call finds target already null and
 * throws IllegalStateException.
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

public class UpgradeAdapter$ViewHolderEnvironmentUpgrade_ViewBinding implements Unbinder {
  public UpgradeAdapter.ViewHolderEnvironmentUpgrade target;

  @UiThread
  public UpgradeAdapter$ViewHolderEnvironmentUpgrade_ViewBinding(UpgradeAdapter.ViewHolderEnvironmentUpgrade target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view has another type. The
    // quoted text names the field in that error.
    target.upgradeName = Utils.findRequiredViewAsType(source, R.id.upgradeName, "field 'upgradeName'", TextView.class);
    target.upgradeBack = Utils.findRequiredViewAsType(source, R.id.upgradeBack, "field 'upgradeBack'", ImageView.class);
    target.upgradeImage = Utils.findRequiredViewAsType(source, R.id.upgradeImage, "field 'upgradeImage'", ImageView.class);
    target.upgradePrice = Utils.findRequiredViewAsType(source, R.id.upgradePrice, "field 'upgradePrice'", TextView.class);
    target.upgradeBuy = Utils.findRequiredViewAsType(source, R.id.upgradeBuy, "field 'upgradeBuy'", ImageView.class);
    target.upgradeDescription = Utils.findRequiredViewAsType(source, R.id.upgradeDescription, "field 'upgradeDescription'", TextView.class);
    // mainLayout is read as a plain View with no cast. The adapter only sets its background
    // resource.
    target.mainLayout = Utils.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
  }

  @CallSuper
  @Override
  public void unbind() {
    UpgradeAdapter.ViewHolderEnvironmentUpgrade target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above instead of
    // clearing a second time.
    this.target = null;

    target.upgradeName = null;
    target.upgradeBack = null;
    target.upgradeImage = null;
    target.upgradePrice = null;
    target.upgradeBuy = null;
    target.upgradeDescription = null;
    target.mainLayout = null;
  }
}
