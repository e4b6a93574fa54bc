package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Base for view animations. Subclasses set up the animator a in a(View).
 */
public abstract class a_2 {
    /**
     * Duration in milliseconds, 1000 by default.
     */
    public long b_3 = 1000l;
    public com.nineoldandroids.animation.c a;

    public a_2() {
        a = new com.nineoldandroids.animation.c();
    }

    public void a() {
        d();
    }

    /**
     * Reset the view to default properties.
     *
     * @param target The target view
     */
    public void b(View target) {
        ViewHelper.a(target, 1);
        ViewHelper.f(target, 1);
        ViewHelper.g(target, 1);
        ViewHelper.h(target, 0);
        ViewHelper.i(target, 0);
        ViewHelper.e(target, 0);
        ViewHelper.d(target, 0);

        // The pivot is the centre of the measured size, which is 0,0 before the view is measured.
        ViewHelper.b(target, target.getMeasuredWidth() / 2.0f);
        ViewHelper.c(target, target.getMeasuredHeight() / 2.0f);
    }

    /**
     * Prepare the animate elements.
     *
     * @param target The view which want to animate.
     * @return this;
     */
    public a_2 c(View target) {
        // Resetting first keeps values from an earlier run out of the new setup.
        b(target);
        a(target);
        return this;
    }

    /**
     * Setup the animator with view and properties.
     *
     * @param target Target will be animated
     */
    public abstract void a(View target);

    public void d() {
        a.a(b_3);
        a.c();
    }

    /**
     * Set the duration of the animation.
     *
     * @param duration milliseconds of this animation
     * @return this;
     */
    public a_2 a(long duration) {
        // Only stores the value. It is handed to the animator in d().
        this.b_3 = duration;
        return this;
    }

    public a_2 a(Animator.AnimatorListener listener) {
        a.a(listener);
        return this;
    }

    public long c() {
        return b_3;
    }

    public a_2 a(Interpolator interpolator) {
        a.a(interpolator);
        return this;
    }

    public a_2 b(long delay) {
        b().b(delay);
        return this;
    }

    public com.nineoldandroids.animation.c b() {
        return a;
    }
}
