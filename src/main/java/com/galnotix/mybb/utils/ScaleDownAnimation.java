/*
 * Scales a view down to 90% on both axes together and leaves it there, since there is no return
 * keyframe.
 */
package com.galnotix.mybb.utils;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class ScaleDownAnimation extends BaseViewAnimator {

    @Override
    public void prepare(final View view) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.9f),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.9f)
        );
    }
}
