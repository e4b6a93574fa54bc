/*
 * Runs a three-step countdown on two image views, one per team, by replaying the same animation on
 * each view and swapping in the next numbered image after each run. Each view gets its own
 * CountdownAnimationListener with its own counter. callbackFired and lastSoundTime are shared
 * through the outer instance, so the callback is notified once and the tick sound is not doubled.
 * setCallback must be called before start, because the callback is invoked without a null check.
 */
package com.galnotix.mybb.ui.activities.contest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.NoOpAnimationListener;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.sound.SoundManager;

public class CountdownAnimator {
    public ImageView blueView;
    public ImageView orangeView;
    public Handler.Callback callback;
    public volatile boolean callbackFired;
    public long lastSoundTime;

    public CountdownAnimator(ImageView blueView, ImageView orangeView) {
        this.blueView = blueView;
        this.orangeView = orangeView;
    }

    public CountdownAnimator setCallback(Handler.Callback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        Context context = Game.getInstance().getApplicationContext();

        blueView.setVisibility(View.VISIBLE);
        orangeView.setVisibility(View.VISIBLE);

        // Two separate Animation objects are loaded because each carries its own listener and is
        // restarted on its own view.
        Animation orangeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_countdown);
        orangeAnimation.setAnimationListener(new CountdownAnimationListener(orangeView, TeamSide.ORANGE));

        Animation blueAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_countdown);
        blueAnimation.setAnimationListener(new CountdownAnimationListener(blueView, TeamSide.BLUE));

        orangeView.startAnimation(orangeAnimation);
        blueView.startAnimation(blueAnimation);
    }

    /**
     * Counts from 3 down to 0. Each end shows the image for the new count, 2 then 1 then 0, and
     * replays the animation until 0, so each view plays the animation three times.
     */
    public class CountdownAnimationListener extends NoOpAnimationListener {
        public int remaining = 3;
        public ImageView imageView;
        public TeamSide side;

        public CountdownAnimationListener(ImageView imageView, TeamSide side) {
            this.imageView = imageView;
            this.side = side;
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            if (remaining <= 0) {
                return;
            }

            // Posting with zero delay defers the image swap and restart until this end callback
            // has returned, instead of restarting the animation from inside its own end event.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    remaining--;

                    // Builds names such as contest_countdown_orange_1 and looks the drawable up by
                    // name in the app package.
                    String imageName = "contest_countdown_" + side.toString().toLowerCase() + "_" + remaining;
                    int resId = Game.getInstance().getResources().getIdentifier(imageName, "drawable", AppInfo.packageName);
                    imageView.setImageResource(resId);
                    imageView.invalidate();

                    if (remaining == 0) {
                        // Both sides count down; only the first to reach zero notifies the callback
                        if (!callbackFired) {
                            callback.handleMessage(new Message());
                            callbackFired = true;
                        }
                    } else {
                        imageView.startAnimation(animation);
                    }
                }
            }, 0);
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Both views start within moments of each other, so the 500 ms gap lets only one of
            // them play the tick.
            if (System.currentTimeMillis() - lastSoundTime > 500) {
                SoundManager.playSound(4);
                lastSoundTime = System.currentTimeMillis();
            }
        }
    }
}
