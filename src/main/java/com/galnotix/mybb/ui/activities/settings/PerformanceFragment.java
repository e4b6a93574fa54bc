/*
 * Shows a dialog with three switches for shop animation, score animation and in-game popup text,
 * each stored in DataManager's settings object. onCreateView binds the switches through
 * PerformanceFragment_ViewBinding, sizes the background, and gives all three the same typeface and
 * pixel text size. It loads each switch from settings and only then attaches the one shared
 * checkedListener. That listener tells the switches apart by view id, and the back button closes
 * the dialog after a short press animation in buttonClick.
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
import com.galnotix.mybb.data.GameSettings;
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

public class PerformanceFragment extends CancelableDialog
{
    /**
     * All three switches are set by PerformanceFragment_ViewBinding and nulled by its unbind, so
     * code using them must run between those two calls.
     */
    public SwitchCompat switchShop;
    public SwitchCompat switchScore;
    public SwitchCompat switchPopup;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings_performance, container, false);
        view.setOnTouchListener(new DialogTouchListener());
        unbinder = ButterKnife.bind(this, view);

        // Overwrites the background layout's size with the values AndroidUtils.ScaledSize derives
        // from 900 and 1100.
        AndroidUtils.ScaledSize scaledSize = new AndroidUtils.ScaledSize(900, 1100);
        LinearLayout layBackground = view.findViewById(R.id.performance_background);
        layBackground.getLayoutParams().width = scaledSize.getScaledWidth();
        layBackground.getLayoutParams().height = scaledSize.getScaledHeight();

        Typeface typeface = FontTextView.loadTypeface(FontType.BANDERA_PRO_HEAVY.toString(), getContext());
        // heightForUnit returns pixels, which is why each switch uses COMPLEX_UNIT_PX rather than
        // sp.
        int textSize = AndroidUtils.heightForUnit(50.0F);

        // The settings object is read once here for the initial states; checkedListener fetches it
        // again from DataManager on each change.
        GameSettings settings = DataManager.getInstance().getSettings();

        switchScore.setTypeface(typeface);
        switchScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // For each switch, setChecked comes before setOnCheckedChangeListener, so showing the
        // saved value does not fire the listener, play a sound or rewrite the setting.
        switchScore.setChecked(settings.isScoreAnimation());
        switchScore.setOnCheckedChangeListener(checkedListener);

        switchPopup.setTypeface(typeface);
        switchPopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        switchPopup.setChecked(settings.isGamePopupText());
        switchPopup.setOnCheckedChangeListener(checkedListener);

        switchShop.setTypeface(typeface);
        switchShop.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        switchShop.setChecked(settings.isShopAnimation());
        switchShop.setOnCheckedChangeListener(checkedListener);

        setCancelable(true);
        // Remove title bar
        Window window = getDialog().getWindow();
        // Window setup is skipped if getWindow() returns null; otherwise the title is removed and
        // the transparent background lets the layout's own background show.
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
        // Resets the idle count and closes the dialog from the end callback of a 60 ms scale-down,
        // so the press animation finishes before the dialog goes.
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
            // The sound plays for every change; the id then picks which single setting receives
            // isChecked, and an unknown id changes nothing.
            SoundManager.playSound(0);
            switch (switchButton.getId())
            {
                case R.id.switch_shop:
                    DataManager.getInstance().getSettings().setShopAnimation(isChecked);
                    break;
                case R.id.switch_score:
                    DataManager.getInstance().getSettings().setScoreAnimation(isChecked);
                    break;
                case R.id.switch_popup:
                    DataManager.getInstance().getSettings().setGamePopupText(isChecked);
                    break;
            }
        }
    };
}
