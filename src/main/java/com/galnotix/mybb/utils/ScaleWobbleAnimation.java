/*
 * Squashes a view: height dips to 70% while width dips only to 90%, then both wobble back to 1
 * over evenly spaced keyframes.
 */
package com.galnotix.mybb.utils;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class ScaleWobbleAnimation extends BaseViewAnimator {

    @Override
    public void prepare(final View view) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.7f, 0.9f, 0.8f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.9f, 0.95f, 0.9f, 1f)
        );
    }
}
