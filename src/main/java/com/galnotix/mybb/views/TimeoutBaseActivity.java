/*
 * A base activity that connects the screen in front to the shared idle timer and to an
 * interstitial broadcast receiver. On resume it reloads the language, hands itself to the timer,
 * registers a receiver for the INTERSTITIAL action and removes any leftover timeout fragment. On
 * pause it stops the timer check and unregisters the receiver. showTimeout adds a timeout fragment
 * wired to the current listener, and each user interaction resets the idle count.
 */
package com.galnotix.mybb.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.ui.common.TimeoutFragment;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.LocaleManager;

@SuppressLint("Registered")
public class TimeoutBaseActivity extends BaseActivity
{
	public TimeoutListener listener = null;
	public AdManager.InterstitialReceiver interstitialReceiver;

	public void setTimeoutListener(TimeoutListener listener)
	{
		this.listener = listener;
	}

	public void showTimeout()
	{
		TimeoutFragment fragment = new TimeoutFragment();
		// The listener is read when the fragment is created, so set it before calling showTimeout.
		fragment.setListener(listener);
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.view_zoom_fade_in_reverse, R.anim.view_zoom_fade_out_reverse)
				.disallowAddToBackStack()
				.add(fragment, "timeout_fragment")
				.commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		IdleTimer.getInstance().cancelCheck();

		try
		{
			// Unregistering a receiver that was never registered throws IllegalArgumentException,
			// and that exception is swallowed here.
			unregisterReceiver(interstitialReceiver);
		} catch (Exception ignored)
		{
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		LocaleManager.getInstance().loadLanguage();

		// The timeout shows on the screen in front, not on the one created last.
		IdleTimer.getInstance().setView(this);
		IdleTimer.getInstance().onUserActivity();
		this.interstitialReceiver = new AdManager.InterstitialReceiver(getHostActivity());
		try
		{
			registerReceiver(interstitialReceiver, new IntentFilter("INTERSTITIAL"));
		} catch (Exception ignored)
		{
		}

		// A timeout fragment left over from before the pause is removed, so it is gone when the
		// user returns to the screen.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("timeout_fragment");
		if (fragment != null)
		{
			getSupportFragmentManager().beginTransaction()
					.remove(fragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void onUserInteraction()
	{
		super.onUserInteraction();
		IdleTimer.getInstance().resetIdleCount();
	}

	public Activity getHostActivity()
	{
		return this;
	}

	public interface TimeoutListener
	{
		void onTimeout();

		void onDismiss();
	}
}
