/*
 * Shrinks a view to 90% on both axes and back to full size, with both animators played together
 * around the view's current pivot.
 */
package com.galnotix.mybb.utils;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class ScaleBounceAnimation extends BaseViewAnimator {

    @Override
    public void prepare(final View view) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.9f, 1f)
        );
    }
}
