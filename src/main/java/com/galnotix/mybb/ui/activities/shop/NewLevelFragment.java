/*
 * A cancelable dialog that offers to move the player up one game level, or says the top level is
 * reached. onCreateView reads the current level from DataManager and fills the header, description
 * and two dumbbell icons, which show the current and next level. Both buttons route through
 * buttonClick, which plays a short press animation first. Only after that animation ends does
 * confirm reset the game progress, reload the economy and upgrade managers, log the event and ask
 * the shop to refresh; confirm and dismiss both then close the dialog.
 */
package com.galnotix.mybb.ui.activities.shop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

public class NewLevelFragment extends CancelableDialog
{

    /**
     * Bound from the layout by NewLevelFragment_ViewBinding during ButterKnife.bind, so these stay
     * null until onCreateView has run that call.
     */
    public TextView header;
    public TextView description;
    public ImageView itemCurrent;
    public ImageView itemNext;
    public LinearLayout nextItemLayout;

    /**
     * Optional; buttonClick checks for null before calling onRefresh, so the dialog works without
     * one.
     */
    public ShopRefreshListener callback;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.item_bought_fragment, container, false);

        rootView.setOnTouchListener(new TouchResetListener());
        // Binding must happen before the header and description below are read, since those fields
        // are only filled here.
        unbinder = ButterKnife.bind(this, rootView);

        AndroidUtils.ScaledSize scaledSize = new AndroidUtils.ScaledSize(900, 1200);
        rootView.findViewById(R.id.item_bought_layout).getLayoutParams().width = scaledSize.getScaledWidth();
        rootView.findViewById(R.id.item_bought_layout).getLayoutParams().height = scaledSize.getScaledHeight();

        int recentLevel = DataManager.getInstance().getGameProgress().getGameLevel();
        int newLevel = recentLevel + 1;

        // The layout text of the header is used as a format string and needs a placeholder for the
        // level; with recentLevel 1 it is formatted with 2.
        header.setText(String.format(header.getText().toString(), newLevel));

        // Level 3 is treated as the top: below it the next level is offered, otherwise the
        // max_level text replaces the description.
        if (recentLevel < 3)
        {
            String gold = AndroidUtils.wrapWithColor(String.valueOf(newLevel), "#FFD700");
            // The layout's description text is the format string; the gold-wrapped number goes in
            // as HTML, so it must pass through Html.fromHtml to show as colour.
            String description = String.format(this.description.getText().toString(), gold);
            this.description.setText(Html.fromHtml(description));
        } else
        {
            this.description.setText(R.string.max_level);
        }
        int iconSize = AndroidUtils.heightForUnit(6.4f);

        // The drawable name is built at run time and clamped to 3, so recentLevel 2 gives
        // dumbbell_level_2_icon and any level of 3 or more gives dumbbell_level_3_icon.
        int currentIconRes = getResources()
                .getIdentifier("dumbbell_level_" + ((recentLevel < 3)
                        ? recentLevel : 3) + "_icon", "drawable", AppInfo.packageName);
        itemCurrent.setImageResource(currentIconRes);

        itemCurrent.getLayoutParams().height = iconSize;
        itemCurrent.getLayoutParams().width = iconSize;


        // At the top level there is no next icon to load, so the whole next-item row is hidden
        // rather than left blank.
        if (recentLevel < 3)
        {
            int nextIconRes = getResources().getIdentifier("dumbbell_level_" + newLevel + "_icon", "drawable", AppInfo.packageName);
            itemNext.setImageResource(nextIconRes);

            itemNext.getLayoutParams().height = iconSize;
            itemNext.getLayoutParams().width = iconSize;
        } else
        {
            nextItemLayout.setVisibility(View.GONE);
        }

        setCancelable(true);
        Window window = getDialog().getWindow();
        if (window != null)
        {
            // The window feature is requested while the view is still being created, as Android
            // requires it before content is added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimation);
        }
        getDialog().setOnKeyListener(keyListener);
        return rootView;
    }

    public void setCallback(ShopRefreshListener callback)
    {
        this.callback = callback;
    }

    public void buttonClick(final View view)
    {
        // Any button press counts as activity for the idle timer.
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);
        YoYo.AnimationComposer click = YoYo.with(new ScaleDownAnimation());
        click.interpolate(new AccelerateDecelerateInterpolator());
        click.duration(60L);
        // The button's action waits for the 60 ms press animation to end, so the reset and close
        // run afterwards, not at the tap itself.
        click.onEnd(new YoYo.AnimatorCallback()
        {
            @Override
            public void call(Animator animator)
            {
                switch (view.getId())
                {
                    case R.id.confirm_button:
                        // Progress and stats are reset and game data rebuilt before the managers
                        // reload, so they load the new state.
                        DataManager.getInstance().getGameProgress().reset();
                        DataManager.getInstance().getStats().clearHumanLevel();
                        DataManager.getInstance().initGameData();
                        EconomyManager.getInstance().loadData();
                        LevelUpgradeManager.getInstance().loadUpgrades();
                        EnvironmentUpgradeManager.getInstance().loadUpgrades();
                        // The logged level is read after the reset and reinit, so it is the value
                        // the game now holds.
                        com.crashlytics.android.answers.Answers.getInstance()
                                .logCustom(new CustomEvent("New Level")
                                        .putCustomAttribute("Level", DataManager.getInstance().getGameProgress().getGameLevel()));
                        if (callback != null)
                        {
                            callback.onRefresh();
                        }
                        // falls through: the dialog closes after confirming as well
                    case R.id.dismiss_button:
                        cancelDialog();
                        break;
                }
            }
        });
        click.playOn(view);
    }
}
