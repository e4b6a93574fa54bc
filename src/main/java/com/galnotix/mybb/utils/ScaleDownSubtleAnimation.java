/*
 * Scales a view down to 95% on both axes together and leaves it at that size when finished.
 */
package com.galnotix.mybb.utils;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class ScaleDownSubtleAnimation extends BaseViewAnimator {
    @Override
    public void prepare(View view) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.95f),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.95f)
        );
    }
}
