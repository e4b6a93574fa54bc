/*
 * Credits and support screen. onCreate hides the banner, caches ads on a worker thread and tints
 * the background, then fills the staff, music and sound credits with coloured or clickable spans.
 * Links open through either the platform URLSpan or the inner UrlSpan, which also calls skipNextAd
 * and shows a toast when no app can open the link. The support line builds a mailto intent with
 * device details in the body. All view fields come from InfoActivity_ViewBinding, so nothing may
 * touch them before ButterKnife.bind. Back returns to GameActivity.
 */
package com.galnotix.mybb.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.listeners.InterstitialListener;
import com.galnotix.mybb.listeners.RewardedVideoListener;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.LocaleManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.views.TimeoutBaseActivity;

import java.util.Random;

public class InfoActivity extends TimeoutBaseActivity {

    /**
     * Assigned during ButterKnife.bind by InfoActivity_ViewBinding, like every view field below,
     * and set back to null by its unbind.
     */
    public ImageView headerImage;

    public TextView gameVersion;

    public LinearLayout staffBox;

    public TextView staffDeveloper;

    public TextView staffProducer;

    public TextView staffDesigner;

    public TextView staffSpanishTranslator;

    public TextView backgroundMusic1;

    public TextView backgroundMusic2;

    public TextView soundEffects;

    public TextView supportHeader;

    public TextView supportMail;

    public static void showErrorFromActivity(InfoActivity activity) {
        activity.showErrorMessage();
    }

    public final void showErrorMessage() {
        Toast.makeText(InfoActivity.this, "Error occurred", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition follows startActivity so the reverse zoom applies to this
        // switch; then this screen finishes and a garbage collection is requested.
        startActivity(new Intent(InfoActivity.this, GameActivity.class));
        overridePendingTransition(R.anim.view_zoom_fade_in_reverse, R.anim.view_zoom_fade_out_reverse);
        finish();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // Must follow setContentView; every view field used below is null until this call.
        ButterKnife.bind(this);

        // Hide the banner
        if (AdManager.getInstance().isInterstitialAllowed()) {
            // Runs only when interstitials are allowed; otherwise this screen leaves the banner's
            // visibility unchanged.
            Appodeal.hide(InfoActivity.this, Appodeal.BANNER_BOTTOM);
        }

        // Cache ads in the background
        Thread cacheAdsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Caches interstitial and rewarded video together (bitwise OR of the two flags)
                // when interstitials are allowed, otherwise rewarded video only; the callbacks are
                // set on the same worker thread right after.
                Appodeal.cache(getHostActivity(), AdManager.getInstance().isInterstitialAllowed() ? Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO : Appodeal.REWARDED_VIDEO);
                Appodeal.setInterstitialCallbacks(new InterstitialListener());
                Appodeal.setRewardedVideoCallbacks(new InfoRewardedVideoListener());
            }
        });
        cacheAdsThread.start();

        // Set background
        RelativeLayout background = findViewById(R.id.background);
        background.setBackgroundResource(EnvironmentUpgradeManager.getInstance().getBackgroundResId());
        // mutate() gives this drawable its own state, so the MULTIPLY filter (each channel times
        // 90/255, white becomes 90) does not tint other users of the same background resource.
        background.getBackground().mutate().setColorFilter(Color.rgb(90, 90, 90), PorterDuff.Mode.MULTIPLY);

        // Set header
        headerImage.setImageResource(LocaleManager.getInstance().getHeaderResourceId(LocaleManager.HeaderScreen.INFO));

        // Set version
        gameVersion.setText(String.format(getString(R.string.info_version), "1.8.9", "\u00A0"));

        // Randomly move the developer entry to the second position
        if (new Random().nextBoolean()) {
            // A view can have only one parent, so it is removed before being re-added; whatever
            // its old place, it ends at index 1 and the entries after it shift down.
            staffBox.removeView(staffDeveloper);
            staffBox.addView(staffDeveloper, 1);

        }

        int textColor = ContextCompat.getColor(getBaseContext(), R.color.info_staff_role);
        String staffDeveloperString = getString(R.string.info_staff_developer);
        Spannable staffDeveloperSpannable = new SpannableString(staffDeveloperString);
        // Colours from the first newline to the end, so each role string must contain a newline:
        // indexOf would give -1 and setSpan rejects a negative start.
        staffDeveloperSpannable.setSpan(new ForegroundColorSpan(textColor), staffDeveloperString.indexOf("\n"), staffDeveloperString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        staffDeveloper.setText(staffDeveloperSpannable);

        String staffProducerString = getString(R.string.info_staff_producer);
        Spannable staffProducerSpannable = new SpannableString(staffProducerString);
        staffProducerSpannable.setSpan(new ForegroundColorSpan(textColor), staffProducerString.indexOf("\n"), staffProducerString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        staffProducer.setText(staffProducerSpannable);

        String staffDesignerString = getString(R.string.info_staff_designer);
        Spannable staffDesignerSpannable = new SpannableString(staffDesignerString);
        // Platform URLSpan opens the link directly, without the skipNextAd call or the error toast
        // that UrlSpan adds.
        staffDesignerSpannable.setSpan(new URLSpan("https://designer.example/"), staffDesignerString.indexOf("\n"), staffDesignerString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        staffDesigner.setText(staffDesignerSpannable);
        // LinkMovementMethod delivers taps to the span; the transparent highlight keeps a tapped
        // link from flashing a background colour.
        staffDesigner.setMovementMethod(LinkMovementMethod.getInstance());
        staffDesigner.setHighlightColor(Color.TRANSPARENT);

        String staffSpanishTranslatorString = getString(R.string.info_staff_spanish_translator);
        Spannable staffSpanishTranslatorSpannable = new SpannableString(staffSpanishTranslatorString);
        staffSpanishTranslatorSpannable.setSpan(new URLSpan("https://translator.example/"), staffSpanishTranslatorString.indexOf('\n'), staffSpanishTranslatorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        staffSpanishTranslator.setText(staffSpanishTranslatorSpannable);
        staffSpanishTranslator.setMovementMethod(LinkMovementMethod.getInstance());
        staffSpanishTranslator.setHighlightColor(Color.TRANSPARENT);

        String backgroundMusic1String = getString(R.string.info_music_1);
        Spannable backgroundMusic1Spannable = new SpannableString(backgroundMusic1String);
        // For text such as 'Song - Artist', a newline, then 'Site', '-' is at 5 and the newline at
        // 13. The link covers 13 to the end, and the author colour on the next line covers 6 to
        // 13, the space and 'Artist'. With no '-', indexOf gives -1 and the colour starts at 0.
        backgroundMusic1Spannable.setSpan(new UrlSpan("https://bensound.com"), backgroundMusic1String.indexOf("\n"), backgroundMusic1String.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        backgroundMusic1Spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseContext(), R.color.info_music_author)), backgroundMusic1String.indexOf("-") + 1, backgroundMusic1String.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        backgroundMusic1.setText(backgroundMusic1Spannable);
        backgroundMusic1.setMovementMethod(LinkMovementMethod.getInstance());
        backgroundMusic1.setHighlightColor(Color.TRANSPARENT);

        String backgroundMusic2String = getString(R.string.info_music_2);
        Spannable backgroundMusic2Spannable = new SpannableString(backgroundMusic2String);
        // Same layout as the first music credit: link from the newline on, author colour between
        // '-' and the newline.
        backgroundMusic2Spannable.setSpan(new UrlSpan("http://audionautix.com"), backgroundMusic2String.indexOf("\n"), backgroundMusic2String.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        backgroundMusic2Spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseContext(), R.color.info_music_author)), backgroundMusic2String.indexOf("-") + 1, backgroundMusic2String.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        backgroundMusic2.setText(backgroundMusic2Spannable);
        backgroundMusic2.setMovementMethod(LinkMovementMethod.getInstance());
        backgroundMusic2.setHighlightColor(Color.TRANSPARENT);

        String soundEffectsString = getString(R.string.info_sound_effects);
        Spannable soundEffectsSpannable = new SpannableString(soundEffectsString);
        soundEffectsSpannable.setSpan(new UrlSpan("https://freesound.org"), soundEffectsString.indexOf("\n"), soundEffectsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        soundEffects.setText(soundEffectsSpannable);
        soundEffects.setMovementMethod(LinkMovementMethod.getInstance());
        soundEffects.setHighlightColor(Color.TRANSPARENT);

        // The underline is OR-ed into the paint flags so the flags already set are kept.
        supportMail.setPaintFlags(supportMail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Crashlytics.log("Info Activity created");
    }

    public void supportMailClicked() {
        // Blank lines leave room for the user's text above the marker line and the device info
        // from AndroidUtils.getDeviceInfo.
        String message = "\n\n\n\n\n ------ Не удалять | Do not delete  ------" + AndroidUtils.getDeviceInfo();
        // Subject and body are percent-encoded so spaces and newlines survive inside the mailto
        // URI.
        String uriText =
                "mailto:support@support.example" +
                        "?subject=" + Uri.encode("Make Your Bodybuilder Support Request") +
                        "&body=" + Uri.encode(message);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(uriText));
        try {
            startActivity(emailIntent);
        } catch (Exception e) {
            // Any failure to start, such as having no email app, ends in the error toast instead
            // of a crash.
            showErrorMessage();
        }
    }


    /**
     * Inner, not static, so onClick can start activities and raise the toast through the enclosing
     * InfoActivity.
     */
    public class UrlSpan extends ClickableSpan {
        public String url;

        public UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            try {
                // Called before the launch, inside the try, so it runs even when no app can handle
                // the link.
                ForegroundListener.getInstance(getBaseContext()).skipNextAd();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // Only ActivityNotFoundException is caught here, unlike supportMailClicked, which
                // catches any Exception.
                showErrorFromActivity(InfoActivity.this);
            }
        }
    }

    /**
     * Adds nothing to RewardedVideoListener; it is the rewarded video callback registered in
     * onCreate.
     */
    public class InfoRewardedVideoListener extends RewardedVideoListener {

    }

}
