/*
 * Shows the settings screen: music and sound volume sliders, an action-music switch, and buttons
 * that open the reset, notifications, performance and language fragments or the privacy policy
 * page. onCreate must call setContentView before ButterKnife.bind, which fills the public view
 * fields through SettingsActivity_ViewBinding; those fields are then used to set up the header and
 * the switch. Each change is written to DataManager's settings, and music volume is also applied
 * live to BackgroundMusicService while its slider moves. Pressing back leaves by starting
 * GameActivity and finishing this screen.
 */
package com.galnotix.mybb.ui.activities.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.InterstitialListener;
import com.galnotix.mybb.listeners.RewardedVideoListener;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.LocaleManager;
import com.galnotix.mybb.utils.ScaleBounceAnimation;
import com.galnotix.mybb.utils.sound.BackgroundMusicService;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.FontTextView;
import com.galnotix.mybb.views.FontType;
import com.galnotix.mybb.views.TimeoutBaseActivity;
import com.daimajia.androidanimations.library.YoYo;

public class SettingsActivity extends TimeoutBaseActivity
{
	/**
	 * Serves both as the fragment tag and as the boolean Intent extra that asks onCreate to open
	 * the language chooser at once.
	 */
	public static String langFragmentTag = "lang_fragment";
	
	// Bindings (set by SettingsActivity_ViewBinding)
	public ImageView header;
	public TextView titleVolume;
	public TextView titleOther;
	
	public TextView musicText;
	public TextView soundText;
	
	public SwitchCompat switchMusicAction;
	public TextView buttonReset;
	public TextView buttonLang;
	public TextView buttonPerformance;
	public TextView buttonNotifications;
	public TextView privacyPolicy;
	
	/**
	 * Creates a new chooser on each call and shows it under langFragmentTag.
	 */
	public final void showLanguageChooser() {
		Fragment fragment = new LanguageChooseFragment();
		showFragment(fragment, langFragmentTag);
	}
	
	// Launch an Intent to jump to privacy policy
	public final void showPrivacyPolicy()
	{
		// ACTION_VIEW lets whatever app handles the URI open the page; with no such app,
		// startActivity throws ActivityNotFoundException, which is turned into a long toast.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://policy.example/privacy_policy.html"));
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException ex)
		{
			Toast.makeText(this, "No application can handle this request."
				+ " Please install a web browser or check your URL.",
				Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Set content view
		setContentView(R.layout.activity_settings);
		// Must follow setContentView, since the binding looks up views in the inflated layout and
		// throws if a required one is absent.
		ButterKnife.bind(this);
		
		// Hide banner
		if (AdManager.getInstance().isInterstitialAllowed())
			Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
		
		// Preload ads
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Caching and callback registration run on a separate thread; interstitials are
				// cached only when AdManager allows them, rewarded video always.
				Appodeal.cache(getHostActivity(),
					AdManager.getInstance().isInterstitialAllowed() ?
						Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO :
						Appodeal.REWARDED_VIDEO
				);
				
				Appodeal.setInterstitialCallbacks(new InterstitialListener());
				Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks());
			}
		}).start();
		
		// Localize header
		header.setImageResource(LocaleManager.getInstance().getHeaderResourceId(LocaleManager.HeaderScreen.SETTINGS));
		
		// Slider graphic
		Drawable sliderDrawable;
		// The getDrawable overload taking a Theme exists only from API 21, so older versions use
		// the one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			sliderDrawable = getResources().getDrawable(R.drawable.slider, getApplicationContext().getTheme());
		else
			sliderDrawable = getResources().getDrawable(R.drawable.slider);
		
		Bitmap sliderBitmap = null;
		if (sliderDrawable != null)
		{
			// The cast requires the slider resource to be a bitmap drawable; the one scaled bitmap
			// is shared by both seek bars, each wrapping it in its own BitmapDrawable.
			sliderBitmap = Bitmap.createScaledBitmap(
				((BitmapDrawable) sliderDrawable).getBitmap(),
				AndroidUtils.widthForUnit(18.0f),
				AndroidUtils.heightForUnit(16.0f),
				false
			);
		}
		
		// Setup music slider
		SeekBar barMusic = findViewById(R.id.activity_settings_volume_music_slider);
		// The listener is attached before setProgress, so restoring the stored volume also fires
		// onProgressChanged and applies it to the music service whenever it differs from the bar's
		// current progress.
		barMusic.setOnSeekBarChangeListener(new MusicSeekListener());
		barMusic.setProgress(DataManager.getInstance().getSettings().getMusicVolume());
		
		barMusic.setThumb(new BitmapDrawable(getResources(), sliderBitmap));
		barMusic.setThumbOffset(0);
		
		// Setup music switch
		switchMusicAction.setTypeface(FontTextView.loadTypeface(FontType.BANDERA_PRO_HEAVY.toString(), getApplicationContext()));
		switchMusicAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.heightForUnit(48.0f));
		// setChecked runs before the listener is attached, so restoring the saved state neither
		// plays a sound nor writes the setting back.
		switchMusicAction.setChecked(DataManager.getInstance().getSettings().isActionMusic());
		switchMusicAction.setOnCheckedChangeListener(musicSwitchListener);
		
		// Setup sound slider
		SeekBar barSound = findViewById(R.id.activity_settings_volume_sound_slider);
		barSound.setOnSeekBarChangeListener(new SoundSeekListener());
		// The restored sound volume is not applied anywhere here; SoundSeekListener only stores
		// values.
		barSound.setProgress(DataManager.getInstance().getSettings().getSoundVolume());
		
		barSound.setThumb(new BitmapDrawable(getResources(), sliderBitmap));
		barSound.setThumbOffset(0);
		
		Crashlytics.log("Settings Activity created");
		
		// Open the language chooser if requested
		if (getIntent().getBooleanExtra(langFragmentTag, false))
		{
			// The extra is removed so that later reads of this Intent don't open the chooser a
			// second time.
			getIntent().removeExtra(langFragmentTag);
			showLanguageChooser();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Start game activity
		Intent gameIntent = new Intent(this, GameActivity.class);
		// Back always goes to GameActivity rather than the previous screen; super.onBackPressed is
		// not called, so finish is what ends this activity.
		startActivity(gameIntent);
		overridePendingTransition(R.anim.activity_pre_in, R.anim.activity_pre_out);
		
		// Call memory helpers
		finish();
		// Runtime.gc is only a request to the VM to collect, with no guarantee of timing.
		Runtime.getRuntime().gc();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Call memory helpers
		Runtime.getRuntime().gc();
	}
	
	// Click handler for the settings buttons
	public void onClick(final View view)
	{
		// Reset idle count
		IdleTimer.getInstance().resetIdleCount();
		
		// Play sound
		SoundManager.playSound(1);
		
		// Button animated on click
		YoYo.AnimationComposer animatorBuild = YoYo.with(new ScaleBounceAnimation());
		animatorBuild.interpolate(new AccelerateDecelerateInterpolator());
		animatorBuild.duration(120L);
		// The button action is posted 60 ms later, halfway through the 120 ms bounce, so the
		// animation is visibly under way before the fragment or browser opens.
		view.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Which button was pressed?
				switch (view.getId())
				{
					// These ids match the buttons whose clicks SettingsActivity_ViewBinding
					// forwards here; any other id gets only the sound and the animation.
					case R.id.activity_settings_reset_button:
						openResetFragment(SettingsActivity.this, new ResetFragment(), "reset_fragment");
						break;
					case R.id.activity_settings_notifications_button:
						openNotificationsFragment(SettingsActivity.this, new NotificationsFragment(), "notifications_fragment");
						break;
					case R.id.activity_settings_performance_button:
						openPerformanceFragment(SettingsActivity.this, new PerformanceFragment(), "performance_fragment");
						break;
					case R.id.activity_settings_privacy_button:
						showPrivacyPolicy();
						break;
					case R.id.activity_settings_language_button:
						showLanguageChooser();
						break;
					default:
						break;
				}
			}
		}, 60L);
		
		animatorBuild.playOn(view);
	}
	
	// Music switch listener
	public CompoundButton.OnCheckedChangeListener musicSwitchListener = new CompoundButton.OnCheckedChangeListener()
	{
		// Built as a field initializer, so it exists before onCreate attaches it; only the music
		// switch id writes a setting.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// Play sound effect
			SoundManager.playSound(0);
			
			switch (buttonView.getId())
			{
				case R.id.activity_settings_switch_music:
					DataManager.getInstance().getSettings().setActionMusic(isChecked);
					break;
			}
		}
	};
	
	// Music Slider
	public class MusicSeekListener implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Progress is scaled to a fraction, e.g. 50 becomes 0.5f on a bar with the default max
			// of 100; this runs on every change, programmatic ones included, while saving waits
			// for onStopTrackingTouch.
			BackgroundMusicService.applyVolume(progress / 100.0f);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			// Persisted once per drag, when the finger lifts, not on every progress step.
			DataManager.getInstance().getSettings().setMusicVolume(seekBar.getProgress());
		}
	}
	
	// Sound Slider
	public class SoundSeekListener implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
		
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			// Only the final value is stored; dragging this bar has no audible effect of its own.
			DataManager.getInstance().getSettings().setSoundVolume(seekBar.getProgress());
		}
	}
	
	// Launch Helpers for fragments
	public static void openResetFragment(SettingsActivity ctx, Fragment fragment, String tag) { ctx.showFragment(fragment, tag); }
	/**
	 * Static wrappers that only forward to the given activity's instance methods.
	 */
	public static void openPerformanceFragment(SettingsActivity ctx, Fragment fragment, String tag) { ctx.showFragment(fragment, tag); }
	public static void openNotificationsFragment(SettingsActivity ctx, Fragment fragment, String tag) { ctx.showFragment(fragment, tag); }
	
	// Launch Helpers for others
	public static void launchLanguageChooser(SettingsActivity ctx) { ctx.showLanguageChooser(); }
	public static void launchPrivacyPolicy(SettingsActivity ctx) { ctx.showPrivacyPolicy(); }
	
	/**
	 * Empty subclass, giving the activity its own RewardedVideoListener type to register in
	 * onCreate.
	 */
	public class RewardedVideoCallbacks extends RewardedVideoListener
	{
	
	}
}
