/*
 * Connects SettingsActivity's layout to its public fields and its click handler. The constructor
 * looks up each required view by id, casts it to the field's type and assigns it, and for the five
 * buttons also keeps the view and installs a listener that forwards clicks to
 * SettingsActivity.onClick. unbind undoes this exactly once: it clears the fields and detaches
 * those listeners, and a second call throws.
 */
package com.galnotix.mybb.ui.activities.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnotix.mybb.R;

public class SettingsActivity_ViewBinding implements Unbinder
{
	/**
	 * Non-null from construction until unbind; clearing it is how a repeated unbind is detected.
	 */
	public SettingsActivity target;
	
	/**
	 * These views are kept only so unbind can detach their click listeners.
	 */
	public View resetView;
	public View langView;
	public View performanceView;
	public View notificationsView;
	public View privacyView;
	
	@UiThread
	public SettingsActivity_ViewBinding(final SettingsActivity activity, View source)
	{
		target = activity;
		
		// The description strings appear in the exception thrown when a view is missing or has the
		// wrong type.
		activity.header = Utils.findRequiredViewAsType(source, R.id.activity_settings_title, "field 'header'", ImageView.class);
		activity.titleVolume = Utils.findRequiredViewAsType(source, R.id.activity_settings_title_volume, "field 'titleVolume'", TextView.class);
		activity.titleOther = Utils.findRequiredViewAsType(source, R.id.activity_settings_title_other, "field 'titleOther'", TextView.class);
		
		activity.musicText = Utils.findRequiredViewAsType(source, R.id.activity_settings_volume_music_text, "field 'musicText'", TextView.class);
		activity.soundText = Utils.findRequiredViewAsType(source, R.id.activity_settings_volume_sound_text, "field 'soundText'", TextView.class);
		
		activity.switchMusicAction = Utils.findRequiredViewAsType(source, R.id.activity_settings_switch_music, "field 'switchMusicAction'", SwitchCompat.class);
		// findRequiredView followed by castView does the same job as findRequiredViewAsType but
		// also keeps the plain View for attaching the listener.
		View buttonReset = Utils.findRequiredView(source, R.id.activity_settings_reset_button, "field 'buttonReset' and method 'onClick'");
		activity.buttonReset = Utils.castView(buttonReset, R.id.activity_settings_reset_button, "field 'buttonReset'", TextView.class);
		resetView = buttonReset;
		// ButterKnife's debouncing wrapper drops a click that arrives before a post to the main
		// thread re-enables clicks, then calls doClick; all five buttons share
		// SettingsActivity.onClick, which tells them apart by view id.
		buttonReset.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				activity.onClick(clickedView);
			}
		});
		
		View buttonLang = Utils.findRequiredView(source, R.id.activity_settings_language_button, "field 'buttonLang' and method 'onClick'");
		activity.buttonLang = Utils.castView(buttonLang, R.id.activity_settings_language_button, "field 'buttonLang'", TextView.class);
		langView = buttonLang;
		buttonLang.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				activity.onClick(clickedView);
			}
		});
		
		View buttonPerf = Utils.findRequiredView(source, R.id.activity_settings_performance_button, "field 'buttonPerformance' and method 'onClick'");
		activity.buttonPerformance = Utils.castView(buttonPerf, R.id.activity_settings_performance_button, "field 'buttonPerformance'", TextView.class);
		performanceView = buttonPerf;
		buttonPerf.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				activity.onClick(clickedView);
			}
		});
		
		View buttonNotif = Utils.findRequiredView(source, R.id.activity_settings_notifications_button, "field 'buttonNotifications' and method 'onClick'");
		activity.buttonNotifications = Utils.castView(buttonNotif, R.id.activity_settings_notifications_button, "field 'buttonNotifications'", TextView.class);
		notificationsView = buttonNotif;
		buttonNotif.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				activity.onClick(clickedView);
			}
		});
		
		View buttonPrivacy = Utils.findRequiredView(source, R.id.activity_settings_privacy_button, "field 'privacyPolicy' and method 'onClick'");
		activity.privacyPolicy = Utils.castView(buttonPrivacy, R.id.activity_settings_privacy_button, "field 'privacyPolicy'", TextView.class);
		privacyView = buttonPrivacy;
		buttonPrivacy.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				activity.onClick(clickedView);
			}
		});
	}
	
	@CallSuper
	@Override
	public void unbind()
	{
		SettingsActivity activity = target;
		// A second call fails fast here instead of dereferencing views that were already nulled.
		if (activity == null)
			throw new IllegalStateException("Bindings already cleared.");
		
		// target is cleared before the fields so that any repeated call hits the check above.
		target = null;
		
		activity.header = null;
		activity.titleVolume = null;
		activity.titleOther = null;
		
		activity.musicText = null;
		activity.soundText = null;
		
		activity.switchMusicAction = null;
		activity.buttonReset = null;
		activity.buttonLang = null;
		activity.buttonPerformance = null;
		activity.buttonNotifications = null;
		activity.privacyPolicy = null;
		
		// Each anonymous listener captures the activity, so detaching it stops these views from
		// keeping a reference to the activity after unbind.
		resetView.setOnClickListener(null);
		resetView = null;
		
		langView.setOnClickListener(null);
		langView = null;
		
		performanceView.setOnClickListener(null);
		performanceView = null;
		
		notificationsView.setOnClickListener(null);
		notificationsView = null;
		
		privacyView.setOnClickListener(null);
		privacyView = null;
	}
}
