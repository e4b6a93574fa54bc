/*
 * A results dialog that compares the two teams' final scores. Scores must be supplied through
 * setBlueScore and then setOrangeScore before the view is created, because onCreateView reads them
 * from a static map. The exit buttons start greyed out and are ignored for two seconds. After
 * that, a tap calls the listener's onFinish. cancelDialog also reports onFinish before dismissing.
 */
package com.galnotix.mybb.ui.activities.contest;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AndroidUtils.ScaledSize;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

import java.util.Map;

public class ContestResultsFragment extends CancelableDialog {

    /**
     * Static, so it is shared by every instance. Each setBlueScore call replaces it with a fresh
     * map.
     */
    public static Map<TeamSide, Long> scores;

    public OnFinishListener listener;
    /**
     * Stays false until the delayed runnable enables the buttons. buttonClick ignores taps until
     * then.
     */
    public boolean resultsReady = false;

    public enum Outcome {
        VICTORY, DEFEAT, DRAW
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_results, container, false);
        view.setOnTouchListener(new TouchResetListener());
        unbinder = ButterKnife.bind(this, view);

        // Reset on every view creation, so a recreated view waits the full two seconds again.
        resultsReady = false;
        ScaledSize targetSize = new ScaledSize(800, 1350);

        final LinearLayout frame = view.findViewById(R.id.results_frame);
        frame.getLayoutParams().width = targetSize.getScaledWidth();
        frame.getLayoutParams().height = targetSize.getScaledHeight();

        ((TextView) view.findViewById(R.id.results_blue_victory)).setText(getOutcomeResId(TeamSide.BLUE));
        ((TextView) view.findViewById(R.id.results_orange_victory)).setText(getOutcomeResId(TeamSide.ORANGE));

        ((TextView) view.findViewById(R.id.results_count_blue)).setText(Html.fromHtml(formatScore(TeamSide.BLUE)));
        ((TextView) view.findViewById(R.id.results_count_orange)).setText(Html.fromHtml(formatScore(TeamSide.ORANGE)));

        // mutate gives this button its own copy of the background drawable, so the grey multiply
        // filter does not tint other views that share that drawable.
        final TextView exitButton = view.findViewById(R.id.menu_exit);
        exitButton.getBackground().mutate().setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
        final TextView exitAltButton = view.findViewById(R.id.menu_exit_alt);
        exitAltButton.getBackground().mutate().setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);

        // The Handler posts to the thread that creates the view, and the runnable fires 2000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            // Sets the flag, then replaces the grey-filtered background with the button_restart
            // drawable and makes the text white.
            public void enableButton(TextView button) {
                resultsReady = true;
                button.getBackground().mutate().clearColorFilter();
                button.setBackgroundResource(R.drawable.button_restart);
                button.setTextColor(Color.WHITE);
            }

            @Override
            public void run() {
                enableButton(exitButton);
                enableButton(exitAltButton);
            }
        }, 2000L);

        // Same dialog setup as the menu: cancelable off, no title, transparent background and
        // slide animation, with keys routed to the inherited keyListener.
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogSlideAnim);
        }
        getDialog().setOnKeyListener(keyListener);
        return view;
    }

    /**
     * onFinish runs before the base dismissal. In ContestActivity it launches GameActivity and
     * finishes the activity.
     */
    @Override
    public void cancelDialog() {
        SoundManager.playSound(0);
        listener.onFinish();
        super.cancelDialog();
    }

    /**
     * Creates a new map, which setOrangeScore then writes into. Calling setOrangeScore first would
     * fail on the very first use.
     */
    public ContestResultsFragment setBlueScore(long score) {
        scores = new ArrayMap<>();
        scores.put(TeamSide.BLUE, score);
        return this;
    }

    public ContestResultsFragment setOrangeScore(long score) {
        scores.put(TeamSide.ORANGE, score);
        return this;
    }

    public ContestResultsFragment setListener(OnFinishListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Example with blue 5 and orange 3: for BLUE, 5 > 3 gives VICTORY and the victory string. For
     * ORANGE, 3 < 5 gives DEFEAT. With 4 and 4 both sides get the draw string.
     */
    public final int getOutcomeResId(TeamSide side) {
        long ownScore = getScore(side);
        long opponentScore = getScore(TeamSide.opposite(side));
        Outcome outcome = ownScore > opponentScore ? Outcome.VICTORY :
                ownScore < opponentScore ? Outcome.DEFEAT : Outcome.DRAW;
        return outcome == Outcome.VICTORY ? R.string.contest_results_victory :
                outcome == Outcome.DEFEAT ? R.string.contest_results_defeat :
                        R.string.contest_results_draw;
    }

    public final String formatScore(TeamSide side) {
        long ownScore = getScore(side);
        long opponentScore = getScore(TeamSide.opposite(side));

        // Example for blue 5, orange 3: "5 > 3" for blue and "3 &#60; 5" for orange. The text goes
        // through Html.fromHtml, so '<' is written as the entity &#60; to stay literal rather than
        // start markup.
        StringBuilder sb = new StringBuilder()
                .append(String.valueOf(ownScore)).append(" ")
                .append(AndroidUtils.wrapWithColor(
                        ownScore > opponentScore ? ">" : ownScore < opponentScore ? "&#60;" : "=",
                        ownScore > opponentScore ? "#00ff00" : ownScore < opponentScore ? "#d62d20" : "#ffa700"
                ))
                .append(" ").append(String.valueOf(opponentScore));
        return sb.toString();
    }

    /**
     * Taps are ignored until resultsReady is true. Once it is, this resets the idle counter and
     * calls onFinish after the 60 ms animation, without going through cancelDialog.
     */
    public void buttonClick(final View v) {
        if (resultsReady) {
            IdleTimer.getInstance().resetIdleCount();
            SoundManager.playSound(0);

            YoYo.AnimationComposer anim = YoYo.with(new ScaleDownAnimation())
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(60L).onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            listener.onFinish();
                        }
                    });
            anim.playOn(v);
        }
    }

    /**
     * Unboxes the stored value. A side never put into the map makes this throw
     * NullPointerException.
     */
    public final long getScore(TeamSide side) {
        return scores.get(side).longValue();
    }

}
