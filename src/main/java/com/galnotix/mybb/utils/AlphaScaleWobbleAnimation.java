/*
 * Fades a view's alpha from startAlpha to endAlpha while scaleX swings around 1 with shrinking
 * overshoots. Both animators play together, and the scaleX keyframes are spread evenly over the
 * run.
 */
package com.galnotix.mybb.utils;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import android.animation.ObjectAnimator;

public class AlphaScaleWobbleAnimation extends BaseViewAnimator {
    /**
     * Passed to ofFloat as floats; alpha spans 0 to 1.
     */
    public int startAlpha, endAlpha;

    public AlphaScaleWobbleAnimation(int startAlpha, int endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public void prepare(View view) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.75f, 0.75f, 1.7f, 0.8f, 1.3f, 0.85f, 1.15f, 0.9f, 1.1f, 0.95f, 1.05f, 0.97f, 1.02f, 1f)
        );
    }
}
