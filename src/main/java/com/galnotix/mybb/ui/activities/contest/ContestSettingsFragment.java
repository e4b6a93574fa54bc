/*
 * Shows a non-cancelable dialog where the player picks a contest length, either with one of three
 * preset buttons or with custom minute and second pickers, and reports the result through a
 * SettingsCallback. Preset clicks go through selectTime and picker changes go through
 * refreshPickers. Both write the shared minutes and seconds fields and turn the play button on or
 * off. ButterKnife binding supplies buttonPlay and customPickers and routes play and cancel clicks
 * to buttonClick, which calls onConfirm or onCancel after a short press animation. setCallback
 * must be called before any click or back press, because callback is used without a null check.
 */
package com.galnotix.mybb.ui.activities.contest;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.galnotix.mybb.views.NumberPicker;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

public class ContestSettingsFragment extends CancelableDialog {
    /**
     * Chosen length, split into minutes and leftover seconds; buttonClick recombines them, so 1
     * and 30 confirm as 90.
     */
    public int seconds;
    public int minutes;

    public TextView buttonPlay;

    public LinearLayout customPickers;

    public SettingsCallback callback;
    /**
     * Holds the preset buttons in 30, 60, 90 order; each carries its TimeOption as its view tag so
     * updateButton can match it.
     */
    public ArrayList<TextView> timeButtons;

    public enum TimeOption {
        TIME_30, TIME_60, TIME_90, CUSTOM
    }

    public ContestSettingsFragment setCallback(SettingsCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_settings, container, false);
        view.setOnTouchListener(new TouchResetListener());

        // Binding assigns buttonPlay and customPickers, so it has to run before setPlayEnabled
        // below dereferences buttonPlay.
        unbinder = ButterKnife.bind(this, view);

        final AndroidUtils.ScaledSize scaledSize = new AndroidUtils.ScaledSize(900, 1250);

        LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
        linearLayout.getLayoutParams().width = scaledSize.getScaledWidth();
        linearLayout.getLayoutParams().height = scaledSize.getScaledHeight();

        timeButtons = new ArrayList<>();

        final TextView button30 = view.findViewById(R.id.button_30);
        button30.setTag(TimeOption.TIME_30);
        button30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTime(TimeOption.TIME_30);
            }
        });
        timeButtons.add(button30);

        final TextView button60 = view.findViewById(R.id.button_60);
        button60.setTag(TimeOption.TIME_60);
        button60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTime(TimeOption.TIME_60);
            }
        });
        timeButtons.add(button60);

        final TextView button90 = view.findViewById(R.id.button_90);
        button90.setTag(TimeOption.TIME_90);
        button90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTime(TimeOption.TIME_90);
            }
        });
        timeButtons.add(button90);

        final NumberPicker secondsPicker = view.findViewById(R.id.seconds_picker);
        final NumberPicker minutesPicker = view.findViewById(R.id.minutes_picker);

        minutesPicker.setTextSize(AndroidUtils.heightForUnit(30.0F));
        minutesPicker.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker numberPicker, int oldValue, int newValue) {
                // Each listener also reads the other picker's current value, so after any change
                // both fields match the pickers, whichever one moved.
                minutes = newValue;
                seconds = secondsPicker.getValue();
                refreshPickers(minutes, seconds);
            }
        });

        secondsPicker.setTextSize(AndroidUtils.heightForUnit(30.0F));
        secondsPicker.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker numberPicker, int oldValue, int newValue) {
                seconds = newValue;
                minutes = minutesPicker.getValue();
                refreshPickers(minutes, seconds);
            }
        });

        // Play starts greyed out and unclickable until a preset is chosen or the pickers give a
        // non-zero total.
        setPlayEnabled(false);
        buttonPlay.setClickable(false);

        // With cancel disabled, touching outside or pressing back does not close the dialog by
        // itself; the callback decides what happens.
        setCancelable(false);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            window.setWindowAnimations(R.style.AnimationDialogFragment);
        }

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // Back does not dismiss the dialog here; it only notifies callback.onCancel,
                    // once per press (on release).
                    callback.onCancel();
                }
                // Returning true consumes every key, including the back press's ACTION_DOWN, so
                // the dialog's default key handling never runs.
                return true;
            }
        });

        return view;
    }

    /**
     * Runs on any picker change. Removing the grey tint from the picker area marks custom time as
     * the active choice, and every preset button is greyed. Play is enabled only for a non-zero
     * total: 0:00 leaves it off, while 1:00 (60) turns it on.
     */
    public final void refreshPickers(int minutes, int seconds) {
        customPickers.getBackground().clearColorFilter();

        for (TextView textView : timeButtons) {
            setButtonActive(textView, false);
        }

        setPlayEnabled(minutes*60 + seconds != 0);
    }

    /**
     * Called only from the three preset buttons. It highlights the matching button and greys the
     * rest, derives minutes and seconds from the option name, greys the custom picker area and
     * enables play. The pickers keep their own values.
     */
    public final void selectTime(TimeOption timeOption) {
        SoundManager.playSound(0);

        for (TextView textView : timeButtons) {
            updateButton(textView, timeOption);
        }

        // Option names end with their length in seconds, e.g. TIME_30
        String[] split = timeOption.toString().split("_");
        seconds = Integer.parseInt(split[1]);
        // Trace for TIME_90: seconds = 90, minutes = 90/60 = 1, then seconds = 90 - 60 = 30.
        // TIME_30 gives 0 and 30, and TIME_60 gives 1 and 0.
        minutes = seconds/60;

        if (seconds >= minutes * 60) {
            seconds = seconds - minutes * 60;
        }

        customPickers.getBackground().setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);

        setPlayEnabled(true);
    }

    public final void updateButton(TextView button, TimeOption option) {
        // Enum constants are singletons, so comparing the tag by reference is enough to find the
        // button for option.
        boolean active = button.getTag() == option;
        setButtonActive(button, active);
    }

    /**
     * Active buttons get a 60 ms scale-down press animation and their original background colours.
     * Inactive buttons have their scale reset to 1, so one shrunk by an earlier activation returns
     * to full size, and their background is multiplied by grey to dim it.
     */
    public final void setButtonActive(TextView button, boolean active) {
        if (active) {
            YoYo.AnimationComposer composer = YoYo.with(new ScaleDownAnimation());
            composer.interpolate(new AccelerateDecelerateInterpolator());
            composer.duration(60L);
            composer.playOn(button);
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views whose backgrounds come from the same resource.
            button.getBackground().mutate().clearColorFilter();
        } else {
            button.setScaleX(1);
            button.setScaleY(1);
            button.getBackground().mutate().setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
        }
    }

    public final void setPlayEnabled(boolean enabled) {
        if (enabled) {
            buttonPlay.setTextColor(Color.WHITE);
            buttonPlay.getBackground().mutate().clearColorFilter();
        } else {
            buttonPlay.setTextColor(Color.GRAY);
            buttonPlay.getBackground().mutate().setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
        }
        buttonPlay.setClickable(enabled);
    }

    /**
     * Bound to both play and cancel by the generated binding. The idle timer is reset and a sound
     * is played at once, but the callback waits until the 60 ms press animation ends.
     */
    public void buttonClick(final View view) {
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(1);

        YoYo.AnimationComposer composer = YoYo.with(new ScaleDownAnimation());
        composer.interpolate(new AccelerateInterpolator());
        composer.duration(60L);
        composer.withListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(android.animation.Animator animator) {
                // If the fragment was detached while the animation ran, the outcome is reported as
                // a cancel, whichever button was pressed.
                if (!isAdded()) {
                    callback.onCancel();
                    return;
                }

                switch (view.getId()) {
                    case R.id.button_play:
                        // Sends the total in seconds; for example, 2 minutes and 15 seconds
                        // confirm as 135.
                        callback.onConfirm(minutes*60 + seconds);
                        break;
                    case R.id.button_cancel:
                        callback.onCancel();
                        break;
                }
            }
        });
        composer.playOn(view);
    }
}
