/*
 * Shows a cancelable endless-mode dialog whose only bound control is a back button. onCreateView
 * inflates the layout, sizes the box, styles the dialog window with the same animation style as
 * the contest dialog and installs the inherited key listener. A tap on back plays a 60 ms press
 * animation and closes the dialog when it ends. Any cancellation runs the achievement finish check
 * before the base class handles it.
 */
package com.galnotix.mybb.ui.activities.game;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils.ScaledSize;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.achievements.AchievementManager;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class EndlessModeFragment extends CancelableDialog {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_endless_mode, container, false);

        view.setOnTouchListener(new TouchResetListener());
        unbinder = ButterKnife.bind(this, view);

        // The box uses a square 850 by 850 base size, passed through ScaledSize in the same way as
        // the contest card's 800 by 500.
        ScaledSize boxSize = new ScaledSize(850, 850);
        LinearLayout box = view.findViewById(R.id.endless_box);
        box.getLayoutParams().width = boxSize.getScaledWidth();
        box.getLayoutParams().height = boxSize.getScaledHeight();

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

    public void buttonClick(View view) {
        // Each tap resets the idle count and plays sound 0 before the animation starts, so
        // feedback is immediate even though the close is delayed.
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);
        YoYo.AnimationComposer composer = YoYo.with(new ScaleDownAnimation());
        composer.interpolate(new AccelerateDecelerateInterpolator());
        composer.duration(60L);
        // Unlike the contest dialog, this callback does not check the view id, so any view wired
        // to buttonClick closes the dialog.
        composer.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                cancelDialog();
            }
        });
        composer.playOn(view);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AchievementManager.getInstance().checkFinish();
        super.onCancel(dialog);
    }
}
