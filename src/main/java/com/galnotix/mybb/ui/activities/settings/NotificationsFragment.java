/*
 * Shows a dialog with one switch that stores the time-notification setting in DataManager's
 * settings object. onCreateView binds the layout through NotificationsFragment_ViewBinding, sizes
 * the background, and styles the switch with the BANDERA_PRO_HEAVY typeface. It then loads the
 * switch's state from settings and only afterwards attaches checkedListener. The back button
 * reaches buttonClick and closes the dialog after a short press animation.
 */
package com.galnotix.mybb.ui.activities.settings;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.listeners.DialogTouchListener;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.FontTextView;
import com.galnotix.mybb.views.FontType;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class NotificationsFragment extends CancelableDialog
{
    /**
     * Assigned by NotificationsFragment_ViewBinding from R.id.switch_notifications; it is null
     * before binding and after unbind.
     */
    public SwitchCompat switchNotifications;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings_notifications, container, false);
        view.setOnTouchListener(new DialogTouchListener());
        unbinder = ButterKnife.bind(this, view);

        AndroidUtils.ScaledSize scaledSize = new AndroidUtils.ScaledSize(800, 650);
        LinearLayout layBackground = view.findViewById(R.id.notifications_background);
        layBackground.getLayoutParams().width = scaledSize.getScaledWidth();
        layBackground.getLayoutParams().height = scaledSize.getScaledHeight();

        // Switches
        Typeface typeface = FontTextView.loadTypeface(FontType.BANDERA_PRO_HEAVY.toString(), getContext());
        // heightForUnit yields a pixel size, which is why the switch's text size is set with
        // COMPLEX_UNIT_PX rather than sp.
        int textSize = AndroidUtils.heightForUnit(40.0F);
        switchNotifications.setTypeface(typeface);
        switchNotifications.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // setChecked runs before the listener is attached, so loading the saved state neither
        // plays a sound nor writes the setting back.
        switchNotifications.setChecked(DataManager.getInstance().getSettings().isTimeNotification());
        switchNotifications.setOnCheckedChangeListener(checkedListener);

        setCancelable(true);
        // Remove title bar
        Window window = getDialog().getWindow();
        // getWindow() may be null; otherwise the title bar is dropped and the background made
        // transparent so only the layout's own background shows.
        if(window != null)
        {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DimmedDialogAnimation);
        }
        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    // ON CLICK

    public void buttonClick(final View view)
    {
        // Resets the idle count, plays a 60 ms scale-down on the pressed view, and calls
        // cancelDialog from the animation's end callback, so the dialog closes only after the
        // feedback finishes.
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);

        YoYo.AnimationComposer animator = YoYo.with(new ScaleDownAnimation());
        animator.interpolate(new AccelerateDecelerateInterpolator());
        animator.duration(60L);
        animator.onEnd(new YoYo.AnimatorCallback()
        {
            @Override
            public void call(Animator animator)
            {
                cancelDialog();
            }
        });
        animator.playOn(view);
    }

    // Listeners

    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton switchButton, boolean isChecked)
        {
            // Each change plays the sound and is written straight to the shared settings object; a
            // change from a view with any other id only plays the sound.
            SoundManager.playSound(0);
            switch (switchButton.getId())
            {
                case R.id.switch_notifications:
                    DataManager.getInstance().getSettings().setTimeNotification(isChecked);
                    break;
            }
        }
    };
}
