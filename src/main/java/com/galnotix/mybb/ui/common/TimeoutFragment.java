/*
 * Shows the timeout dialog and notifies a TimeoutListener, calling onTimeout as the view is
 * created and onDismiss whenever the dialog closes. Every close path ends in cancelDialog,
 * including the close button and a back press, and cancelDialog first reports user activity to the
 * idle timer.
 */
package com.galnotix.mybb.ui.common;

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
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.galnotix.mybb.views.TimeoutBaseActivity;
import com.daimajia.androidanimations.library.YoYo;

import android.animation.Animator;

public class TimeoutFragment extends CancelableDialog {

    public TimeoutBaseActivity.TimeoutListener listener;

    public void setListener(TimeoutBaseActivity.TimeoutListener listener) {
        this.listener = listener;
    }

    /**
     * Runs for each close path in this order: the idle timer hears of user activity, then the
     * listener's onDismiss runs, then the base dismissal.
     */
    @Override
    public void cancelDialog() {
        IdleTimer.getInstance().onUserActivity();

        if (listener != null)
            listener.onDismiss();

        super.cancelDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (getActivity() instanceof GameActivity) {
            ((GameActivity) getActivity()).showBanner();
        }
        cancelDialog();
    }

    /**
     * The close button handler from the view binding; the dialog closes only after the 60 ms press
     * animation ends.
     */
    public void onClick(final View view) {
        SoundManager.playSound(0);
        YoYo.AnimationComposer animatorBuilder = YoYo.with(new ScaleDownAnimation());
        animatorBuilder.interpolate(new AccelerateDecelerateInterpolator());
        animatorBuilder.duration(60);
        animatorBuilder.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                cancelDialog();
            }
        });
        animatorBuilder.playOn(view);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeout, container, false);
        unbinder = ButterKnife.bind(this, view);

        AndroidUtils.ScaledSize size = new AndroidUtils.ScaledSize(800, 400);
        LinearLayout containerLayout = view.findViewById(R.id.fragment_container);
        containerLayout.getLayoutParams().width = size.getScaledWidth();
        containerLayout.getLayoutParams().height = size.getScaledHeight();

        setCancelable(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.dialog_animation_grow);
        }
        getDialog().setOnKeyListener(keyListener);

        // onTimeout fires each time the view is created, not only on the first show.
        if (listener != null) {
            listener.onTimeout();
        }

        return view;
    }

}
