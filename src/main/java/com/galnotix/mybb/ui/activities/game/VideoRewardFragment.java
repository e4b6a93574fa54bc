/*
 * Shows a fixed-size, non-cancelable dialog announcing the prestige reward computed by
 * EconomyManager, formatted with two decimals and colored inside the layout's message text. Both
 * buttons share buttonClick, which plays a short scale-down animation. After the animation, OK
 * runs the optional ActionCallback and closes the dialog, while cancel only closes it. The
 * callback must be set with setListener before OK is pressed for it to have any effect.
 */
package com.galnotix.mybb.ui.activities.game;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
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
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.NumberFormatter;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class VideoRewardFragment extends CancelableDialog {

    /**
     * Optional; when it is null, OK behaves like cancel.
     */
    public ActionCallback listener;

    public VideoRewardFragment() {
    }

    /**
     * Static accessor for the callback; it returns null when none was set.
     */
    public static ActionCallback getListener(VideoRewardFragment fragment) {
        return fragment.listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_video_reward, container, false);
        layout.setOnTouchListener(new TouchResetListener());
        unbinder = ButterKnife.bind(this, layout);
        // customize dialog size
        AndroidUtils.ScaledSize scaledSize = new AndroidUtils.ScaledSize(800, 800);

        final LinearLayout card = layout.findViewById(R.id.card);
        card.getLayoutParams().width = scaledSize.getScaledWidth();
        card.getLayoutParams().height = scaledSize.getScaledHeight();

        // setup message text
        TextView message = layout.findViewById(R.id.text);
        // The reward amount is rendered with two decimal places before it is inserted into the
        // text.
        NumberFormatter.FormatterBuilder builder = new NumberFormatter.BigDecimalFormatter((EconomyManager.getInstance().computePrestigeReward()));
        builder.withDecimals(2);
        String amount = builder.build().toString();
        // The layout's text serves as the format string, so it must hold a placeholder for the
        // amount; the colored amount is HTML markup, which fromHtml turns into styled text.
        message.setText(Html.fromHtml(String.format(message.getText().toString(), AndroidUtils.wrapWithColor(amount, "#FFD700"))));

        // change dialog behavior
        setCancelable(false);
        // Framework cancellation was just disabled, so closing is left to the buttons and the
        // inherited key listener.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DimmedDialogAnimation);
        }
        getDialog().setOnKeyListener(keyListener);

        return layout;
    }

    public void buttonClick(final View v) {
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);
        final YoYo.AnimationComposer animator = YoYo.with(new ScaleDownAnimation());
        animator.interpolate(new AccelerateInterpolator());
        animator.duration(60L);
        animator.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                // The id is read from the clicked view when the animation ends; any id other than
                // the two buttons does nothing.
                switch (v.getId()) {
                    case R.id.button_ok:
                        if (listener != null) {
                            listener.onAction();
                        }
                        // falls through: the dialog closes in both cases
                    case R.id.button_cancel:
                        cancelDialog();
                        break;
                }
            }
        });
        animator.playOn(v);
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }
}
