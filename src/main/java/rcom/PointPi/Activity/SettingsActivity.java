/*
 * Menu screen that fills two layouts from fixed row lists: list1 holds navigation entries for
 * SettingAdaptorLL, and list2 holds purchase offers for SettingAdaptorLL2. Navigation clicks reach
 * onSettingButtonClicked, which switches on an Integer position read from the view's tag. Purchase
 * clicks reach onBuyButtonClicked, which reads a PurchaseActivity.Mode from the tag and opens
 * PurchaseActivity for a result. The toggle keeps App.GameVolume in step with its checked state,
 * and the play button leaves through onBackPressed.
 */
package rcom.PointPi.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.ArrayList;

import rcom.PointPi.Adaptosrs.SettingAdaptorLL;
import rcom.PointPi.Adaptosrs.SettingAdaptorLL2;
import rcom.PointPi.App.App;
import rcom.PointPi.GameOfOnes.R;

public class SettingsActivity extends BaseGameActivity implements View.OnClickListener {

    Button btn_play;
    Context context;
    ToggleButton tbtn_game_volume;

    ListView lv_setting1, lv_setting2;
    ArrayList<Cell_Setting1> list1;
    ArrayList<Cell_Setting2> list2;

    LinearLayout ll_setting1, ll_setting2;

    /**
     * Uses the same position-to-action mapping as onSettingButtonClicked, but for AdapterView
     * rows, and its invite text is fixed rather than built from the app name and package.
     */
    AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position) {
                case 0:
                    startActivity(new Intent(context, TutorActivity.class));
                    break;
                case 1:
                    Intent i = new Intent(context, PlayActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    break;
                case 2:
                    startActivity(new Intent(context, ScoreActivity.class));
                    break;
                case 3:
                    showLeaderboards();
                    break;
                case 4:
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out Fun One, an interesting puzzle game with numbers. https://play.google.com/store/apps/details?id=com.example.funone");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    break;
            }
        }
    };

    View.OnClickListener onBuyButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be a PurchaseActivity.Mode. The mode travels as its name in the "mode"
            // extra, and its ordinal is the request code, so a result can be matched to the mode
            // it came from.
            PurchaseActivity.Mode mode = (PurchaseActivity.Mode) v.getTag();

            Intent i = new Intent(context, PurchaseActivity.class);
            i.putExtra("mode", mode.name());
            startActivityForResult(i, mode.ordinal());
      }
    };

    View.OnClickListener onSettingButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag must hold an Integer: another type fails the cast, and a null tag fails on
            // unboxing. Positions follow list1 (0 How to Play, 1 New Game, 2 Top 5, 3 Leaderboard,
            // 4 Invite), and any other value does nothing.
            int position = (Integer) v.getTag();

            switch (position) {
                case 0:
                    startActivity(new Intent(context, TutorActivity.class));
                    break;
                case 1:
                    Intent i = new Intent(context, PlayActivity.class);
                    // If a PlayActivity is already in the task, CLEAR_TOP finishes what sits above
                    // it instead of stacking another game.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    break;
                case 2:
                    // No "mode" extra is sent, so ScoreActivity opens its saved-scores view.
                    startActivity(new Intent(context, ScoreActivity.class));
                    break;
                case 3:
                    showLeaderboards();
                    break;
                case 4:
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The store link is built from getPackageName, so it follows whichever package
                    // is installed.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out "+getString(R.string.app_name)+", an interesting puzzle game with numbers. https://play.google.com/store/apps/details?id="+getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        context = this;
        initView();
    }

    private void initView() {
        ll_setting1 = (LinearLayout)findViewById(R.id.ll_setting1);
        ll_setting2 = (LinearLayout)findViewById(R.id.ll_setting2);

        btn_play = (Button) findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);

        tbtn_game_volume = (ToggleButton) findViewById(R.id.tbtn_game_volume);
        tbtn_game_volume.setOnClickListener(this);
        // The toggle reports through a click listener, and setChecked does not fire clicks, so
        // syncing the initial state writes nothing back to App.
        tbtn_game_volume.setChecked(App.GameVolume);

        // Order matters: list1 indices are the positions onSettingButtonClicked switches on, so
        // reordering rows changes what each one opens.
        list1 = new ArrayList<>();
        list1.add(new Cell_Setting1(R.drawable.question_mark_64_48, "How to Play"));
        list1.add(new Cell_Setting1(R.drawable.play_4_48, "New Game"));
        list1.add(new Cell_Setting1(R.drawable.red_star_7_48, "Top 5 Scores"));
        list1.add(new Cell_Setting1(R.drawable.red_chess_33_48, "Leaderboard"));
        list1.add(new Cell_Setting1(R.drawable.red_post_48, "Invite"));

        list2 = new ArrayList<>();
        // Each row carries the Mode that onBuyButtonClicked expects to find as the clicked view's
        // tag.
        list2.add(new Cell_Setting2(R.drawable.red_remove_image_48, "Remove Ads", "$1.99", PurchaseActivity.Mode.ad));
        list2.add(new Cell_Setting2(R.drawable.red_lifebuoy_48, "Lives", "4 for $0.99", PurchaseActivity.Mode.life));
        list2.add(new Cell_Setting2(R.drawable.red_tap_and_hold_48, "Long Holddowns", "4 for $0.99", PurchaseActivity.Mode.long_tab));
        list2.add(new Cell_Setting2(R.drawable.red_timer_48, "TimeStops", "4 for $0.99", PurchaseActivity.Mode.time_stop));

        App.mMixpanel.track("Menu", null);
        App.mMixpanel.flush();

        new SettingAdaptorLL(ll_setting1, this, list1, onSettingButtonClicked);
        new SettingAdaptorLL2(ll_setting2, this, list2, onBuyButtonClicked);
    }

    public void showLeaderboards() {
        if (isSignedIn()) {
            startActivityForResult(Games.Leaderboards
                            .getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_easy)),
                    100);
        } else {
            showAlert(getString(R.string.leaderboards_not_available));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_play) {
            // Play returns to the previous screen rather than starting a game here.
            onBackPressed();
        } else if (v == tbtn_game_volume) {
            // By the time the click listener runs the toggle has already flipped, so isChecked
            // gives the new state, which is then handed to App.UpdateGameVolume.
            App.GameVolume = ((ToggleButton)v).isChecked();
            App.UpdateGameVolume();
        }
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pushes any queued analytics events before the menu is destroyed.
        App.mMixpanel.flush();
    }
}
