/*
 * Shows a banner dialog at the top of the screen with an image, a title and a body taken from one
 * string resource. The dialog dismisses itself after five seconds, or sooner when the user swipes
 * it upward. A caller sets messageRes through the chaining setter before showing the dialog.
 * onCreateView builds and sizes the layout and configures the window; onStart plays a sound and
 * schedules the automatic dismissal.
 */
package com.galnotix.mybb.ui.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;

public class TimedMessageDialog extends CancelableDialog {
    /**
     * String resource to show; it is split at ':' into title and body. Zero means unset and makes
     * onCreateView cancel the dialog.
     */
    public int messageRes;

    public TimedMessageDialog setMessageRes(@StringRes int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and set the layout for the dialog, and bind ButterKnife
        View view = inflater.inflate(R.layout.dialog_timed_message, container, false);
        view.setOnTouchListener(new TouchResetListener());
        unbinder = ButterKnife.bind(this, view);
        LinearLayout messageLayout = view.findViewById(R.id.message_layout);
        messageLayout.getLayoutParams().width = AndroidUtils.getScreenWidth();
        messageLayout.getLayoutParams().height = AndroidUtils.heightForUnit(6.9f);

        // Lets the user drag the banner upward and throw it away; returning true for every event
        // keeps all touches on the banner.
        view.setOnTouchListener(new View.OnTouchListener() {
            // Difference between the view's Y and the finger's raw screen Y at ACTION_DOWN, so the
            // view follows the finger without jumping to it. Only negative positions are applied
            // below, so the banner never moves down past its resting Y of 0.
            private float touchOffset;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchOffset = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float newY = event.getRawY() + touchOffset;
                        if(newY < 0) {
                            v.animate().y(newY).setDuration(0).start();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Dismisses once the banner is dragged past a fifth of its height. With a
                        // height of 200 the threshold is -40 (integer division), so Y = -50
                        // cancels while Y = -30 animates back to 0 over 100 ms.
                        if(v.getY() < -(v.getHeight() / 5)) {
                            cancelDialog();
                        } else {
                            v.animate().y(0).setDuration(100).start();
                        }
                        break;
                }
                return true;
            }
        });

        // Checked before any text lookup, since getString(0) would throw; returning null leaves
        // the dialog with no content while it cancels.
        if(messageRes == 0) {
            cancelDialog();
            return null;
        }

        RelativeLayout imageLayout = view.findViewById(R.id.image_layout);
        imageLayout.getLayoutParams().width = AndroidUtils.heightForUnit(9.85f);
        imageLayout.getLayoutParams().height = AndroidUtils.heightForUnit(9.85f);

        ImageView theImage = view.findViewById(R.id.the_image);
        theImage.setImageResource(R.drawable.meme_like);
        theImage.getLayoutParams().width = AndroidUtils.heightForUnit(10.37f);
        theImage.getLayoutParams().height = AndroidUtils.heightForUnit(10.37f);

        // The title is the text before the first ':' and the body the text after it, so the string
        // must contain a colon. For example, "Saved:Progress stored" gives the title "Saved" and
        // the body "Progress stored".
        String[] splitMessage = getResources().getString(messageRes).split(":");
        TextView messageTitle = view.findViewById(R.id.message_title);
        int titleWidth = AndroidUtils.getTextWidth(splitMessage[0], messageTitle.getTextSize()) + AndroidUtils.widthForUnit(20f);
        messageTitle.getLayoutParams().width = titleWidth;
        messageTitle.setText(splitMessage[0]);

        TextView messageBody = view.findViewById(R.id.message_body);
        messageBody.getLayoutParams().width = AndroidUtils.widthForUnit(1.44f);
        int messageWidth = AndroidUtils.getTextWidth(splitMessage[1], messageBody.getTextSize());
        messageBody.setText(splitMessage[1]);

        // When the body text is wider than its fixed box, the spacer and body weights are
        // rebalanced and the body may wrap to two lines.
        if(messageWidth > AndroidUtils.widthForUnit(1.44f)) {
            LinearLayout.LayoutParams spacerParams = (LinearLayout.LayoutParams)((Space)view.findViewById(R.id.spacer)).getLayoutParams();
            spacerParams.weight = 0.11f;
            LinearLayout.LayoutParams spacer2Params = (LinearLayout.LayoutParams)((Space)view.findViewById(R.id.spacer2)).getLayoutParams();
            spacer2Params.weight = 0.04f;
            LinearLayout.LayoutParams messageBodyParams = (LinearLayout.LayoutParams)messageBody.getLayoutParams();
            messageBodyParams.weight = 0.45f;
            messageBody.setMaxLines(2);
        }

        // Show the dialog at the top of the screen without dimming or blocking touches behind it
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.getAttributes().gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.TimedMessageAnimation);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        SoundManager.playSound(7);
        // The Handler is created on the thread running onStart, the main thread, so cancelDialog
        // runs there five seconds later. A new dismissal is posted each time onStart runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelDialog();
            }
        }, 5000);
    }
}
