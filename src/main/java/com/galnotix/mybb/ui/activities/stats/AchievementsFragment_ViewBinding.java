/*
 * Attaches AchievementsFragment's gridView to the HeaderGridView with id grid_view in the given
 * root and nulls it again on unbind. The required lookup throws if the layout lacks that view, and
 * a second unbind throws because target is already cleared.
 */
package com.galnotix.mybb.ui.activities.stats;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;
import com.galnotix.mybb.views.HeaderGridView;

public class AchievementsFragment_ViewBinding implements Unbinder {
  public AchievementsFragment target;

  @UiThread
  public AchievementsFragment_ViewBinding(AchievementsFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", HeaderGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
