/*
 * Confirms quitting the app in a cancelable popup. onCreateView sizes the box from an 800 by 400
 * base and binds cancelButton and quitButton to buttonClick through QuitFragment_ViewBinding. It
 * also sets up a titleless transparent window with the inherited key listener. buttonClick resets
 * the idle timer and plays sound 0. When the 60 ms scale-down on the tapped button ends, it either
 * closes the dialog or exits the app.
 */
package com.galnotix.mybb.ui.activities.game;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.AnimationEndListener;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class QuitFragment extends CancelableDialog {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quit, container, false);
        v.setOnTouchListener(new TouchResetListener());
        // Binding looks the buttons up in the freshly inflated v. The Unbinder is kept in the
        // inherited field.
        unbinder = ButterKnife.bind(this, v);

        AndroidUtils.ScaledSize initSize = new AndroidUtils.ScaledSize(800, 400);
        LinearLayout mainLayout = v.findViewById(R.id.box_quit);
        mainLayout.getLayoutParams().width = initSize.getScaledWidth();
        mainLayout.getLayoutParams().height = initSize.getScaledHeight();

        setCancelable(true);

        // The window is set up before the dialog content is set, which requestFeature needs.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            window.setWindowAnimations(R.style.DimmedDialogAnimation);
        }

        getDialog().setOnKeyListener(keyListener);

        return v;
    }

    public void buttonClick(final View v) {
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);
        YoYo.with(new ScaleDownAnimation()).interpolate(new AccelerateInterpolator()).duration(60L).withListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The tapped view's id picks the action. cancelButton only closes; quitButton
                // calls exitApp with the current activity and true, without calling cancelDialog.
                // Any other id does nothing.
                switch (v.getId()) {
                    case R.id.cancelButton:
                        cancelDialog();
                        break;
                    case R.id.quitButton:
                        AndroidUtils.exitApp(getActivity(), true);
                        break;
                }
            }
        }).playOn(v);
    }
}
