/*
 * Holds a splash screen until three conditions are met: a 2500 ms minimum delay has passed, the
 * Game singleton reports started, and the rewarded-video ad has loaded or failed to load. onCreate
 * starts the image animation, the timer and a GameStartTask. When the animation ends,
 * checkInitialization either launches GameActivity or plays a pulse on the smile image that calls
 * it again, so the check repeats in a loop. If the ad is still pending after five such checks, the
 * game launches without it.
 */
package com.galnotix.mybb.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.savegame.SavesRestoring;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.ui.activities.game.GameActivity;

import ru.lenovo.banner_2;

import unnamed.AnimatorInstance;
import unnamed.SimpleAnimationListener;
import unnamed.AnimatorEndListener;
import unnamed.GameStartTask;
import unnamed.AdConfig;
import unnamed.ViewUtils;
import unnamed.AppConstants;
import unnamed.ResourceProvider;
import unnamed.AnimationTechnique;
import unnamed.AnimationComposer;

public class SplashActivity extends Activity implements
															RewardedVideoCallbacks {

	private Handler handler;
	/**
	 * Set by timeoutTask; onPause clears it so a paused splash cannot launch until it is resumed.
	 */
	private boolean timerElapsed;
	/**
	 * Both the loaded and the failed-to-load callbacks set this, so a failed ad load never blocks
	 * launch.
	 */
	private boolean adDone;
	private Runnable timeoutTask;
	private final int splashDelay = 2500;
	/**
	 * Stays true from onCreate until the first onPause; onResume uses it to tell a return from a
	 * pause apart from the first start.
	 */
	private boolean running;
	/**
	 * Counts checks where the timer and game were ready but the ad was not; once it reaches 5, the
	 * ad is no longer waited for.
	 */
	private int retryCount = 0;

	public SplashActivity ( ) {
		timeoutTask = new Runnable( ) {
			@Override
			public void run ( ) {
				timerElapsed = true;
			}
		};
	}

	private Activity asActivity ( ) {
		return this;
	}

	private void launchGame ( ) {
		Intent i = new Intent( this , GameActivity.class );
		i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		startActivity( i );

		overridePendingTransition( R.anim.view_zoom_fade_in_reverse , R.anim
				.view_zoom_fade_out_reverse );

		// Finishing removes the splash from the back stack, so pressing back in the game does not
		// return here.
		finish( );
	}

	/**
	 * Back is swallowed, so the user cannot leave while startup is in progress.
	 */
	@Override
	public void onBackPressed ( ) {
		//No back
	}

	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		banner_2.lenovo(this);
		byte[] mod = Base64.decode("wqcgTW9kZGVkIGJ5IFBEQUxJRkUucnUgwq4=", Base64.DEFAULT);

		Toast.makeText(this, new String(mod), Toast.LENGTH_LONG).show();
		SavesRestoring.DoSmth(this);

		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_splash );

		Appodeal.disableNetwork( asActivity( ) , "mmedia" );
		Appodeal.disableLocationPermissionCheck();
		Appodeal.setBannerAnimation( false );
		int adTypes = AdConfig.getInstance( ).usesAdditionalAdType( ) ? 136 : 128;
		Appodeal.initialize( asActivity( ) , "YOUR_APPODEAL_APP_KEY" ,
								adTypes );
		// These callbacks are the only writers of adDone.
		Appodeal.setRewardedVideoCallbacks( ( RewardedVideoCallbacks ) asActivity( ) );

		final ImageView splashImage = ( ImageView ) findViewById( R.id
																			  .splash_image );
		splashImage.setImageResource( ResourceProvider.getInstance( ).getResourceId( ResourceProvider.ResourceType.SPLASH ) );

		// The image sits offset above its place, and the animation moves a further -offset to
		// +offset relative to that; fillAfter holds the end position after the 1000 ms run.
		final int offset = ViewUtils.dpToPx( 4 );
		splashImage.setTranslationY( -offset );
		final Animation translateDownAnimation = new TranslateAnimation( 0 , 0 ,
																		 -offset , offset );
		translateDownAnimation.setInterpolator( new DecelerateInterpolator( ) );
		translateDownAnimation.setFillAfter( true );
		translateDownAnimation.setDuration( 1000 );
		translateDownAnimation.setAnimationListener( new SimpleAnimationListener( ) {
			@Override
			public void onAnimationEnd ( Animation animation ) {
				checkInitialization( );
			}
		} );

		new Handler( ).postDelayed( new Runnable( ) {
			@Override
			public void run ( ) {
				splashImage.startAnimation( translateDownAnimation );
			}
		} , 500 );

		TextView joke = ( TextView ) findViewById( R.id.text_joke );
		joke.setText( randomJokeResId( ) );

		// Launch minimum delay
		handler = new Handler( );
		// checkInitialization refuses to launch until this task has set timerElapsed.
		handler.postDelayed( timeoutTask , splashDelay );

		Crashlytics.log( "Game start task started" );

		GameStartTask task = new GameStartTask( );
		// checkInitialization polls Game.isStarted instead of waiting on this task directly.
		task.execute( );

		running = true;

		Crashlytics.log( "Splash Activity created" );
	}

	@Override
	public void onResume ( ) {
		super.onResume( );

		// After a pause, onPause has removed timeoutTask, so the minimum delay is treated as
		// already served.
		if ( !running ) {
			timerElapsed = true;
		}
	}

	@Override
	public void onPause ( ) {
		super.onPause( );

		// Without this, a timer posted before the pause could still set timerElapsed while the
		// activity is paused.
		handler.removeCallbacks( timeoutTask );
		timerElapsed = false;
		running = false;
	}

	@Override
	public void onDestroy ( ) {
		super.onDestroy( );

		ViewUtils.unbindDrawables( findViewById( R.id.splash_root_container ) );
		handler = null;
		Runtime.getRuntime( ).gc( );
	}

	/**
	 * Waits 200 ms, then plays two PulseOut animations (500 ms, then 300 ms) and checks again when
	 * the second ends, so each round takes about 1 s; if the image is missing, it checks straight
	 * away.
	 */
	private void startPulseAnimation ( ) {
		new Handler( ).postDelayed( new Runnable( ) {
			@Override
			public void run ( ) {
				final ImageView smileImage = ( ImageView ) findViewById( R.id.smile_ank );

				if ( smileImage == null ) {
					checkInitialization( );
				} else {
					AnimationComposer.with( AnimationTechnique.PulseOut )
							.interpolate( new AccelerateDecelerateInterpolator( ) )
							.duration( 500 )
							.withCallback( new AnimationComposer.AnimationCallback( ) {
								@Override
								public void call ( AnimatorInstance animator ) {
									AnimationComposer.with( AnimationTechnique.PulseOut )
											.interpolate( new AccelerateDecelerateInterpolator( ) )
											.duration( 300 )
											.withListener( new AnimatorEndListener( ) {
												@Override
												public void onAnimationEnd ( AnimatorInstance animator ) {
													checkInitialization( );
												}
											} ).playOn( smileImage );
								}
							} ).playOn( smileImage );
				}
			}
		} , 200 );
	}

	private int randomJokeResId ( ) {
		// Math.random is in [0, 1), so i runs from 1 to 58 inclusive; if no matching string
		// exists, getIdentifier returns 0 and setText fails.
		int i = ( int ) ( Math.random( ) * 58 ) + 1;

		return getResources( ).getIdentifier( "activity_splash_joke_" + i , "string" , AppConstants.PACKAGE_NAME );
	}

	private void checkInitialization ( ) {
		Crashlytics.log( "Splash Activity check initialization" );

		// Example with an ad that never answers: each ready check raises retryCount by 1 and
		// pulses; the check that brings it to 5 still pulses, and the next one launches.
		if ( timerElapsed && Game.getInstance( ).isStarted( ) && ( adDone || retryCount >= 5 ) ) {
			Answers.getInstance( ).logCustom( new CustomEvent( "Game Launch" ).putCustomAttribute( "Version" , "1.3.1" ) );
			Crashlytics.log( "Splash Activity launch" );

			launchGame( );
		} else {
			if ( timerElapsed && Game.getInstance( ).isStarted( ) && !adDone ) {
				retryCount++;

				Crashlytics.log( "Splash Activity appodeal retry" );
			}
			
			// Every check that does not launch reaches this point and schedules another pulse
			// round, which keeps the loop alive.
			if ( !( timerElapsed && Game.getInstance( ).isStarted( ) && adDone ) ) {
				startPulseAnimation( );

				Crashlytics.log( "Splash Activity pulse" );
			}
		}
	}

	@Override
	public void onRewardedVideoLoaded ( ) {
		adDone = true;
	}

	@Override
	public void onRewardedVideoFailedToLoad ( ) {
		adDone = true;
	}

	/**
	 * Only load success or failure matters here; show, close and finish events are ignored.
	 */
	@Override
	public void onRewardedVideoShown ( ) {

	}

	@Override
	public void onRewardedVideoClosed ( boolean finished ) {

	}

	@Override
	public void onRewardedVideoFinished ( int amount , String name ) {

	}
}
