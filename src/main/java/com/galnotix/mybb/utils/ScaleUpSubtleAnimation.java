/*
 * Grows a view from 95% to full size on both axes together, which reverses the subtle scale-down
 * animation.
 */
package com.galnotix.mybb.utils;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class ScaleUpSubtleAnimation extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 0.95f,1f),
                ObjectAnimator.ofFloat(target, "scaleX", 0.95f, 1f)
        );
    }
}
