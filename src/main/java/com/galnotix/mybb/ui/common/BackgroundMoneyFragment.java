/*
 * Shows the money earned while the game was away and offers to double it with a rewarded video ad.
 * The reward, the away time, the listener and the flags are static. They are shared by every
 * instance, which lets a reopened dialog remember that the reward was already doubled, and
 * onCreateView reads them, so they have to be set through the chained setters beforehand.
 * onCreateView builds the text, sets the double button's state and hands a control object to the
 * listener, which later calls onVideoLoaded and onVideoFinished on it. On destroy, an interstitial
 * is requested by broadcast unless the reward was doubled.
 */
package com.galnotix.mybb.ui.common;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.NumberFormatter;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.BackgroundMoneyManager;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;

import android.animation.Animator;

import java.math.BigDecimal;

public class BackgroundMoneyFragment extends CancelableDialog {

	public TextView buttonDouble;

    public RelativeLayout buttonDoubleBox;

    public ProgressBar progressBar;

    public Space spacer;

	/**
	 * These fields are static, so they outlive each dialog and are shared by all instances;
	 * noReward is written only by setReward.
	 */
	public static String timeText;
	public static BigDecimal reward;
	public static BackgroundMoneyManager.BackgroundMoneyListener rewardListener;
	public static boolean doubled;
	public static boolean showInterstitial;
	public static boolean noReward;

	/**
	 * Clears only the doubled and interstitial flags; the reward, time text and listener keep
	 * their previous values until they are set again.
	 */
	public BackgroundMoneyFragment reset() {
		doubled = false;
		showInterstitial = false;
		return this;
	}

	/**
	 * A single click handler for the close and double buttons, wired by the view binding; the
	 * action runs only after a 60 ms scale-down animation ends.
	 */
	public void onClick(final View view) {
		IdleTimer.getInstance().resetIdleCount();
		SoundManager.playSound(0);
		YoYo.AnimationComposer animatorBuilder = YoYo.with(new ScaleDownAnimation());
		animatorBuilder.interpolate(new AccelerateInterpolator());
		animatorBuilder.duration(60);
		animatorBuilder.onEnd(new YoYo.AnimatorCallback() {
			@Override
			public void call(Animator animator) {
                //Do nothing once the fragment is no longer added
                if(!isAdded()) return;
				switch (view.getId()) {
					case R.id.fragment_close:
						cancelDialog();
						break;
					case R.id.button_double:
                        //Grey out the button while the video is shown
                        buttonDouble.getBackground().mutate().setColorFilter(Color.rgb(123,123,123), PorterDuff.Mode.MULTIPLY);
                        buttonDouble.setTextColor(Color.GRAY);
						// Completion of the video is handled by onVideoFinished on the control
						// handed to the listener.
						Appodeal.show(getActivity(), Appodeal.REWARDED_VIDEO);
						break;
				}
			}
		});
		animatorBuilder.playOn(view);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_background_money, container, false);
		view.setOnTouchListener(new TouchResetListener());
		unbinder = ButterKnife.bind(this, view);

		AndroidUtils.ScaledSize size = new AndroidUtils.ScaledSize(800, 400);
		LinearLayout containerLayout = view.findViewById(R.id.background_money_container);
		containerLayout.getLayoutParams().width = size.getScaledWidth();
		containerLayout.getLayoutParams().height = size.getScaledHeight();
		
		final TextView amountTextView = view.findViewById(R.id.text);
		// An already doubled reward is shown at twice the stored amount with the x2 marker,
		// matching the text that is set after the video.
		if (!noReward)
			amountTextView.setText(Html.fromHtml(buildRewardText(doubled ? reward.multiply(new BigDecimal(2)) : reward, doubled)));
		else
			amountTextView.setText(R.string.background_money_less_than_minimum);

        // The button starts greyed out and is restored only by showDoubleButton, either now when
        // an ad is loaded or later through the control's onVideoLoaded().
        buttonDouble.getBackground().mutate().setColorFilter(Color.rgb(123,123,123), PorterDuff.Mode.MULTIPLY);

        //If the reward has been doubled already, we don't want any double button
		if (doubled)
			hideButtons();
		else if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO))
		    showDoubleButton();

        //Hand the double controls to the reward listener
		if (rewardListener == null)
			hideButtons();
		else
            rewardListener.onControlReady(new BackgroundMoneyManager.BackgroundMoneyControl() {
                @Override
                public void onVideoLoaded() {
                    // Restores the greyed button once a video is ready, or hides it when there is
                    // no reward.
                    refreshDoubleButton(BackgroundMoneyFragment.this);
                }

                @Override
                public void onVideoFinished() {
                    SoundManager.playSound(6);
                    AdManager.logCustomEvent("Double Background Income");
					// Adds the base reward, not twice it, to the balance, while the text below
					// shows the doubled total.
					EconomyManager.getInstance().addToBalance(getReward());
					// The view may be gone by the time the video ends, so the text and buttons are
					// touched only while the fragment is added; the balance and flags are updated
					// either way.
					if (isAdded()) {
						amountTextView.setText(Html.fromHtml(buildRewardTextFor(BackgroundMoneyFragment.this, getReward().multiply(new BigDecimal(2)), true)));
						hideButtonsFor(BackgroundMoneyFragment.this);
					}

                    //We also don't want another of the same reward showing
                    setDoubled(true);

                    //Tell the foreground listener to skip the next ad
                    ForegroundListener.getInstance(getContext()).skipNextAd();
                }
            });

		// A back press can cancel this dialog, unlike the achievement banner.
		setCancelable(true);
		if (getDialog().getWindow() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_grow);
		}
		getDialog().setOnKeyListener(keyListener);

		return view;
	}

    /**
     * The null checks cover calls made after the view binding has cleared these fields, such as
     * from a late video callback.
     */
    public final void hideButtons() {
		if (progressBar != null) progressBar.setVisibility(View.GONE);
		if (buttonDouble != null) buttonDouble.setVisibility(View.GONE);
		if (spacer != null) spacer.setVisibility(View.GONE);
	}

    /**
     * Static wrappers let the anonymous control call the instance methods through an explicit
     * fragment reference.
     */
    public static void hideButtonsFor(BackgroundMoneyFragment fragment) {
        fragment.hideButtons();
    }

	/**
	 * Removes the grey tint and the progress bar so the button reads as active; with no reward to
	 * double, it hides the controls instead.
	 */
	public final void showDoubleButton() {
		if (!noReward) {
			if (progressBar != null) progressBar.setVisibility(View.GONE);
			if (buttonDouble != null) {
				buttonDouble.getBackground().clearColorFilter();
				buttonDouble.setTextColor(Color.WHITE);
			}
		} else
			hideButtons();
	}

	public static void refreshDoubleButton(BackgroundMoneyFragment fragment) {
		fragment.showDoubleButton();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		IdleTimer.getInstance().resetIdleCount();

		// The interstitial is requested only when it was asked for and the player did not double
		// the reward.
		if (showInterstitial && !doubled)
			getActivity().sendBroadcast(new Intent("INTERSTITIAL"));
	}

	public static String buildRewardTextFor(BackgroundMoneyFragment fragment, BigDecimal reward, boolean doubled) {
		return fragment.buildRewardText(reward, doubled);
	}

	public static BigDecimal getReward() {
		return reward;
	}

	public static boolean setDoubled(boolean doubled) {
		BackgroundMoneyFragment.doubled = doubled;
		return doubled;
	}

	public BackgroundMoneyFragment setShowInterstitial(boolean show) {
		showInterstitial = show;
		return this;
	}

	/**
	 * The seconds are formatted once here and stored statically for buildRewardText.
	 */
	public BackgroundMoneyFragment setTimeText(long seconds) {
		BackgroundMoneyFragment.timeText = formatTime(seconds);
		return this;
	}

	public BackgroundMoneyFragment setRewardListener(BackgroundMoneyManager.BackgroundMoneyListener listener) {
		rewardListener = listener;
		return this;
	}

	/**
	 * The reward must not be null, because compareTo is called on it.
	 */
	public BackgroundMoneyFragment setReward(BigDecimal reward) {
		BackgroundMoneyFragment.reward = reward;
		//A zero reward shows a notice instead of an amount
		noReward = reward.compareTo(BigDecimal.ZERO) == 0;
		return this;
	}

	/**
	 * Fills the two placeholders of the activity string: the time in gold followed by a line
	 * break, and the amount in gold with a green x2 when doubled. The result is HTML for
	 * Html.fromHtml.
	 */
	public final String buildRewardText(BigDecimal reward, boolean doubled) {
		return getString(R.string.background_money_activity, "(" + AndroidUtils.wrapWithColor(timeText, "#FFD700") + ") <br>",
				AndroidUtils.wrapWithColor(formatAmount(reward), "#FFD700") + (doubled ? AndroidUtils.wrapWithColor(" x2", "#00FF00") : ""));
	}

	/**
	 * Drops leftover seconds and splits the rest into days, hours and minutes. For example, 93784
	 * seconds gives 1563 minutes, then 1 day, 2 hours and 3 minutes; zero days or hours are left
	 * out, while minutes always appear.
	 */
	public final String formatTime(long seconds) {
		long minutes = seconds / 60;
		long days = minutes / (60 * 24);
		if (minutes >= days * (60 * 24)) minutes -= days * (60 * 24);
		long hours = minutes / 60;
		if (minutes >= hours * 60) minutes -= hours * 60;

		StringBuilder builder = new StringBuilder();
		Resources res = Game.getInstance().getResources();
		if (days > 0) builder.append(days).append(res.getString(R.string.days)).append(" ");
		if (hours > 0) builder.append(hours).append(res.getString(R.string.hours)).append(" ");
		builder.append(minutes).append(res.getString(R.string.minutes));
		return builder.toString();
	}

	/**
	 * A null amount gives an empty string; otherwise the amount is formatted with two decimals.
	 */
	public final String formatAmount(BigDecimal amount) {
		if (amount != null) {
			NumberFormatter.FormatterBuilder formatter = new NumberFormatter.BigDecimalFormatter(amount);
			formatter.withDecimals(2);
			return formatter.build().toString();
		}
		return "";
	}

}
