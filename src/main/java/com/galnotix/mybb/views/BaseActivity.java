/*
 * Subclasses get resources resolved through the locale wrapper and a helper that keeps one
 * fragment per tag.
 */
package com.galnotix.mybb.views;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galnotix.mybb.utils.LocaleManager;

/**
 * Base of the game's screens: resources follow the chosen language, and dialogs are shown by tag.
 */
public class BaseActivity extends FragmentActivity
{
	@Override
	public void attachBaseContext(Context base)
	{
		// Wrapped before super so the activity's resources are built with the chosen language.
		super.attachBaseContext(LocaleManager.getInstance().wrapContext(base));
	}

	/**
	 * Adds the fragment (a dialog) under the tag, replacing one already shown under it.
	 */
	public void showFragment(Fragment fragment, String tag)
	{
		FragmentManager manager = getSupportFragmentManager();
		Fragment older = manager.findFragmentByTag(tag);
		if (older != null)
		{
			manager.beginTransaction().remove(older).commitAllowingStateLoss();
		}
		// Allowing state loss keeps a late call from throwing, at the cost of the change being
		// lost on restore.
		manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
	}
}
