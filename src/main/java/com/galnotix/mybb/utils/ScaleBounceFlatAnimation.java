/*
 * Same keyframes as the plain bounce: both axes go 1 → 0.9 → 1 together around the current pivot,
 * with no pivot change.
 */
package com.galnotix.mybb.utils;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class ScaleBounceFlatAnimation extends BaseViewAnimator {
    @Override
    public void prepare(View view) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.9f, 1f)
        );
    }
}
