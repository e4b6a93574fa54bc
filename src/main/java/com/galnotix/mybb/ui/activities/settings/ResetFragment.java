/*
 * Confirms a reset and, once it is confirmed, counts down five seconds before
 * AndroidUtils.restartApp runs. buttonClick sends the first Yes press to startCountdown, a later
 * Yes press to cancelAndDismiss, and a No press to cancelDialog. startCountdown reshapes the
 * layout, creates the Handler and posts countdownTask, which reposts itself through
 * scheduleNextTick once a second. onCancel and cancelAndDismiss remove the pending task before
 * cancelDialog sets handler to null, because the task could not be removed afterwards.
 */
package com.galnotix.mybb.ui.activities.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.DialogTouchListener;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.ScaleBounceAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class ResetFragment extends CancelableDialog
{
    /**
     * The five view fields are set by ResetFragment_ViewBinding and nulled by its unbind.
     */
    public TextView buttonNo;
    public TextView buttonYes;
    public TextView text;
    public TextView countdownText;
    public Space space;

    /**
     * Set only by startCountdown and never cleared, so it decides whether a Yes press starts or
     * stops the countdown.
     */
    public boolean countdownStarted;
    /**
     * Null until startCountdown and nulled again by cancelDialog; scheduleNextTick posts nothing
     * while it is null.
     */
    public Handler handler;

    public Runnable countdownTask = new Runnable()
    {
        // Belongs to the single Runnable and is not reset by startCountdown. Trace: 5 is shown at
        // start and each tick lowers and shows it, so the fifth tick shows 0 and calls
        // AndroidUtils.restartApp about five seconds after Yes.
        public int secondsLeft = 5;

        @Override
        public void run()
        {
            // Guard: fragment is no longer added
            if (!isAdded())
            {
                // Returning without rescheduling ends the chain of posts, so a removed fragment's
                // cleared views are not touched.
                return;
            }

            secondsLeft--;
            countdownText.setText(String.valueOf(secondsLeft));

            if (secondsLeft >= 1)
            {
                scheduleNextTick();
            }
            else
            {
                AndroidUtils.restartApp(getActivity());
                cancelDialog();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings_reset, container, false);
        view.setOnTouchListener(new DialogTouchListener());
        unbinder = ButterKnife.bind(this, view);

        AndroidUtils.ScaledSize scaledSize = new AndroidUtils.ScaledSize(850, 430);
        LinearLayout layBackground = view.findViewById(R.id.reset_background);
        layBackground.getLayoutParams().width = scaledSize.getScaledWidth();
        layBackground.getLayoutParams().height = scaledSize.getScaledHeight();
        setCancelable(true);

        // Remove title bar
        Window window = getDialog().getWindow();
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
        // The action waits for a 60 ms bounce to end and then checks isAdded, since the fragment
        // may be removed before the animation finishes.
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);

        YoYo.AnimationComposer animator = YoYo.with(new ScaleBounceAnimation());
        animator.interpolate(new AccelerateDecelerateInterpolator());
        animator.duration(60L);
        animator.onEnd(new YoYo.AnimatorCallback()
        {
            @Override
            public void call(Animator animator)
            {
                if (!isAdded())
                {
                    return;
                }
                switch (view.getId())
                {
                    case R.id.button_yes:
                        // startCountdown relabels Yes as the stop button, so its second press
                        // cancels the pending tick and closes the dialog.
                        if(!countdownStarted)
                        {
                            startCountdown();
                        }
                        else
                        {
                            cancelAndDismiss();
                        }

                        break;
                    case R.id.button_no:
                        cancelDialog();
                        break;
                }
            }
        });
        animator.playOn(view);
    }

    public final void startCountdown()
    {
        // Hides No and its spacer so Yes stands alone, and shows 5 to match secondsLeft's start
        // value. The weight change casts text's layout params to LinearLayout.LayoutParams, so
        // text's parent must be a LinearLayout.
        countdownStarted = true;
        buttonNo.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.heightForUnit(40.0F));
        text.setText(getResources().getString(R.string.settings_reset_countdown));
        ((LinearLayout.LayoutParams) text.getLayoutParams()).weight = 0.2f;
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(String.valueOf(5));
        buttonYes.setText(getResources().getString(R.string.settings_reset_stop));

        // The no-argument Handler uses the calling thread's Looper; because this is called from
        // the click's animation callback, the ticks run on the UI thread and may update views.
        handler = new Handler();
        scheduleNextTick();
    }

    // Runs the next countdown step in one second, unless the handler was already released
    public final void scheduleNextTick()
    {
        if (handler != null)
        {
            handler.postDelayed(countdownTask, 1000L);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if(countdownStarted && handler != null)
        {
            handler.removeCallbacks(countdownTask);
        }
        cancelDialog();
        super.onCancel(dialog);
    }

    @Override
    public void cancelDialog()
    {
        // Nulling handler stops scheduleNextTick from posting but leaves an already posted tick
        // queued.
        if(handler != null)
        {
            handler = null;
        }
        super.cancelDialog();
    }

    /**
     * Stops the countdown and closes the dialog.
     */
    public final void cancelAndDismiss()
    {
        if (handler != null)
        {
            handler.removeCallbacks(countdownTask);
        }
        cancelDialog();
    }
}
