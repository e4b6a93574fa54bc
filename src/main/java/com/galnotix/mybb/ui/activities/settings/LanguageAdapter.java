/*
 * Supplies one row per LocaleManager.Language for the language chooser, marks the row that equals
 * LocaleManager's current language, and switches language when another row is tapped. getView
 * fills each row by looking up a string and a drawable by names built from the language: a
 * language whose toString is "en" reads activity_settings_lang_en and settings_lang_icon_en, so
 * both resources must exist for every listed language. The click handler plays a short bounce,
 * then calls LocaleManager.setLanguage and the listener given to setListener. That listener must
 * be set before a non-selected row can be tapped, since the callback calls it unchecked.
 */
package com.galnotix.mybb.ui.activities.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.LocaleManager;
import com.galnotix.mybb.utils.ScaleBounceAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

import java.util.ArrayList;

public class LanguageAdapter extends ArrayAdapter<LocaleManager.Language>
{
	/**
	 * Obtained from the constructor's Context; getView uses it to inflate rows.
	 */
	public LayoutInflater inflater;
	/**
	 * Notified after the new language has been applied; null until setListener is called.
	 */
	public LanguageChooseFragment.LanguageChangeListener listener;
	
	public LanguageAdapter(Context context, ArrayList<LocaleManager.Language> languages)
	{
		super(context, R.layout.layout_settings_languages_item, languages);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Returns this so the call can be chained onto construction.
	 */
	public LanguageAdapter setListener(LanguageChooseFragment.LanguageChangeListener listener)
	{
		this.listener = listener;
		return this;
	}
	
	public final LocaleManager.Language getItemAt(int position)
	{
		return getItem(position);
	}
	
	@NonNull
	@Override
	public View getView(final int position, View convertView, @NonNull ViewGroup parent)
	{
		// Re-use or inflate view
		if (null == convertView)
			convertView = inflater.inflate(R.layout.layout_settings_languages_view, parent, false);
		
		// A recycled row gets a fresh click listener on every bind, so the captured language and
		// selected flag always match the current position.
		final View returnView = convertView;
		
		// Grab data
		final LocaleManager.Language language = getItemAt(position);
		// A compareTo result of zero means this row is the active language; the click handler
		// captures the value, so it reflects the state when the row was bound.
		final boolean selected = LocaleManager.getInstance().getLanguage().compareTo(language) == 0;
		
		// Setup view contents
		returnView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Refresh idle counter
				IdleTimer.getInstance().resetIdleCount();
				
				// Anim change if not the current language
				if (!selected)
				{
					// Play sound effect
					SoundManager.playSound(0);
					
					// Prepare animation
					YoYo.AnimationComposer animatorBuild = YoYo.with(new ScaleBounceAnimation());
					animatorBuild.interpolate(new AccelerateDecelerateInterpolator());
					animatorBuild.duration(120L);
					// The language changes only when the 120 ms animation ends, so the tap
					// feedback finishes before the listener is told.
					animatorBuild.onEnd(new YoYo.AnimatorCallback()
					{
						@Override
						public void call(Animator animator)
						{
							LocaleManager.getInstance().setLanguage(language);
							listener.onLanguageChanged();
						}
					});
					
					animatorBuild.playOn(v);
				}
			}
		});
		
		// Set text
		((TextView) returnView.findViewById(R.id.layout_settings_languages_name))
			.setText(getContext().getResources().getIdentifier(
				"activity_settings_lang_" + language.toString(),
				"string",
				AppInfo.packageName)
		);
		
		// Set icon
		((ImageView) returnView.findViewById(R.id.layout_settings_languages_icon))
			.setImageResource(getContext().getResources().getIdentifier(
				"settings_lang_icon_" + language.toString(),
				"drawable",
				AppInfo.packageName)
		);
		
		// Set selection marker
		returnView.findViewById(R.id.layout_settings_languages_selected)
			.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		
		// Properly size the view
		returnView.getLayoutParams().height = AndroidUtils.heightForUnit(15.0f);
		// Size is reset on every bind, including for recycled rows; getLayoutParams is non-null
		// because inflate was given the parent with attachToRoot false, which generates the
		// parent's layout params.
		returnView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		
		// Return the view
		return returnView;
	}
}
