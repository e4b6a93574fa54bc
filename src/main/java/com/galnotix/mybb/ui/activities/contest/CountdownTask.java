/*
 * Ticks down a contest clock as a TimerTask. Each run posts the formatted remaining time to every
 * score label on the UI thread, then counts one second down, but only when started and not paused.
 * Ticks before start() or while paused still refresh the labels but keep the value. After 00:00
 * has been shown the count reaches -1, the results are shown on the UI thread and the task cancels
 * itself.
 */
package com.galnotix.mybb.ui.activities.contest;

import android.widget.TextView;

import java.util.Map;
import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public int remainingSeconds;
    public ContestActivity activity;
    public boolean paused;
    public boolean started;

    public CountdownTask(int remainingSeconds, ContestActivity activity, boolean paused) {
        this.remainingSeconds = remainingSeconds;
        this.activity = activity;
        this.paused = paused;
        started = false;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void start() {
        started = true;
    }

    @Override
    public void run() {
        if (activity.scoreLabels == null) {
            return;
        }

        final String baseText = formatTime(remainingSeconds);
        // Read once here, so clearState cannot null it before the posted update runs.
        final Map<TeamSide, TextView> labels = activity.scoreLabels;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (TeamSide side : labels.keySet()) {
                    labels.get(side).setText(baseText);
                }
            }
        });

        // Example starting from 2: the labels show 00:02, 00:01, 00:00, and the run that moves the
        // count from 0 to -1 triggers the results.
        if (!paused && started) {
            remainingSeconds--;
        }

        if (remainingSeconds == -1) {
            // showResults changes views and adds a fragment, so it runs on the UI thread too.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showResults();
                }
            });
            cancel();
        }
    }

    /**
     * Pads minutes and seconds to two digits: 125 gives 02:05 and 59 gives 00:59. Minutes above 99
     * keep all their digits, as in 100:00.
     */
    public final String formatTime(int seconds) {
        int minutes = seconds/60;

        if (seconds >= minutes * 60) {
            seconds = seconds - minutes * 60;
        }

        String minutesStr = String.valueOf(minutes);
        if (minutesStr.length() == 1) {
            minutesStr = "0" + minutesStr;
        }

        String secondsStr = String.valueOf(seconds);
        if (secondsStr.length() == 1) {
            secondsStr = "0" + secondsStr;
        }

        return minutesStr + ":" + secondsStr;
    }
}
