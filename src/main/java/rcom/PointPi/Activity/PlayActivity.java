/*
 * Runs one timed round of the grid game. The GameGrid reports scores, wins and invalid moves
 * through gameGridEventListenar, and the activity turns them into score, time and level changes. A
 * single CountDownTimer is rebuilt from millisRemains whenever time is added, paused or resumed.
 * When it runs out, or on an invalid move, gameOver saves the score and shows an ad or the score
 * screen. Lifecycle callbacks store the score, remaining time and a paused flag in
 * App.current_game_status, and App.settings holds the item counts that UpdateSettings mirrors onto
 * the menu buttons.
 */
package rcom.PointPi.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rcom.PointPi.App.App;
import rcom.PointPi.GameOfOnes.R;
import rcom.PointPi.Model.Score;
import rcom.PointPi.socialUtils.SocialShare;

public class PlayActivity extends Activity implements View.OnClickListener {

	// Save the state

	int currentScore = 0;

	/**
	 * Milliseconds left in the round, kept current by each timer tick so a cancelled countdown can
	 * restart from where it stopped.
	 */
	long millisRemains = 0;

	/**
	 * False only during a five-second time stop, so a second stop cannot begin until the first one
	 * ends.
	 */
	boolean isTimerRunning = true;

	/**
	 * Once set, onResume returns early and the round stays finished instead of restarting the
	 * timer.
	 */
	boolean isGameOver = false;

	/**
	 * Read from the "new_game" extra, which defaults to true, and cleared on the first resume so
	 * later resumes restore saved state instead of resetting.
	 */
	boolean isNewStart = false;

	Score score;

	// ----- end save state -----

	// -----custom widgets----

	GameGrid gameGrid;

	// ----end -----

	// -----UI-----

	ViewGroup grid_ayout;

	Button menu1; // life

	Button menu2; // time

	Button menu3; // long tab

	Button menu4; // setting

	Button btn_next_level; // next level

	TextView tv_double_tap;

	TextView tv_double_tap_extra;

	TextView game_level;

	TextView tv_timer;

	TextView tv_score;

	Context context;

	Activity this_activity;

	ImageButton ib_setting;

	ImageButton ib_how_to_play;

	MediaPlayer game_over;

	MediaPlayer tictoc;

	OnSwipeTouchListener onSwipeTouchListener;

	CountDownTimer mCountDownTimer;

	Handler timerHandler = new Handler();

	// ---END UI ----

	// transparent white fading to green
	ColorDrawable color[] = new ColorDrawable[] { new ColorDrawable(0x00FFFFFF), new ColorDrawable(Color.GREEN) };

	/**
	 * Both transitions share the same two drawables. AnimateScore casts a view's background to
	 * TransitionDrawable, so these must stay the backgrounds of the animated views.
	 */
	TransitionDrawable trans_score = new TransitionDrawable(color);

	TransitionDrawable trans_double_tab = new TransitionDrawable(color);

	// ---AD---

	ViewGroup root;

	/**
	 * Created and loaded in LoadAdd only when ads are enabled, so it is ready to show at game end.
	 */
	InterstitialAd mInterstitialAd;

	// ---End AD---

	// -----LISTENAR-----

	SocialShareEventListenar socialShareEventListenar = new SocialShareEventListenar() {

		@Override
		public void onShareSucess() {

			// Adds the sharing reward and stores it, then reloads settings before refreshing the
			// extra-tap label, so the label shows the stored value.
			App.settings.extra_double_tab = App.settings.extra_double_tab + App.no_of_double_tab_on_sharing;
			System.out.println("extra_double_tab21 : " + App.settings.extra_double_tab);
			App.UpdateSettings();
			System.out.println("extra_double_tab22 : " + App.settings.extra_double_tab);
			App.getSettings();
			System.out.println("extra_double_tab23 : " + App.settings.extra_double_tab);
			gameGridEventListenar.onDoubleTabExtra();
			// Undoes the Pause done before sharing, so the round is unfrozen after the share.
			resume();

		}

		@Override
		public void onShareFaild(int no_of_retry) {
			// A failed share also resumes the round, so the grid does not stay frozen.
			resume();
		}
	};

	GameGridEventListenar gameGridEventListenar = new GameGridEventListenar() {

		@Override
		public void onScore(int add) {
			updateScore(add);

		}

		@Override
		public void onInvalidMove() {
			// An invalid move ends the round at once, the same as the timer running out.
			gameOver();

		}

		@Override
		public void onWin() {
			gameWin();

		}

		@Override
		public void onSettingUpdate() {
			UpdateSettings();

		}

		@Override
		public void onDoubleTabSet(int current_double_tabs) {
			// The extra count comes from the shared settings, while current_double_tabs is the
			// grid's own count.
			tv_double_tap_extra.setText("" + App.settings.extra_double_tab);
			tv_double_tap.setText("" + current_double_tabs);

		}

		@Override
		public void onDoubleTabUpdate(int current_double_tabs) {
			tv_double_tap.setText("" + current_double_tabs);
			AnimateScore(tv_double_tap);
		}

		@Override
		public void onDoubleTabExtra() {
			tv_double_tap_extra.setText("" + App.settings.extra_double_tab);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		// get intent
		isNewStart = getIntent().getBooleanExtra("new_game", true);
		// -----------
		context = this;
		// initView looks up views in the layout, so it must run after setContentView.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings are reloaded on every resume because the purchase, settings and share screens
		// may have changed the stored counts.
		App.getSettings();
		UpdateSettings();
		// A finished game stays over: its score is saved and its time is spent.
		if (isGameOver) {
			return;
		}

		if (isNewStart) {
			isNewStart = false;
			currentScore = 0;
			// 30 * 2000 + 1000 = 61000 ms, so a new round starts by showing 61 seconds.
			millisRemains = 30 * 2000 + 1000;
			App.mMixpanel.track("Game Start", null);

		} else {
			App.getGameStatus();
			// A paused status is written by onPause for an unfinished round, and this restores
			// that round's score and time.
			if (App.current_game_status.isPaused) {
				currentScore = App.current_game_status.currentscore;
				millisRemains = App.current_game_status.time_remaining;

				App.current_game_status.isPaused = false;
				App.current_game_status.isGameOver = false;
			} else {
				// The same call resume uses to reopen the grid after a pause.
				gameGrid.freez(View.INVISIBLE);
				App.mMixpanel.track("Game Start", null);
				App.current_game_status.isGameOver = false;
			}

		}

		// Starts the countdown from millisRemains without adding time.
		UpdateTimer(0);
		App.mMixpanel.flush();
	};

	// -------------------

	private void initView() {
		this_activity = this;

		// sounds
		tictoc = MediaPlayer.create(this, R.raw.cl);
		game_over = MediaPlayer.create(this, R.raw.beep10);

		// ---------

		menu1 = (Button) findViewById(R.id.menu1);
		menu1.setOnClickListener(this);

		menu2 = (Button) findViewById(R.id.menu2);
		menu2.setOnClickListener(this);

		menu3 = (Button) findViewById(R.id.menu3);
		menu3.setOnClickListener(this);

		menu4 = (Button) findViewById(R.id.menu4);
		menu4.setOnClickListener(this);

		btn_next_level = (Button) findViewById(R.id.btn_next_level);
		btn_next_level.setOnClickListener(this);

		ib_setting = (ImageButton) findViewById(R.id.ib_setting);
		ib_setting.setOnClickListener(this);

		ib_how_to_play = (ImageButton) findViewById(R.id.ib_how_to_play);
		ib_how_to_play.setOnClickListener(this);

		game_level = (TextView) findViewById(R.id.game_level);

		tv_double_tap = (TextView) findViewById(R.id.tv_double_tap);
		// Setting a new background can replace a view's padding, so the padding is read first and
		// applied again afterwards.
		int padding = tv_double_tap.getPaddingLeft();
		tv_double_tap.setBackgroundDrawable(trans_score);
		tv_double_tap.setPadding(padding, padding, padding, padding);

		// -------------

		tv_double_tap_extra = (TextView) findViewById(R.id.tv_double_tap_extra);
		tv_double_tap_extra.setOnClickListener(this);

		// -------------
		tv_timer = (TextView) findViewById(R.id.tv_timer);
		tv_timer.setOnClickListener(this);

		tv_score = (TextView) findViewById(R.id.tv_score);
		padding = tv_score.getPaddingLeft();
		tv_score.setBackgroundDrawable(trans_double_tab);
		tv_score.setPadding(padding, padding, padding, padding);

		grid_ayout = (ViewGroup) findViewById(R.id.grid_ayout);
		// The grid reports its events back through gameGridEventListenar and is set up as 5 by 5.
		gameGrid = new GameGrid(this, gameGridEventListenar, grid_ayout);
		gameGrid.initGrid(5, 5, false);

		if (App.settings.ad) {
			LoadAdd();
		}

	}

	// ------CLICK LISTANAR------

	@Override
	public void onClick(View v) {

		if (v == menu1) {// life
			Intent i = new Intent(context, PurchaseActivity.class);
			i.putExtra("mode", PurchaseActivity.Mode.life.name());
			// Request codes 1 to 3 mark the purchase screens, and onActivityResult refreshes the
			// counts for those.
			startActivityForResult(i, 1);

		} else if (v == menu2) {// time
			Intent i = new Intent(context, PurchaseActivity.class);
			i.putExtra("mode", PurchaseActivity.Mode.time_stop.name());
			startActivityForResult(i, 2);

		} else if (v == menu3) {// tap and hold
			Intent i = new Intent(context, PurchaseActivity.class);
			i.putExtra("mode", PurchaseActivity.Mode.long_tab.name());
			startActivityForResult(i, 3);

		} else if (v == menu4) { // setting

			startActivityForResult(new Intent(context, SettingsActivity.class), 4);

		} else if (v == ib_how_to_play) { // how to play

			startActivity(new Intent(context, TutorActivity.class));

		}
		else if (v == tv_double_tap_extra) { // Social share
			// The round is frozen while the share flow runs, and socialShareEventListenar resumes
			// it on success or failure.
			Pause();
			new SocialShare().ShareWithCallback(this_activity, socialShareEventListenar, null);
		} else if (v == btn_next_level) {
			gameGrid.updateLavel();
		} else if (v == ib_setting) {
			startActivityForResult(new Intent(context, SettingsActivity.class), 4);
		}

		else if (v == tv_timer && App.settings.timer > 0) {
			if (isTimerRunning) {
				isTimerRunning = false;
				tv_timer.setBackgroundColor(Color.GRAY);
				stopTimer();
				// After 5000 ms the countdown restarts from the remaining time saved by the last
				// tick.
				timerHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isTimerRunning = true;
						UpdateTimer(0);

					}
				}, 5000);

				// One stop is used up, and UpdateSettings shows the new count on menu2.
				App.settings.timer--;
				UpdateSettings();
			}

		}

	}

	// ---end click ----

	// -----GAME METHOD-----

	private void updateScore(int add) {

		// Bonus seconds are granted for each tens boundary crossed. From 18, adding 25 gives 43,
		// so tens go from 1 to 4 and UpdateTimer gets three times sec_per_10_points.
		int tens_before = currentScore / 10;
		currentScore += add;
		int tens_after = currentScore / 10;
		if (tens_after > tens_before) {
			UpdateTimer(App.sec_per_10_points * (tens_after - tens_before));
		}

		tv_score.setText("" + currentScore);
		AnimateScore(tv_score);
	}

	private void UpdateTimer(int sec) {

		// A running countdown's length cannot change, so the old one is cancelled and a fresh one
		// starts from the new total. A sec of 0 just restarts from the current remaining time.
		millisRemains += (sec * 1000);
		stopTimer();
		tv_timer.setText("" + (millisRemains / 1000));

		mCountDownTimer = new CountDownTimer(millisRemains, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				millisRemains = millisUntilFinished;

				// Below 10 seconds, each tick plays the tick sound and turns the timer red.
				if (millisUntilFinished < 10000) {
					playTicTockSound();
					tv_timer.setBackgroundColor(Color.RED);

				} else {
					tv_timer.setBackgroundColor(Color.TRANSPARENT);
				}
				tv_timer.setText("" + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				playTicTockSound();
				tv_timer.setText("0");
				// The timer running out ends the round the same way an invalid move does.
				gameOver();
			}
		}.start();
	}

	private void stopTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	private void gameOver() {
		isGameOver = true;
		App.current_game_status.isGameOver = true;
		gameGrid.freez(View.VISIBLE);
		stopTimer();
		// Removes any pending time-stop restart, so it cannot start a new countdown after the
		// round is over.
		timerHandler.removeCallbacksAndMessages(null);
		millisRemains = 0;

		Handler handler = new Handler();
		// The summary runs one second later: the score is saved, the sound and toast play, and an
		// interstitial or the score screen follows.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				calculateScore();
				playGameOverSound();

				ShowWinDialog("Game Over");

				// --------mix panel-----
				try {
					JSONObject properties = new JSONObject();
					properties.put("Game Score", currentScore);
					App.mMixpanel.track("Game End", properties);
					App.mMixpanel.flush();
				} catch (JSONException e) {
					throw new RuntimeException("Could not encode hour first viewed as JSON");
				}
				// --------end--------
				if (App.settings.ad) {
					// With ads on, the score screen opens once the interstitial closes, or at once
					// if none has loaded.
					showAds();
				} else {
					showScore();
				}
			}
		}, 1000);

	}

	private void Pause() {

		// Disabling the extra-tap label stops a second share from starting while one is open.
		tv_double_tap_extra.setEnabled(false);
		gameGrid.freez(View.VISIBLE);
		stopTimer();
	}

	private void resume() {

		// Posted to the UI thread whichever thread the share callback arrives on, because it
		// changes views and starts the timer.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_double_tap_extra.setEnabled(true);
				gameGrid.freez(View.INVISIBLE);
				UpdateTimer(0);
			}
		});

	}

	private void gameWin() {
		gameGrid.freez(View.VISIBLE);
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		// --------updatescore----

		updateScore(10);
		UpdateTimer(App.sec_per_level);

		ShowWinDialog("Bonus 10 Points\n" + " Bonus " + App.sec_per_level + " Seconds");

		gameGrid.updateLavel();

		game_level.setText("" + gameGrid.GameGridLevel);

		// --------mix panel-----
		try {
			JSONObject properties = new JSONObject();
			properties.put("Level", gameGrid.GameGridLevel);
			properties.put("Score", currentScore);
			App.mMixpanel.track("Win Level", properties);
			App.mMixpanel.flush();
		} catch (JSONException e) {
			throw new RuntimeException("Could not encode hour first viewed as JSON");
		}

	}

	private void showScore() {
		Intent i = new Intent(context, ScoreActivity.class);
		i.putExtra("mode", 1);
		startActivity(i);
	}

	// ---------TOAST----

	private void ShowWinDialog(String msg) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_layout));

		TextView toast_text = (TextView) layout.findViewById(R.id.toast_text_1);
		toast_text.setText(msg);

		Toast toast = new Toast(getBaseContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	private void UpdateSettings() {
		menu1.setText("" + App.settings.lives);
		menu2.setText("" + App.settings.timer);
		menu3.setText("" + App.settings.long_tab);
		tv_double_tap_extra.setText("" + App.settings.extra_double_tab);
	}

	private void calculateScore() {

		score = new Score();
		score.score = currentScore;
		App.current_score = currentScore;
		score.date = new Date();
		// The date string also serves as the file name for the grid image saved with the score.
		score.scorefile = score.date.toString();
		App.current_score_Bitmap = App.convertViewToImage(gameGrid.gl_game_main, score.scorefile);
		App.UpdateScore(score);
	}

	// ----Other---

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the purchase screens are handled here. Changes from the settings screen are picked
		// up by the UpdateSettings call in onResume.
		if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
			UpdateSettings();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		App.UpdateSettings();
		stopTimer();
		// A time stop ends with the screen; onResume restarts the countdown.
		timerHandler.removeCallbacksAndMessages(null);
		// Reset so that a time stop cut short by leaving the screen does not block the next one.
		isTimerRunning = true;

		App.current_game_status.currentscore = currentScore;
		App.current_game_status.time_remaining = millisRemains;

		// A finished round is not marked paused, so onResume will not restore it.
		if (isGameOver) {
			App.current_game_status.isPaused = false;
		} else {
			App.current_game_status.isPaused = true;
		}

		App.seveGameStatus();
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		if (mCountDownTimer != null) {
			stopTimer();
		}

		// Closing the screen clears the saved round, so a later start without a new game finds
		// nothing paused.
		App.current_game_status.currentscore = 0;
		App.current_game_status.time_remaining = 0;
		App.current_game_status.isPaused = false;

		App.seveGameStatus();
		// Releases this screen's players and the grid's sound players, which cannot be used after
		// release.
		tictoc.release();
		game_over.release();
		gameGrid.swip.release();
		gameGrid.error.release();
		gameGrid.long_tab.release();
		super.onDestroy();

		App.mMixpanel.flush();
	}

	// -------end other----

	// ----- SOUND THNIGS----

	private void playTicTockSound() {
		// App.GameVolume being true mutes the sound. A tick that is still playing is rewound
		// instead of started again.
		if (!App.GameVolume) {
			if (tictoc.isPlaying()) {
				tictoc.seekTo(0);
			} else {
				tictoc.start();

			}
		}
	}

	private void playGameOverSound() {
		// A game that ends just before the screen closes saves its score silently.
		if (!App.GameVolume && !isDestroyed()) {
			if (game_over.isPlaying()) {
				game_over.seekTo(0);
			} else {
				game_over.start();
			}
		}
	}

	// ----- END----

	// --------Animet score----

	private void AnimateScore(View view) {
		if (view != null) {
			// Fades the background toward green and back, flashing the view. The view's background
			// must be a TransitionDrawable.
			TransitionDrawable transition = (TransitionDrawable) view.getBackground();
			transition.startTransition(500);
			transition.reverseTransition(500);
		}
	}

	// ---------end---

	// ---------AD METHODS----
	private void LoadAdd() {

		// load bettom add
		root = (ViewGroup) findViewById(R.id.ll_ads);
		// A smart banner is added to the ll_ads container and loaded with a request that marks
		// test devices.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("");
		root.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);

		// Prepare an Interstitial Ad Listener

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("");
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		// Closing the interstitial opens the score screen, so the game-over flow continues after
		// the ad.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				showScore();
			}
		});

		mInterstitialAd.loadAd(adRequestBuilder.build());

	}

	private void showAds() {
		// If the interstitial has not finished loading, the score screen opens directly.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			showScore();
		}
	}

	// ---------END AD---

}
