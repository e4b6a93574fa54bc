/*
 * Crash screen that CustomActivityOnCrash opens after an uncaught exception. onCreate loads the
 * crash configuration from the launching intent, dims the background and sets the restart button's
 * width. CrashActivity_ViewBinding routes taps to infoButton and restartButton. Each plays a 60 ms
 * scale animation and acts only when it ends: info shows the error details with a copy option, and
 * restart calls restartOrClose. The back key also ends in restartOrClose, which needs crashConfig
 * already loaded by onCreate.
 */
package com.galnotix.mybb.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.galnotix.mybb.R;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.ScaleBounceAnimation;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class CrashActivity extends Activity{
    /**
     * Filled once in onCreate and read by restartOrClose; null until onCreate has run.
     */
    public CaocConfig crashConfig;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);

        // Must follow setContentView, since the binding looks up restart_button and button_info in
        // the inflated layout and throws if either is missing.
        ButterKnife.bind(this);

        crashConfig = CustomActivityOnCrash.getConfigFromIntent(getIntent());

        LinearLayout background = findViewById(R.id.background);
        // MULTIPLY scales each channel by 123/255, so a white pixel (255) becomes 123 and the
        // background shows at about half brightness.
        background.getBackground().setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);

        TextView restartButton = findViewById(R.id.restart_button);
        ViewGroup.LayoutParams layoutParams = restartButton.getLayoutParams();
        // Writes the width that AndroidUtils.widthForUnit returns for 1.8 into the button's
        // existing LayoutParams object.
        layoutParams.width = AndroidUtils.widthForUnit(1.8f);
    }

    /**
     * Static forwarder called from the animation callback in restartButton.
     */
    public static void triggerRestartOrClose(CrashActivity activity) {
        activity.restartOrClose();
    }

    public static void triggerCopyToClipboard(CrashActivity activity) {
        activity.copyErrorToClipboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never simply finishes this screen; it restarts or closes
        // the app exactly as the restart button does.
        restartOrClose();
    }

    // Restarts the app when the config names a restart activity, otherwise closes it
    public final void restartOrClose() {
        if (crashConfig.getRestartActivityClass() != null)
            CustomActivityOnCrash.restartApplication(this, crashConfig);
        else
            CustomActivityOnCrash.closeApplication(this, crashConfig);
    }

    public final void copyErrorToClipboard() {
        // Same text the details dialog shows, placed on the clipboard as plain text under the
        // given label.
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Error information", errorInformation);
        clipboard.setPrimaryClip(clip);
    }

    public void infoButton(View view) {
        YoYo.AnimationComposer composition = YoYo.with(new ScaleBounceAnimation());
        composition.interpolate(new AccelerateDecelerateInterpolator());
        // The dialog opens from onEnd, so it appears only after the 60 ms bounce has finished.
        composition.duration(60L);
        composition.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                // show() builds the dialog's views, so the message TextView can be looked up only
                // after it; before show the lookup would return null.
                TextView message = new AlertDialog.Builder(CrashActivity.this)
                        .setTitle("Error details")
                        .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(CrashActivity.this, getIntent()))
                        .setPositiveButton("Close", null)
                        .setNeutralButton("Copy to clipboard", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                triggerCopyToClipboard(CrashActivity.this);
                                Toast.makeText(CrashActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show()
                        .findViewById(android.R.id.message);

                // Size is in raw pixels from AndroidUtils.heightForUnit(55f), so it follows that
                // helper's scaling and ignores the user's font scale.
                message.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.heightForUnit(55f));
            }
        });
        composition.playOn(view);
    }

    public void restartButton(View view) {
        YoYo.AnimationComposer composition = YoYo.with(new ScaleDownAnimation());
        composition.interpolate(new AccelerateDecelerateInterpolator());
        composition.duration(60L);
        composition.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                // Runs only after ScaleDownAnimation ends, so the button visibly shrinks before
                // the app restarts or closes.
                triggerRestartOrClose(CrashActivity.this);
            }
        });
        composition.playOn(view);
    }
}
