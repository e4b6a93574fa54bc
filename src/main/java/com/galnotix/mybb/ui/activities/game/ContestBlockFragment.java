/*
 * Shows a cancelable dialog card that reports the owned count out of four, greys out the contest
 * button, and offers play and back buttons. onCreateView inflates and sizes the card, styles the
 * dialog window and installs the inherited key listener. The generated binding routes taps on play
 * and back to buttonClick. buttonClick plays a short press animation and acts only after it ends:
 * play notifies the listener and closes, back just closes.
 */
package com.galnotix.mybb.ui.activities.game;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.listeners.AnimationEndListener;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils.ScaledSize;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class ContestBlockFragment extends CancelableDialog {
    /**
     * Must be set through setCallback before play is tapped, because the end-of-animation handler
     * calls it without a null check.
     */
    public ContestBlockListener callback;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_block, container, false);

        view.setOnTouchListener(new TouchResetListener());
        unbinder = ButterKnife.bind(this, view);

        ScaledSize cardSize = new ScaledSize(800, 500);
        LinearLayout card = view.findViewById(R.id.card);
        card.getLayoutParams().width = cardSize.getScaledWidth();
        card.getLayoutParams().height = cardSize.getScaledHeight();

        TextView textView = view.findViewById(R.id.text);
        // Appends the owned count to the layout's own text, so an owned count of 2 adds " (2/4)".
        textView.setText(textView.getText().toString() + String.format(" (%d/%d)",
                DataManager.getInstance().getGameProgress().getOwnedCount(), 4));

        // Grey out this button
        TextView button = view.findViewById(R.id.button_contest);
        // mutate() keeps this tint on this button's drawable rather than on state it may share
        // with other views loaded from the same resource; MULTIPLY scales each channel by 123/255,
        // about half brightness.
        button.getBackground().mutate().setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
        button.setTextColor(Color.GRAY);

        setCancelable(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.AppTheme_ContestBlockFragmentAnim);
        }
        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    public void buttonClick(final View view) {
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);
        YoYo.AnimationComposer composer = YoYo.with(new ScaleDownAnimation());
        composer.interpolate(new AccelerateInterpolator());
        composer.duration(60L);
        // The click's action waits until the 60 ms press animation ends, so the button visibly
        // shrinks before the dialog closes.
        composer.withListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Ids other than play and back match no case and do nothing.
                switch (view.getId()) {
                    case R.id.play:
                        callback.onAccepted();
                        // fall through: accepting also closes the dialog
                    case R.id.back:
                        cancelDialog();
                        break;
                }
            }
        });
        composer.playOn(view);
    }

    public void setCallback(ContestBlockListener callback) {
        this.callback = callback;
    }
}
