/*
 * Shows a cancelable popup that lists all three MenuItem values in a ListView, one styled row
 * each. onCreateView sizes the box, fills MenuAdapter with MenuItem.values() and sets up a
 * titleless transparent window. MenuAdapter.getView builds each row and wires its tap. A tap
 * resets the idle timer, plays sound 0 and runs a 60 ms scale-down on the row, then calls the
 * listener given to setListener and closes. The menuButton, bound through
 * MenuFragment_ViewBinding, runs the same animation through buttonClick but only closes.
 */
package com.galnotix.mybb.ui.activities.game;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.LocaleManager;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Popup menu dialog listing every MenuItem. A tap plays a short scale-down animation, then reports
 * the choice to the MenuListener and closes.
 */
public class MenuFragment extends CancelableDialog {
    /**
     * Set by setListener and read by getListener when a row's animation ends. While it is null, a
     * tap only closes the dialog.
     */
    public MenuListener listener;

    public static MenuListener getListener(MenuFragment instance) {
        return instance.listener;
    }

    /**
     * MenuAdapter.getView joins each resourceSuffix into resource names, so it must match the
     * string and drawable names. For example INFO gives fragment_game_menu_info and
     * game_menu_icon_info.
     */
    public enum MenuItem {
        SETTINGS("settings"),
        LANGUAGE("lang"),
        INFO("info");

        public String resourceSuffix;

        MenuItem(String resource) {
            this.resourceSuffix = resource;
        }
    }

    public class MenuAdapter extends ArrayAdapter<MenuItem> {
        public LayoutInflater inflater;

        public MenuAdapter(Context context, ArrayList<MenuItem> list) {
            super(context, R.layout.fragment_game_menu_item, list);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public final MenuItem getItemAt(int position) {
            return getItem(position);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Rows are recycled, so a non-null convertView may have shown another item. That is
            // why the listener, background, label and icon below are set again on every call, not
            // only on inflation.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_game_menu_item, parent, false);
            }
            final MenuItem item = getItemAt(position);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IdleTimer.getInstance().resetIdleCount();
                    SoundManager.playSound(0);
                    // The choice is delivered only when the 60 ms animation ends, so the callback
                    // can run after the fragment has been removed. The isAdded guard then skips
                    // the listener and cancelDialog.
                    YoYo.with(new ScaleDownAnimation()).interpolate(new AccelerateDecelerateInterpolator()).duration(60L).onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            if (!isAdded()) return;
                            if (getListener(MenuFragment.this) == null) {
                                cancelDialog();
                                return;
                            }
                            // SETTINGS and LANGUAGE share onSettingsSelected and differ only by the
                            // flag (false and true). INFO goes to onInfoSelected. Every case then
                            // falls through to cancelDialog.
                            switch (item) {
                                case SETTINGS:
                                    getListener(MenuFragment.this).onSettingsSelected(false);
                                    break;
                                case LANGUAGE:
                                    getListener(MenuFragment.this).onSettingsSelected(true);
                                    break;
                                case INFO:
                                    getListener(MenuFragment.this).onInfoSelected();
                                    break;
                            }
                            cancelDialog();
                        }
                    }).playOn(v);
                }
            });

            LinearLayout outerLayout = convertView.findViewById(R.id.layout);
            // Each of the three current values picks its own pattern. A value without a case would
            // leave 0, and setBackgroundResource(0) clears the background.
            int background = 0;
            switch (item) {
                case SETTINGS:
                    background = R.drawable.game_menu_settings_pattern;
                    break;
                case LANGUAGE:
                    background = R.drawable.game_menu_language_pattern;
                    break;
                case INFO:
                    background = R.drawable.game_menu_info_pattern;
                    break;
            }
            outerLayout.setBackgroundResource(background);

            TextView labelView = convertView.findViewById(R.id.textView);
            // The label is looked up by name at run time, so suffix lang gives
            // fragment_game_menu_lang. getIdentifier returns 0 when no string has that name.
            labelView.setText(getResources().getIdentifier("fragment_game_menu_" + item.resourceSuffix, "string", AppInfo.packageName));

            ImageView iconView = convertView.findViewById(R.id.imageView);
            String icon = "game_menu_icon_";
            // The language row shows the current locale's icon: if getLanguage().toString() yields
            // en, the name is settings_lang_icon_en. Other rows use game_menu_icon_ plus the
            // suffix, such as game_menu_icon_settings.
            if (item == MenuItem.LANGUAGE)
                icon = "settings_lang_icon_" + LocaleManager.getInstance().getLanguage().toString();
            else
                icon += item.resourceSuffix;
            iconView.setImageResource(getResources().getIdentifier(icon, "drawable", AppInfo.packageName));

            // Writes into the inflated row's existing layout params: height from
            // AndroidUtils.heightForUnit(14.76f), width matching the list.
            convertView.getLayoutParams().height = AndroidUtils.heightForUnit(14.76f);
            convertView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            return convertView;
        }
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_game_menu_main, container, false);
        v.setOnTouchListener(new TouchResetListener());
        // Binding attaches menuButton's click to buttonClick. The returned Unbinder is kept in the
        // inherited unbinder field.
        unbinder = ButterKnife.bind(this, v);

        // The box size comes from a 700 by 780 base passed through AndroidUtils.ScaledSize, not
        // from the layout file.
        AndroidUtils.ScaledSize initSize = new AndroidUtils.ScaledSize(700, 780);
        LinearLayout mainLayout = v.findViewById(R.id.mainLayout);
        mainLayout.getLayoutParams().width = initSize.getScaledWidth();
        mainLayout.getLayoutParams().height = initSize.getScaledHeight();

        // Declaration order, so the rows run SETTINGS, LANGUAGE, INFO from top to bottom.
        ArrayList<MenuItem> items = new ArrayList<>(Arrays.asList(MenuItem.values()));

        MenuAdapter adapter = new MenuAdapter(getContext(), items);

        ListView listView = v.findViewById(R.id.list);
        listView.setAdapter(adapter);

        setCancelable(true);

        // requestFeature has to run before the window content is set, so the window setup happens
        // here during view creation. The transparent background drops the default dialog frame
        // behind the box.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            window.setWindowAnimations(R.style.DimmedDialogAnimation);
        }

        getDialog().setOnKeyListener(keyListener);

        return v;
    }

    /**
     * Reached through MenuFragment_ViewBinding for menuButton. It never calls the listener; it
     * only closes after the animation, and does nothing once the fragment is no longer added.
     */
    public void buttonClick(View v) {
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);
        YoYo.with(new ScaleDownAnimation()).interpolate(new AccelerateDecelerateInterpolator()).duration(60L).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                if (!isAdded()) return;
                cancelDialog();
            }
        }).playOn(v);
    }
}
