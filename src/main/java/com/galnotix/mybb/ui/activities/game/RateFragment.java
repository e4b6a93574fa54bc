/*
 * Asks the user to rate the game with a RatingBar in a cancelable popup. Moving the bar stores a
 * whole-star rating and shows the rate button. Tapping rate logs the rating, sets rate_disabled,
 * and sends three or more stars to the store page and lower ratings to a feedback e-mail. Later,
 * back or any cancel instead resets the stored access count. Each button plays sound 0, animates
 * for 60 ms and then closes the dialog.
 */
package com.galnotix.mybb.ui.activities.game;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class RateFragment extends CancelableDialog {
    /**
     * App-private preferences named after the package, assigned in onCreateView. resetAccessCount
     * and the rate path both write to it, so they need onCreateView to have run first.
     */
    public SharedPreferences preferences;

    public Space spacer;
    public RatingBar ratingBar;
    public TextView buttonRate;
    public TextView buttonLater;

    /**
     * Stays 0 until the bar reports a change.
     */
    public int rating = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rate, container, false);
        v.setOnTouchListener(new TouchResetListener());
        unbinder = ButterKnife.bind(this, v);
        preferences = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        AndroidUtils.ScaledSize initSize = new AndroidUtils.ScaledSize(800, 500);
        LinearLayout mainLayout = v.findViewById(R.id.rate_box);
        mainLayout.getLayoutParams().width = initSize.getScaledWidth();
        mainLayout.getLayoutParams().height = initSize.getScaledHeight();

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                SoundManager.playSound(0);
                // The cast drops the fraction, so 2.5 stars become 2 and lead to the feedback
                // e-mail, not the store.
                RateFragment.this.rating = (int) rating;
                spacer.setVisibility(View.VISIBLE);
                buttonRate.setVisibility(View.VISIBLE);
            }
        });

        setCancelable(true);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            window.setWindowAnimations(R.style.DimmedDialogAnimation);
        }

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back counts like later: the access count is reset before closing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    resetAccessCount();
                    cancelDialog();
                }
                return true; // Consume every key; only back closes the dialog here
            }
        });

        return v;
    }

    public final void resetAccessCount() {
        // apply writes the zero in the background, so the key holds 0 after later, back or cancel.
        preferences.edit().putInt("rate_numOfAccess", 0).apply();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Any cancel that reaches onCancel resets the count too, not only the later button.
        resetAccessCount();
        super.onCancel(dialog);
    }

    public void buttonClick(final View v) {
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);
        YoYo.with(new ScaleDownAnimation()).interpolate(new AccelerateDecelerateInterpolator()).duration(60L).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                // The callback runs 60 ms after the tap, so it does nothing once the fragment is
                // no longer added.
                if (!isAdded()) return;
                switch (v.getId()) {
                    case R.id.later:
                        resetAccessCount();
                        break;
                    case R.id.rate:
                        // On the rate path, skipNextAd is called before another app opens and the
                        // rating is logged as a custom event. rate_disabled is then set to true
                        // whatever the rating.
                        ForegroundListener.getInstance(getContext()).skipNextAd();

                        Answers.getInstance().logCustom(new CustomEvent("Rate Game")
                                .putCustomAttribute("Rating", rating));

                        preferences.edit().putBoolean("rate_disabled", true).apply();

                        // For example, a rating of 4 opens the store app through the market URI
                        // and falls back to the web store page if no app handles it. A rating of 0
                        // to 2 builds a feedback e-mail.
                        if (rating >= 3) {
                            String appPackageName = AppInfo.packageName;
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        } else {
                            String recipient = "support@feedback.example";
                            String subject = "Make Your Bodybuilder Feedback";
                            String body = "\n\n\n\n\n ------ Не удалять | Do not delete  ------\n" +
                                    " Rating: " + rating + AndroidUtils.getDeviceInfo();

                            // Subject and body are percent-encoded so spaces and line breaks
                            // survive inside the mailto query. The body carries the rating and
                            // AndroidUtils.getDeviceInfo.
                            String uriText =
                                    "mailto:" + recipient + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body);

                            // SENDTO with mailto data resolves only to apps that handle mailto. If
                            // none exists, the toast below is shown instead of a crash.
                            Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                            intent.setData(Uri.parse(uriText));

                            try {
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                Toast.makeText(getContext(), "Something went wrong. Maybe you haven't got any e-mail client.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
                // Runs for both buttons after their case.
                cancelDialog();
            }
        }).playOn(v);
    }
}
