package rcom.PointPi.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Timer;
import java.util.TimerTask;

import rcom.PointPi.App.App;
import rcom.PointPi.GameOfOnes.R;

/**
 * Home screen. Sign-in is handled by BaseGameActivity, and the enter and how-to-play buttons get
 * no click listener until one of the sign-in callbacks has run.
 */
public class WelcomeActivity extends BaseGameActivity implements View.OnClickListener {

	TextView logo;
	Button btn_enter, btn_how_to_play,
 			btn_test_settings;

	final int RC_RESOLVE = 5000;

	final int RC_UNUSED = 5001;

	final boolean ENABLE_DEBUG = true;
	final String TAG = "GAME SERVICE";

	boolean mHardMode = false;

	/**
	 * Achievements and scores we're pending to push to the cloud (waiting for
	 * the user to sign in.)
	 */
	AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

	Animation shake;

	Timer shakeTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place when the base activity starts
		// up.
		enableDebugLog(ENABLE_DEBUG, TAG);
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

		setContentView(R.layout.activity_welcome);

		btn_enter = (Button) findViewById(R.id.btn_enter);
		btn_how_to_play = (Button) findViewById(R.id.btn_how_to_play);
		btn_test_settings = (Button) findViewById(R.id.btn_test_settings);

		// enter and how-to-play become clickable once sign-in has finished
		btn_test_settings.setOnClickListener(this);

		logo = (TextView) findViewById(R.id.logo);
		// Shadow has a radius of 1 and is offset 3 px right and 3 px down.
		logo.setShadowLayer(1, 3, 3, Color.BLACK);
		// The logo background must be a GradientDrawable (a shape drawable), or this cast throws
		// ClassCastException. The stroke width is 20 px.
		GradientDrawable gd = (GradientDrawable) logo.getBackground();
		gd.setStroke(20, getResources().getColor(R.color.light_blue));
		gd.setColor(getResources().getColor(R.color.light_blue_t));

		mOutbox.loadLocal(this);

		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// Starts at once (delay 0), then repeats the shake every 3000 ms on the Timer's own
		// background thread, until onDestroy cancels it.
		shakeTimer = new Timer();
		shakeTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// Views may only be touched on the UI thread, so the animation start is posted
				// there.
				runOnUiThread(new Runnable() {
					public void run() {
						logo.startAnimation(shake);
					}
				});
			}
		}, 0, 3000);
	}

	@Override
	protected void onStart() {
		// Tracking the home screen on Start
		App.mMixpanel.track("Home Page", null);
		super.onStart();
	}

	/**
	 * Check to see that we are not using the package com.google.example.games.
	 * This package is only allowed to be used by the sample, and published
	 * games should have their own package name.
	 */
	boolean verifyPlaceholderIdsReplaced() {
		final boolean CHECK_PKGNAME = true;
		if (CHECK_PKGNAME
				&& getPackageName().startsWith("com.google.example.")) {
			Log.e(TAG,
					"*** Sample setup problem: "
							+ "package name cannot be com.google.example.*. Use your own "
							+ "package name.");
			return false;
		}

		// check that none of the game service IDs is still a placeholder
		int res_ids[] = new int[] { R.string.app_id,
				R.string.achievement_step_1, R.string.achievement_step_2,
				R.string.achievement_step_3, R.string.achievement_step_4,
				R.string.achievement_step_5, R.string.leaderboard_easy,
				R.string.leaderboard_hard };

		for (int i : res_ids) {
			if (getString(i).equalsIgnoreCase("ReplaceMe")) {
				Log.e(TAG,
						"*** Sample setup problem: "
								+ "You must replace all placeholder IDs in the ids.xml file by "
								+ "your project's IDs.");
				return false;
			}
		}

		return true;
	}

	/**
	 * Push any pending accomplishments and score submissions to the games API.
	 */
	void pushAccomplishments() {
		if (!isSignedIn()) {
			// can't push to the cloud, so save locally
			mOutbox.saveLocal(this);
			return;
		}
		if (mOutbox.mPrimeAchievement) {
			Games.Achievements
					.unlock(getApiClient(), getString(R.string.achievement_step_1));
			mOutbox.mPrimeAchievement = false;
		}
		if (mOutbox.mArrogantAchievement) {
			Games.Achievements
					.unlock(getApiClient(), getString(R.string.achievement_step_2));
			mOutbox.mArrogantAchievement = false;
		}
		if (mOutbox.mHumbleAchievement) {
			Games.Achievements
					.unlock(getApiClient(), getString(R.string.achievement_step_3));
			mOutbox.mHumbleAchievement = false;
		}
		if (mOutbox.mLeetAchievement) {
			Games.Achievements
					.unlock(getApiClient(), getString(R.string.achievement_step_4));
			mOutbox.mLeetAchievement = false;
		}
		if (mOutbox.mBoredSteps > 0) {
			Games.Achievements.increment(getApiClient(),
					getString(R.string.achievement_step_5),
					mOutbox.mBoredSteps);
			mOutbox.mBoredSteps = 0;
		}
		// Uses >= 0 rather than > 0 so that a score of 0 is still submitted. -1 is the empty
		// marker.
		if (mOutbox.mEasyModeScore >= 0) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_easy),
					mOutbox.mEasyModeScore);
			mOutbox.mEasyModeScore = -1;
		}
		if (mOutbox.mHardModeScore >= 0) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_hard),
					mOutbox.mHardModeScore);
			mOutbox.mHardModeScore = -1;
		}
		// Saved after clearing, so the stored outbox matches what is still pending.
		mOutbox.saveLocal(this);
	}

	@Override
	public void onSignInFailed() {

		// Enabling the buttons once the sign-in attempt has finished
		btn_enter.setOnClickListener(this);
		btn_how_to_play.setOnClickListener(this);

		// without a signed-in player, the Mixpanel distinct id is used as the name

		MixpanelAPI.People people = App.mMixpanel.getPeople();

		System.out.println("people.getDistinctId() : "
				+ people.getDistinctId());
		// The + "" makes a String even when the id is null; a null id becomes the text "null".
		people.set("$first_name", people.getDistinctId() + "");
		people.set("$last_name", "");
		people.set("$email", "");
		App.mMixpanel.flush();
	}

	@Override
	public void onSignInSucceeded() {

		Log.i("onSignInSucceeded : ", "onSignInSucceeded");

		// Enabling the buttons once the sign-in attempt has finished
		btn_enter.setOnClickListener(this);
		btn_how_to_play.setOnClickListener(this);

		// greeting the signed-in player by name

		String playerName;

		// May return null; the greeting then falls back to "???".
		Player p = Games.Players.getCurrentPlayer(getApiClient());
		if (p == null) {
			Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");
			playerName = "???";
		} else {
			playerName = p.getDisplayName();
		}

		TextView tv = (TextView) findViewById(R.id.hello);
		tv.setText("Hello, " + playerName);

		// reflects the player's name into mixpanel
		MixpanelAPI.People people = App.mMixpanel.getPeople();
		people.set("$first_name", playerName);
		people.set("$last_name", "");
		people.set("$email", "");
		App.mMixpanel.flush();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		// These are identity checks against the button fields, not id lookups.
		if (v == btn_enter) {
			Intent i = new Intent(this, PlayActivity.class);
			startActivity(i);
			// finish() removes the home screen from the back stack. Test settings does not call
			// it, so back returns here.
			finish();

		} else if (v == btn_how_to_play) {
			startActivity(new Intent(this, TutorActivity.class));
			finish();

		} else if (v == btn_test_settings) {
			startActivity(new Intent(this, TestSettings.class));
		}

	}

	@Override
	protected void onDestroy() {
		shakeTimer.cancel();
		super.onDestroy();
		// Sends any events still queued before the activity goes away.
		App.mMixpanel.flush();
	}

	/**
	 * Represents the accomplishments and scores we wish to push to the Google
	 * Play Games cloud (e.g., achievements unlocked, scores gained).
	 */
	class AccomplishmentsOutbox {
		/**
		 * Scores use -1 for "none pending", and mBoredSteps uses 0 for "none pending".
		 */
		boolean mPrimeAchievement = false;
		boolean mHumbleAchievement = false;
		boolean mLeetAchievement = false;
		boolean mArrogantAchievement = false;
		int mBoredSteps = 0;
		int mEasyModeScore = -1;
		int mHardModeScore = -1;

		/**
		 * True only when nothing is pending. The tests mirror the conditions in
		 * pushAccomplishments.
		 */
		boolean isEmpty() {
			return !mPrimeAchievement && !mHumbleAchievement
					&& !mLeetAchievement && !mArrogantAchievement
					&& mBoredSteps == 0 && mEasyModeScore < 0
					&& mHardModeScore < 0;
		}

		public void saveLocal(Context ctx) {
			// not implemented: nothing is persisted
		}

		public void loadLocal(Context ctx) {
			// not implemented: nothing is loaded
		}

	}
}
