/*
 * Sets the pivot to the right edge so horizontal scaling keeps it fixed; before layout the width
 * is 0, which puts the pivot at the left.
 */
package com.galnotix.mybb.utils;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class ScaleXBounceRightAnimation extends BaseViewAnimator {
    @Override
    public void prepare(final View target) {
        target.setPivotX(target.getWidth());
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 1f));
    }
}
