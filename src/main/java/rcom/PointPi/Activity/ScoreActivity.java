/*
 * Result and high-score screen with two views chosen by the int "mode" intent extra. Mode 1
 * follows a finished game: it shows App.current_score with its bitmap, the best saved score, and a
 * button to the top-five view. Any other value shows App.scores in a ViewPager, and the page
 * indicator and current-score text follow the selected page. setMode hides every mode-specific
 * view before showing one set, so it can be called again to switch views, and mode also decides
 * what back and the social share button do. Signing in to the games service submits
 * App.current_score to a leaderboard, and a successful social share adds
 * App.no_of_double_tab_on_sharing to the saved extra double taps.
 */
package rcom.PointPi.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import org.json.JSONException;
import org.json.JSONObject;

import rcom.PointPi.Adaptosrs.SlideShowAdaptor;
import rcom.PointPi.App.App;
import rcom.PointPi.GameOfOnes.R;
import rcom.PointPi.socialUtils.SocialShare;

public class ScoreActivity extends BaseGameActivity implements View.OnClickListener {

    TextView tv_best_score, tv_score_now,tv_item_discription;
    Button btn_play;
    ImageButton btn_fb_share,btn_leaderboard, btn_share, btn_top_five;
    ImageView iv_score;

    InterstitialAd mInterstitialAd;
    Context context;
    int mode = 0;
    Activity current_activity;

    LinearLayout ll_indicator;
    ViewPager myPager;

    /**
     * On success the bonus is added to App.settings.extra_double_tab, written with UpdateSettings
     * and then read back with getSettings; for example, 2 extra plus a bonus of 3 gives 5. A
     * failed share changes nothing.
     */
    SocialShareEventListenar socialShareEventListenar = new SocialShareEventListenar() {
        @Override
        public void onShareSucess() {
            System.out.println("extra_double_tab1 : "+App.settings.extra_double_tab);
            App.settings.extra_double_tab += App.no_of_double_tab_on_sharing;
            System.out.println("extra_double_tab2 : "+App.settings.extra_double_tab);
            App.UpdateSettings();
            System.out.println("extra_double_tab3 : "+App.settings.extra_double_tab);
            App.getSettings();
            System.out.println("extra_double_tab4 : "+App.settings.extra_double_tab);
        }

        @Override
        public void onShareFaild(int no_of_retry) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        context = this;
        initView();
    }

    private void initView() {
        current_activity = this;
        // A missing extra gives 0, so callers that pass nothing, such as the menu's Top 5 entry,
        // get the saved-scores pager.
        mode = getIntent().getIntExtra("mode", 0);
        tv_score_now = (TextView)findViewById(R.id.tv_score_now);
        tv_best_score = (TextView)findViewById(R.id.tv_best_score);
        tv_item_discription = (TextView)findViewById(R.id.tv_item_discription);

        ll_indicator = (LinearLayout)findViewById(R.id.ll_indicator);

        btn_play = (Button)findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);

        btn_leaderboard = (ImageButton)findViewById(R.id.btn_leaderboard);
        btn_leaderboard.setOnClickListener(this);

        btn_share = (ImageButton) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        btn_fb_share = (ImageButton) findViewById(R.id.btn_fb_share);
        btn_fb_share.setOnClickListener(this);

        btn_top_five = (ImageButton)findViewById(R.id.btn_top_five);
        btn_top_five.setOnClickListener(this);

        // The interstitial is requested only while App.settings.ad is true.
        if (App.settings.ad)
            LoadAdd();

        setMode();
    }

    /**
     * Every view that differs between modes is set to GONE first, so a second call, as from the
     * top-five button, leaves nothing of the earlier mode on screen.
     */
    private void setMode() {
        iv_score = (ImageView) findViewById(R.id.iv_score);
        myPager = (ViewPager)findViewById(R.id.myfivepanelpager);
        tv_item_discription.setVisibility(View.GONE);
        iv_score.setVisibility(View.GONE);
        btn_top_five.setVisibility(View.GONE);
        findViewById(R.id.tv_top_five).setVisibility(View.GONE);
        myPager.setVisibility(View.GONE);
        if (mode == 1) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("Game Score", App.scores.get(0).score);

                App.mMixpanel.track("Game Score", properties);
                App.mMixpanel.flush();
            } catch (JSONException e) {
                throw new RuntimeException("Could not encode hour first viewed as JSON");
            }

            iv_score.setVisibility(View.VISIBLE);
            iv_score.setImageBitmap(App.current_score_Bitmap);

            // The best score shown is entry 0 of App.scores, and the pager in the other mode also
            // starts at that entry.
            if (App.scores.size() > 0)
                tv_best_score.setText(""+App.scores.get(0).score);

            tv_score_now.setText("" + App.current_score);

            btn_top_five.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_top_five).setVisibility(View.VISIBLE);
        } else {
            tv_item_discription.setVisibility(View.VISIBLE);

            if (App.scores.size() > 0) {
                tv_best_score.setText(""+App.scores.get(0).score);
                // Before any page change, "now" and "best" both show entry 0, which matches the
                // pager's starting page.
                tv_score_now.setText(""+App.scores.get(0).score);
            }

            System.out.println("scores size : "+ App.scores.size());
            SlideShowAdaptor adapter = new SlideShowAdaptor(this, App.scores);
            myPager.setVisibility(View.VISIBLE);
            myPager.setAdapter(adapter);

            // The page-change listener is attached only after this, so the first page's text and
            // indicator are set directly here.
            myPager.setCurrentItem(0);
            setIndicator(0);
            myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }
                @Override
                public void onPageScrolled(int position,
                                           float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int index) {
                    // The page index is used directly as an index into App.scores, so the
                    // adapter's pages must follow the same order.
                    tv_score_now.setText(""+App.scores.get(index).score);
                    setIndicator(index);
                }
            });

            try {
                JSONObject properties = new JSONObject();
                // An empty score list is reported as 0.
                properties.put("Top Score", App.scores.isEmpty() ? 0 : App.scores.get(0).score);

                App.mMixpanel.track("Top5", properties);
                App.mMixpanel.flush();
            } catch (JSONException e) {
                throw new RuntimeException("Could not encode hour first viewed as JSON");
            }
        }
    }

    /**
     * Opens the leaderboard only when signed in to the games service, with request code 100;
     * otherwise it shows the not-available message.
     */
    public void showLeaderboards() {
        if (isSignedIn()) {
            startActivityForResult(Games.Leaderboards
                            .getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_easy)),
                    100);
        } else {
            showAlert(getString(R.string.leaderboards_not_available));
        }
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if a PlayActivity is already in the task, the activities above
     * it, this one included, are finished instead of a second game being stacked on top.
     */
    public void startNewGame() {
        Intent i = new Intent(this, PlayActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void postScore() {
        Games.Leaderboards.submitScore(getApiClient(),
                getString(R.string.leaderboard_easy), App.current_score);
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {
        // Submission waits for the sign-in callback, and it sends App.current_score whichever mode
        // is showing.
        postScore();
    }

    @Override
    public void onBackPressed() {
        // After a game, back starts a new game instead of returning to the finished one.
        if (mode == 1) {
            startNewGame();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Colours child index of ll_indicator with main_header and every other child grey; for
     * example, with 5 dots and index 2 the third dot is highlighted. An index past the last child
     * leaves all dots grey.
     */
    private void setIndicator(int index) {
        int count = ll_indicator.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = ll_indicator.getChildAt(i);
            if (index == i) {
                view.setBackgroundResource(R.color.main_header);
            }
            else {
                view.setBackgroundColor(Color.GRAY);
            }
        }

    }

    /**
     * Loading starts as soon as the screen is built, and the ad object is kept in mInterstitialAd.
     */
    private void LoadAdd() {
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("");

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Add a test device to show Test Ads
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        // Prepare an intersitial ad listener
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Toast.makeText(context, "The interstitial is loaded", Toast.LENGTH_SHORT).show();
            }

            // Closing the ad goes straight on to a new game.
            @Override
            public void onAdClosed() {
                startNewGame();
            }
        });


        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequestBuilder.build());
    }

    private void showAds() {
        startNewGame();
    }

    /**
     * Dispatches on the clicked view by identity against the buttons bound in initView.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_play) {
            showAds();
        } else if (v == btn_fb_share) {
            // Mode 1 shares the score of the game just played. Otherwise it shares the score on
            // the visible pager page, or 0 when no score is saved.
            int score = 0;
            // In mode 0 the pager's current item indexes App.scores, so the shared value is the
            // score on the visible page.
            if (mode == 1)
                score = App.current_score;
            else if (App.scores.size() > 0)
                score = App.scores.get(myPager.getCurrentItem()).score;
            new SocialShare().ShareWithCallback(current_activity, socialShareEventListenar, ""+score);
        } else if (v == btn_leaderboard) {
            App.mMixpanel.track("Leaderboard Clicked", null);
            App.mMixpanel.flush();
            showLeaderboards();
        } else if (v == btn_top_five) {
            // Switching to mode 0 also turns back into ordinary back navigation and makes the
            // social share use the pager's score.
            mode = 0;
            setMode();
        } else if (v == btn_share) {
            App.mMixpanel.track("Share Clicked", null);
            App.mMixpanel.flush();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text always uses App.current_score, whatever page is showing.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "I just scored "+App.current_score+" on Fun One. Can you beat my score? \n https://play.google.com/store/apps/details?id=com.example.funone");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pushes any analytics events still queued before the screen goes away.
        App.mMixpanel.flush();
    }
}
