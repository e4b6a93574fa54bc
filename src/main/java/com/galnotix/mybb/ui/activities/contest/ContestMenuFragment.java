/*
 * A pause-menu dialog shown by ContestActivity over the running contest. Its view is a fixed-size,
 * title-less, transparent, slide-animated dialog that ordinary cancelling cannot close. Its return
 * buttons close it through cancelDialog, which first reports onConfirm to the listener. Its exit
 * buttons report onCancel without closing the dialog themselves. setMenuListener must be called
 * before any of these actions, since each one calls the listener directly.
 */
package com.galnotix.mybb.ui.activities.contest;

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
import com.galnotix.mybb.listeners.AnimationEndListener;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils.ScaledSize;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class ContestMenuFragment extends CancelableDialog {

    public MenuListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        view.setOnTouchListener(new TouchResetListener());
        // The binding is stored in the unbinder field inherited from CancelableDialog.
        unbinder = ButterKnife.bind(this, view);

        // The menu frame's width and height come from ScaledSize(800, 1350) rather than from the
        // layout file.
        ScaledSize targetSize = new ScaledSize(800, 1350);

        final LinearLayout frame = view.findViewById(R.id.menu_frame);
        frame.getLayoutParams().width = targetSize.getScaledWidth();
        frame.getLayoutParams().height = targetSize.getScaledHeight();

        // With cancelable off, the dialog is not dismissed by the usual outside touch or back
        // press. Key events go to the keyListener inherited from CancelableDialog.
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The no-title feature is requested here, before the dialog gets its content.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogSlideAnim);
        }
        getDialog().setOnKeyListener(keyListener);
        return view;
    }

    /**
     * The listener runs before the base dismissal. In ContestActivity that resumes the countdown
     * task and clears startPending.
     */
    @Override
    public void cancelDialog() {
        SoundManager.playSound(0);
        listener.onConfirm();
        super.cancelDialog();
    }

    /**
     * Returns this so creation and wiring can be chained.
     */
    public ContestMenuFragment setMenuListener(MenuListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Resets the idle counter, then closes the menu through cancelDialog once the 60 ms scale-down
     * animation ends.
     */
    public void buttonReturn(final View v) {
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);

        YoYo.AnimationComposer anim = YoYo.with(new ScaleDownAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L).withListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        cancelDialog();
                    }
                });
        anim.playOn(v);
    }

    /**
     * Unlike buttonReturn, this does not reset the idle timer or call cancelDialog. It relies on
     * the listener's onCancel, which in ContestActivity launches GameActivity and finishes the
     * activity.
     */
    public void buttonExit(final View v) {
        SoundManager.playSound(0);

        YoYo.AnimationComposer anim = YoYo.with(new ScaleDownAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L).withListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        listener.onCancel();
                    }
                });
        anim.playOn(v);
    }
}
