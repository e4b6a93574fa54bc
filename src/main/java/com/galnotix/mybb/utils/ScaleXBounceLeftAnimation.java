/*
 * Sets the pivot to the left edge so a horizontal 1 → 0.9 → 1 bounce keeps that edge fixed.
 */
package com.galnotix.mybb.utils;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class ScaleXBounceLeftAnimation extends BaseViewAnimator {
    @Override
    public void prepare(final View target) {
        target.setPivotX(0f);
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 1f));
    }
}
