/*
 * Attaches an AchievementsAdapter.ViewHolder's icon and badge fields to views found by id in one
 * list item, and detaches them again on unbind. Both lookups run in the constructor and fail if
 * either view is missing.
 */
package com.galnotix.mybb.ui.activities.stats;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class AchievementsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AchievementsAdapter.ViewHolder target;

  @UiThread
  public AchievementsAdapter$ViewHolder_ViewBinding(AchievementsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.achievement = Utils.findRequiredViewAsType(source, R.id.achievement, "field 'achievement'", ImageView.class);
    target.attention = Utils.findRequiredViewAsType(source, R.id.attention, "field 'attention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementsAdapter.ViewHolder target = this.target;
    // unbind works only once; the nulled target makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.achievement = null;
    target.attention = null;
  }
}
