/*
 * Runs a tap-combo minigame around a dumbbell image. Touches on the view outside the dumbbell's
 * hit area raise a combo level and hand one shared ClickTask to a single-thread executor, which
 * plays a throttled sound, adds the click's earnings and posts floating text to the UI thread;
 * touches inside the area go to the ImageClickListener instead. A once-per-second IncomeTask
 * lowers the level when taps slow down, shows earnings plus total income on the counter every
 * other tick, then clears the per-second counters. showProgress and applyBackground turn the level
 * into a percent label, a music track and a darkening radial background. release stops the work
 * and nulls the views, which every posted UI step checks first.
 */
package com.galnotix.mybb.ui.activities.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.NumberFormatter;
import com.galnotix.mybb.listeners.AnimationEndListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.ScaleDownSubtleAnimation;
import com.galnotix.mybb.utils.ScaleUpSubtleAnimation;
import com.galnotix.mybb.utils.achievements.AchievementManager;
import com.galnotix.mybb.utils.sound.BackgroundMusicService;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;
import com.daimajia.androidanimations.library.YoYo;
import com.hanks.htextview.HTextView;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DumbbellGame implements View.OnTouchListener {
    /**
     * Incremented and decremented on the main thread as floating texts are added and removed, but
     * read on the executor thread by ClickTask.run, hence volatile.
     */
    public volatile int floatingCount = 0;
    /**
     * Static, so at most one income loop runs across all DumbbellGame instances until
     * stopIncomeTask clears it.
     */
    public static IncomeTask incomeTask;
    public ClickTask clickTask;
    public final boolean floatingTextEnabled;
    public final boolean musicEnabled;
    public boolean pressed;

    public int idleTicks = 0;
    /**
     * tapsSinceLevel counts taps toward the next level and is reset on each level-up; recentTaps
     * counts taps in the current one-second IncomeTask window and is reset each tick.
     */
    public AtomicInteger tapsSinceLevel, recentTaps;
    /**
     * Combo level, raised by onTouch and lowered by IncomeTask on its background thread; it never
     * goes below 0.
     */
    public int level = 0;
    public ImageClickListener clickListener;

    public LinearLayout rootLayout;
    public RelativeLayout effectsLayer;
    public ImageView dumbbellImage;
    public HTextView counterText, progressText;

    public BigDecimal earnings = new BigDecimal(0);
    public final BigDecimal clickDisplayLimit = new BigDecimal(1000);
    public final BigDecimal divisor = new BigDecimal(2);
    /**
     * Read once in the constructor, so upgrades bought later only apply to a new DumbbellGame.
     */
    public final float upgradeFactor; // divides the taps needed per level

    /**
     * Cached on the first down event and rebuilt only while its left edge is 0, which covers a
     * rect built before the image was placed.
     */
    public Rect hitRect;
    /**
     * Last level shown by showProgress, touched only on the main thread; starting at 100 means a
     * first showProgress(0) still clears the background.
     */
    public int progressPercent = 100;

    public ExecutorService executor;
    public LayoutInflater inflater;
    public Handler mainHandler;

    public long lastSoundTime = 0;

    /**
     * progressText is looked up in effectsLayer's parent, so the layout must nest effects_layer
     * directly under a view containing the progress id.
     */
    public DumbbellGame(LinearLayout rootLayout, ImageView dumbbellImage, HTextView counterText, ImageClickListener listener) {
        this.rootLayout = rootLayout;
        this.effectsLayer = rootLayout.findViewById(R.id.effects_layer);
        this.dumbbellImage = dumbbellImage;
        this.counterText = counterText;
        this.clickListener = listener;

        progressText = ((View)effectsLayer.getParent()).findViewById(R.id.progress);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.heightForUnit(35));

        // Sum of two upgrade bonuses that divides the tap threshold in onTouch; with a sum of 2,
        // level 0 needs 7 / 2 = 3.5, cast to 3 taps.
        upgradeFactor = LevelUpgradeManager.getInstance().getEffect(3) + EnvironmentUpgradeManager.getInstance().getCurrentBonus();

        // A single thread makes ClickTask runs execute one at a time in tap order, which
        // playClickSound and the earnings sum rely on.
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        inflater = (LayoutInflater) effectsLayer.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        floatingTextEnabled = DataManager.getInstance().getSettings().isGamePopupText();
        musicEnabled = DataManager.getInstance().getSettings().isActionMusic();

        tapsSinceLevel = new AtomicInteger();
        recentTaps = new AtomicInteger();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down and up are handled; move, cancel and other actions return false.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                if(hitRect!=null && hitRect.left==0) {
                    hitRect = null;
                }
                // touch area of the dumbbell, extended a little below the image
                if (hitRect == null) {
                    // Bottom edge adds height / 6.5 below the image, so a 650 px tall image gets a
                    // rect reaching 100 px under it; coordinates are compared against the event's
                    // position in the touched view.
                    hitRect = new Rect((int) dumbbellImage.getX(), (int) dumbbellImage.getY(),
                            (int) dumbbellImage.getX() + dumbbellImage.getWidth(),
                            (int) (dumbbellImage.getY() + dumbbellImage.getHeight() + (double)dumbbellImage.getHeight()/6.5));

                }

                int tx = (int) event.getX();
                int ty = (int) event.getY();
                // Taps outside the rect drive the combo; taps inside the rect go to the listener
                // and skip the scale-down animation.
                if (!hitRect.contains(tx, ty)) {
                    AchievementManager.getInstance().checkClickAchievements();
                    tapsSinceLevel.getAndIncrement();

                    recentTaps.getAndIncrement();

                    // Math.round on the float gives an int that is divided by the float factor and
                    // truncated. With factor 1, levels 0 to 1 need 7 taps and levels 2 to 5 need
                    // 8, since 2 * 0.25 + 7 = 7.5 rounds to 8. A factor of 0 gives float infinity,
                    // which the cast turns into Integer.MAX_VALUE.
                    int threshold = (int) ((Math.round(((float) level * 0.25f) + 7)) / upgradeFactor);
                    if (tapsSinceLevel.get()>= threshold) {
                        // level up
                        level++;
                        showProgress(level);
                        // Passes the new level each time, leaving it to the stats object whether
                        // this beats the stored maximum.
                        DataManager.getInstance().getStats().setMaxCombo(level);
                        AchievementManager.getInstance().checkComboAchievements();
                        tapsSinceLevel.set(0);
                    }


                    // One ClickTask is reused for every tap, since it keeps no per-tap state.
                    if (clickTask == null)
                        clickTask = new ClickTask();
                    executor.execute(clickTask);
                    // do not return here, keep going
                } else {
                    // user clicked on dumbbell directly
                    pressed = true;
                    clickListener.onClick(dumbbellImage);
                    return true;
                }
                YoYo.AnimationComposer animation = YoYo.with(new ScaleDownSubtleAnimation());
                animation.duration(100)
                        .interpolate(new AccelerateDecelerateInterpolator());
                animation.playOn(v);

                return true;
            case MotionEvent.ACTION_UP:
                // pressed marks a listener tap, which played no scale-down, so no scale-up is
                // played either.
                if (!pressed) {
                    YoYo.AnimationComposer upAnimation = YoYo.with(new ScaleUpSubtleAnimation());
                    upAnimation.duration(100)
                            .interpolate(new AccelerateDecelerateInterpolator());
                    upAnimation.playOn(v);
                }
                // Cleared on every up so the next tap starts unpressed.
                pressed = false;
                return true;
        }
        return false;
    }

    /**
     * Adjust background darkness based on progress
     *
     * @param progress Current combo level
     */
    public final void applyBackground(int progress) {
        if(rootLayout==null){
            return;
        }
        if (progress >= 1) {
            // Alpha grows by 3 per level and is capped at 200 out of 255: level 10 gives 30, and
            // level 70 would give 210 and is clamped to 200.
            int alpha = progress * 3;
            alpha = alpha >= 200 ? 200 : alpha;

            // Radial gradient from a transparent centre to a dark edge, so higher levels darken
            // the screen edges.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]
                    {Color.argb(0, 0, 0, 0), Color.argb(alpha, 0, 0, 0)});
            gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // confirm the radius > 0 before using it
            float radius = AndroidUtils.widthForUnit(2);
            if (radius > 0)
                gradientDrawable.setGradientRadius(radius);
            gradientDrawable.setGradientCenter(0.5f, 0.5f);
            rootLayout.setBackground(gradientDrawable);
        } else
            rootLayout.setBackground(null);
        rootLayout.invalidate();

    }

    public void startIncomeTask() {
        if (incomeTask == null) {
            incomeTask = new IncomeTask();
            // Runs on the thread pool instead of the default serial executor because its loop
            // never ends on its own, and a serial executor would hold back CountdownTask, which
            // uses execute().
            incomeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void stopIncomeTask() {
        if (incomeTask != null) {
            // stop uses cancel(false), so the thread is not interrupted and the loop exits only
            // after its current one-second sleep.
            incomeTask.stop();
            incomeTask = null;
        }
    }

    public void release() {
        // Stopping the income loop first keeps it from posting counter and progress updates to
        // views about to be nulled.
        stopIncomeTask();
        // shutdownNow drops queued ClickTask runs; the nulled views make any UI runnable that is
        // already posted return early.
        executor.shutdownNow();
        executor = null;
        rootLayout = null;
        effectsLayer = null;
        progressText = null;
        dumbbellImage = null;
        counterText = null;
    }

    /**
     * Set progress text
     *
     * @param progress Current combo level
     */
    public final void showProgress(final int progress) {
        // Called from the touch thread and from IncomeTask's background thread, so view work is
        // posted to the UI thread, where a released progressText is null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progressText == null) {
                    return;
                }
                int visibility = View.VISIBLE;
                if (progress > 0) {
                    // Level 20 and above selects the sports track, levels 1 to 19 the other track;
                    // level 0 leaves the music as it is.
                    if (musicEnabled) {
                        if (progress >= 20) {
                            BackgroundMusicService.switchToSportsTrack();
                        } else {
                            BackgroundMusicService.switchToGoingHigherTrack();
                        }
                    }
                    // progressPercent holds the last level shown. A drop of exactly 5 is the idle
                    // decay, so the background steps down instead of jumping: going from 12 to 7
                    // applies 12, 11, 10, 9, 8, 7.
                    if (progressPercent - progress == 5) {
                        new CountdownTask(progress).execute();
                    } else {
                        applyBackground(progress);
                    }
                    // The label shows the level itself followed by a percent sign; there is no
                    // scaling to 100.
                    progressText.animateText(progress + "%");
                } else {
                    // While idle, IncomeTask calls showProgress(0) every tick, so this guard
                    // clears the background only once, on the drop to 0.
                    if (progressPercent != 0)
                        applyBackground(progress);
                    // A blank string rather than an empty one is animated before the label is
                    // hidden.
                    progressText.animateText(" ");
                    visibility = View.INVISIBLE;
                }
                progressPercent = progress;
                progressText.setVisibility(visibility);
            }
        });

    }

    /**
     * Play click sound
     */
    public final synchronized void playClickSound() {
        // play click sound
        if (DataManager.getInstance().getSettings().getSoundVolume() != 0) {
            // Throttles sounds to one per 75 ms: taps at 0, 50 and 100 ms play at 0 and 100.
            // lastSoundTime starts at 0, so the first tap always plays. synchronized keeps the
            // check and update together.
            if (System.currentTimeMillis() - lastSoundTime > 75) {
                SoundManager.playSound(5);
                lastSoundTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Click task to check user taps and handle animations
     */
    public class ClickTask implements Runnable {
        /**
         * Runs on the executor thread; the view is inflated and positioned there but added to
         * effectsLayer only on the main thread via mainHandler.
         */
        public final void spawnFloatingText(final String value) {
            TextView textView;
            // spawn floating text
            try {
                // Inflating against effectsLayer without attaching gives the view that parent's
                // layout params, which getLayoutParams below relies on being non-null.
                textView = (TextView) inflater.inflate(R.layout.floating_text,
                        effectsLayer, false);
            } catch (Exception e) {
                Crashlytics.logException(e);
                return;
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    AndroidUtils.heightForUnit(50) + (int) (Math.random() * 25));
            textView.setText(value);
            final int screenWidth = AndroidUtils.getScreenWidth();
            final int screenHeight = AndroidUtils.getScreenHeight();
            // For a 1080 px wide screen, x is 100 plus a random 0 to 800, minus 270, giving a
            // range of -170 up to about 630.
            final int randomXPosition = (int) ((((double) screenWidth / 10.8) + Math.random() * (double) screenWidth / 1.35))
                    - screenWidth / 4;
            // For a 1920 px tall screen, y is 150 plus a random 0 to 800.
            final int randomYPosition = (int) ((((double) screenHeight / 12.8) + Math.random() * (double) screenHeight / 2.4));
            textView.setX(randomXPosition);
            textView.setY(randomYPosition);
            final TextView finalView = textView;
            ViewGroup.LayoutParams params = finalView.getLayoutParams();
            // On a 1920 px by 1080 px screen, each floating text is 100 px tall and 540 px wide.
            params.height = (int) ((double) screenHeight / 19.2);
            params.width = (screenWidth / 2);

            final AnimatorSet set = new AnimatorSet();
            // All three animators run together over 3000 ms: alpha heads toward -1, the text rises
            // by a scaled 9.6 units, and translationX moves to the random x.
            final Animator[] animators = new Animator[]{
                    ObjectAnimator.ofFloat(finalView, "alpha", -1f),
                    ObjectAnimator.ofFloat(finalView, "translationY", -AndroidUtils.heightForUnit(9.6f)),
                    ObjectAnimator.ofFloat(finalView, "translationX", randomXPosition)
            };
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            Runnable postTask = new Runnable() {
                @Override
                public void run() {
                    // After release effectsLayer is null, so a text posted late is dropped without
                    // being added or counted.
                    if (effectsLayer == null)
                        return;
                    effectsLayer.addView(finalView);
                    floatingCount++;
                    set.playTogether(animators);
                    set.addListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (effectsLayer != null) {
                                effectsLayer.removeView(finalView);
                            }
                            // Decremented even if the layer was released, which keeps the count
                            // balanced with the increment above.
                            floatingCount--;
                        }
                    });
                    set.setDuration(3000).start();
                }
            };
            mainHandler.post(postTask);
        }

        @Override
        public void run() {
            // Once 60 floating texts are on screen, the whole tap is dropped: no sound, earnings,
            // floating text or click stat, although onTouch has already counted it toward the
            // combo.
            if(floatingCount>=60){
                // skip these actions until floating texts thins out a little
                return;
            }
            playClickSound();
            // Earnings depend on the current combo level; the sum is read, halved and reset by
            // IncomeTask on another thread.
            BigDecimal earned = EconomyManager.getInstance().click(level);
            earnings = earnings.add(earned);
            String formatted = earned.toString();
            // compareTo returning 1 means greater than 1000. Such values are rounded to a whole
            // number and formatted with commas and one decimal; smaller values use BigDecimal's
            // plain string.
            if (earned.compareTo(clickDisplayLimit)==1) {
                earned = earned.setScale(0, BigDecimal.ROUND_HALF_UP);
                NumberFormatter.FormatterBuilder bdf = new NumberFormatter.BigDecimalFormatter(earned);
                bdf.withCommas();
                bdf.withDecimals(1);
                formatted = bdf.build().toString();
            }
            // Drops a trailing ".0" from either path, so "12.0" shows as "+12".
            if(formatted.endsWith(".0")){
                formatted = formatted.substring(0, formatted.length()-2);
            }

            if (floatingTextEnabled) {
               spawnFloatingText("+"+formatted);
            }
            DataManager.getInstance().getStats().recordClick();
            // Logs an analytics event for every processed tap.
            Answers.getInstance().logCustom(new CustomEvent("Dumbbell click"));
        }
    }

    /**
     * Main background game task to calculate income
     */
    public class IncomeTask extends AsyncTask<Void, Void, Void> {
        public boolean running;
        public long loopCount;
        public final BigDecimal displayLimit = new BigDecimal(5000);

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            running = true;
            loopCount = 0;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Each pass takes about one second because of the sleep at the end, so recentTaps
            // measures taps per second.
            while (running && !isCancelled()) {

                loopCount++;

                // after three ticks in a row with fewer than 4 taps, each such tick lowers the level
                if (recentTaps.get() < 4) {
                    idleTicks++;
                    if (idleTicks >= 3) {
                        level -= 5;
                        if(level<0) {
                            level = 0;
                        }
                        showProgress(level);
                    }
                } else idleTicks = 0;

                // every other loop, show the click earnings plus the total income
                if (loopCount % 2 == 0) {
                    // Dividing by 2 always ends in a finite decimal, so the exact divide cannot
                    // throw.
                    BigDecimal display = earnings.divide(divisor).add(EconomyManager.getInstance().getTotalIncome());
                    String text;
                    // Above 5000 the value is rounded to a whole number and formatted with commas
                    // and two decimals; otherwise BigDecimal's plain string is shown.
                    if (display.compareTo(displayLimit)==1) {
                        display = display.setScale(0, BigDecimal.ROUND_HALF_UP);
                        NumberFormatter.FormatterBuilder bdf = new NumberFormatter.BigDecimalFormatter(display);
                        bdf.withCommas();
                        bdf.withDecimals(2);
                        text = bdf.build().toString();
                    } else {
                        text = display.toString();
                    }

                    final String finalText = text;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (counterText != null)
                                counterText.animateText(finalText);
                        }
                    });
                    // Earnings restart from zero, so each display covers only clicks since the
                    // previous even tick.
                    earnings = BigDecimal.ZERO;
                }
                // Records this second's tap count before the reset below so the stats can keep the
                // highest taps per second.
                DataManager.getInstance().getStats().setMaxSecondClicks(recentTaps.get());

                // reset recent taps
                recentTaps.set(0);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // An interruption only logs and the loop continues; the loop stops only
                    // through the running flag or cancellation.
                    ex.printStackTrace();
                }
            }
            return null;
        }

        public final void stop() {
            running = false;
            cancel(false);
        }
    }

    /**
     * Fades the background through targetLevel+5 down to targetLevel, with 150 ms between steps.
     */
    public class CountdownTask extends AsyncTask<Void, Void, Void> {
        /**
         * Level the fade ends on; it starts 5 levels higher.
         */
        public int targetLevel;

        public CountdownTask(int targetLevel) {
            this.targetLevel = targetLevel;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Six steps, targetLevel + 5 down to targetLevel, spaced 150 ms apart, so a fade from
            // 12 to 7 takes about 900 ms.
            for (int i = 5; i >= 0; i--) {
                final int step = i;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, where applyBackground returns early if the game
                        // was released.
                        applyBackground(targetLevel + step);
                    }
                });
                try {
                    // 150ms in between each transition
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
