/*
 * Binds the single sectionName text of a ViewHolderSection to the section header row passed as
 * source, and clears it again in unbind(). unbind() may run only once per binding, because its
 * check throws after that.
 */
package com.galnotix.mybb.ui.activities.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class UpgradeAdapter$ViewHolderSection_ViewBinding implements Unbinder {
  public UpgradeAdapter.ViewHolderSection target;

  @UiThread
  public UpgradeAdapter$ViewHolderSection_ViewBinding(UpgradeAdapter.ViewHolderSection target,
      View source) {
    this.target = target;

    // Throws if the header layout has no text view with this id.
    target.sectionName = Utils.findRequiredViewAsType(source, R.id.sectionName, "field 'sectionName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UpgradeAdapter.ViewHolderSection target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionName = null;
  }
}
