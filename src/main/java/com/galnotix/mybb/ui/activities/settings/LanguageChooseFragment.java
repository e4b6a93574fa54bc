/*
 * Shows a dialog that lists every LocaleManager.Language value and refreshes the screen when the
 * language adapter reports a change. onCreateView inflates and binds the layout, sizes the
 * background, installs the adapter with a LanguageChangeListener, and strips the dialog window's
 * title and background. The back button reaches buttonClick through
 * LanguageChooseFragment_ViewBinding. Both that path and a cancel reset the idle timer and end in
 * cancelDialog.
 */
package com.galnotix.mybb.ui.activities.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.DialogTouchListener;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.LocaleManager;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

import java.util.ArrayList;
import java.util.Arrays;

public class LanguageChooseFragment extends CancelableDialog
{
    /**
     * header and buttonBack are set by LanguageChooseFragment_ViewBinding and set back to null by
     * its unbind, which is why the change callback checks them before use.
     */
    public TextView header;
    public TextView buttonBack;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings_languages, container, false);
        view.setOnTouchListener(new DialogTouchListener());
        // ButterKnife.bind builds LanguageChooseFragment_ViewBinding, which fills the view fields;
        // the returned Unbinder is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        AndroidUtils.ScaledSize scaledSize = new AndroidUtils.ScaledSize(800, 1200);
        LinearLayout layBackground = view.findViewById(R.id.languages_background);
        // Overwrites the background layout's width and height with the values
        // AndroidUtils.ScaledSize derives from 800 and 1200, replacing what the layout file
        // declares.
        layBackground.getLayoutParams().width = scaledSize.getScaledWidth();
        layBackground.getLayoutParams().height = scaledSize.getScaledHeight();

        final ListView listView = view.findViewById(R.id.list);
        // The adapter gets one row per enum constant, in declaration order.
        final ArrayList<LocaleManager.Language> langs = new ArrayList<>(Arrays.asList(LocaleManager.Language.values()));
        final LanguageAdapter adapter = new LanguageAdapter(getContext(), langs);
        adapter.setListener(new LanguageChangeListener()
        {
            @Override
            public void onLanguageChanged()
            {
                // invalidateViews redraws every row, and the two labels are reloaded from string
                // resources. recreate() then rebuilds the hosting activity, unless the fragment is
                // already detached and getActivity() returns null.
                listView.invalidateViews();
                if (header != null)
                {
                    header.setText(R.string.settings_languages_title);
                }
                if (buttonBack != null)
                {
                    buttonBack.setText(R.string.settings_back);
                }
                if(getActivity() != null)
                {
                    getActivity().recreate();
                }
            }
        });
        listView.setAdapter(adapter);
        setCancelable(true);

        // Remove title bar
        Window window = getDialog().getWindow();
        // getWindow() may be null, so the window setup is skipped in that case; otherwise the
        // transparent drawable lets the layout's own background show in place of the dialog frame.
        if(window != null)
        {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DimmedDialogAnimation);
        }
        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Runs on a cancel, which setCancelable(true) allows, and resets the idle count just as a
        // button press does before closing.
        IdleTimer.getInstance().resetIdleCount();
        cancelDialog();
    }

    // ON CLICK

    public void buttonClick(final View view)
    {
        // The dialog closes only from the end callback of a 60 ms scale-down, so the press
        // feedback shows first; onEnd has to be set before playOn starts the animation.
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

    // Listener

    @SuppressWarnings("WeakerAccess")
    public interface LanguageChangeListener
    {
        /**
         * Passed to LanguageAdapter.setListener in onCreateView, whose implementation there
         * refreshes the texts and recreates the activity.
         */
        void onLanguageChanged();
    }
}
