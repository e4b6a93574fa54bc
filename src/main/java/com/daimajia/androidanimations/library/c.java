package com.daimajia.androidanimations.library;

import android.os.Handler;
import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * Composes an animator with its duration, delay, interpolator and listeners
 * and plays it on a target view.
 */
@SuppressWarnings("unused")
public class c {
    public a_2 a;
    public long b_3;
    public long c_3;
    public Interpolator d;
    public List<Animator.AnimatorListener> e;
    public View f;

    /**
     * Copies every builder field once, so later builder changes do not reach this composer.
     */
    public c(b builder) {
        a = b.a(builder);
        b_3 = b.b(builder);
        c_3 = b.c(builder);
        d = b.d(builder);
        e = b.e(builder);
        f = b.f(builder);
    }

    public static b a(com.daimajia.androidanimations.library.b technique) {
        return new b(technique);
    }

    public static b a(final a_2 animator) {
        return new b(animator);
    }

    public static a_2 a(c composer) {
        return composer.a();
    }

    public interface c_2 {
        void a(Animator animator);
    }

    /**
     * Empty callbacks, so the c_2 wrapper only has to override one of them.
     */
    public static class d implements Animator.AnimatorListener {
        @Override
        public void b(Animator animation) {

        }

        @Override
        public void a(Animator animation) {

        }

        @Override
        public void c(Animator animation) {

        }
    }

    /**
     * Start building your animation.
     * You can invoke the methods in any order as you like.
     */
    public static final class b {
        public a_2 b;
        public List<Animator.AnimatorListener> a = new ArrayList<Animator.AnimatorListener>();
        /**
         * Defaults are a 1000 ms duration and no delay. Interpolator and target stay null until
         * set.
         */
        public long c_3 = 1000l;
        public long d = 0l;
        public View f;
        public Interpolator e;

        public b(com.daimajia.androidanimations.library.b technique) {
            b = technique.a();
        }

        public b(a_2 baseViewAnimator) {
            b = baseViewAnimator;
        }

        /**
         * These static accessors feed the c constructor.
         */
        public static a_2 a(b builder) {
            return builder.b;
        }

        public static long b(b builder) {
            return builder.c_3;
        }

        public static long c(b builder) {
            return builder.d;
        }

        public static Interpolator d(b builder) {
            return builder.e;
        }

        public static List<Animator.AnimatorListener> e(b builder) {
            return builder.a;
        }

        public static View f(b builder) {
            return builder.f;
        }

        /**
         * Set the duration of the animation
         * @param duration  animation's duration
         * @return  b
         */
        public b a(long duration) {
            this.c_3 = duration;
            return this;
        }

        /**
         * Invoke method after the specified time.
         * @param runnable the called method.
         * @param delay the delay before the call.
         * @return b
         */
        public b a(Runnable runnable, long delay) {
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one. The runnable is posted regardless of the animation.
            Handler handler = new Handler();
            handler.postDelayed(runnable, delay);
            return this;
        }

        /**
         * Set the animation interpolator
         * @param interpolator
         * @return   b
         */
        public b a(Interpolator interpolator) {
            this.e = interpolator;
            return this;
        }

        /**
         * Add an animation listener.
         * @param listener
         * @return b
         */
        public b a(Animator.AnimatorListener listener) {
            a.add(listener);
            return  this;
        }

        /**
         * Wraps the callback in a listener that forwards only c(...).
         */
        public b a(final c_2 action) {
            this.a.add(new d() {
                @Override
                public void c(Animator animator) {
                    action.a(animator);
                }
            });
            return this;
        }

        /**
         * Start the animation on the target view.
         * @param target the target view
         */
        public e a(View target) {
            f = target;
            // Building the composer calls c.a, which prepares and starts the animation here. The
            // returned e holds nothing.
            e player = new e(c.a(new c(this)), f);
            return player;
        }
    }

    public static final class e {
        public e(a_2 animator, View target) {
        }
    }

    public final a_2 a() {
        // The target is reset and set up before duration, interpolator and delay are applied.
        a.c(f);
        a.a(b_3);
        a.a(d);
        a.b(c_3);

        if (e.size() > 0) {
            for (Animator.AnimatorListener listener : e) {
                a.a(listener);
            }
        }

        // a_2.a() runs d(), so starting is the last step, after every setting is in place.
        a.a();
        return a;
    }
}
