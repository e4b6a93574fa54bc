/*
 * Pins the pivot to the top-left corner and bounces height 1 → 0.8 → 1, so the top edge stays in
 * place.
 */
package com.galnotix.mybb.utils;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class ScaleYShrinkBounceAnimation extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        target.setPivotX(0f);
        target.setPivotY(0f);
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.8f, 1f));
    }
}
