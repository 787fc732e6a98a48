/*
 * Keeps the game's state in static fields that every screen reads and writes, and mirrors it into
 * one private SharedPreferences file. onCreate first stores the context and preferences, then
 * loads settings, saved progress, grid tuning values, the mute flag and the score table. Every
 * helper that touches prefs or context therefore needs onCreate to have run. Each get or load
 * method copies stored keys into the fields, falling back to built-in defaults, and each save
 * method writes the fields back with a synchronous commit. Scores are kept as a count plus indexed
 * keys, and board snapshots are PNG files in the app's file directory.
 */
package rcom.PointPi.App;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

import rcom.PointPi.Model.GameStatus;
import rcom.PointPi.Model.Score;
import rcom.PointPi.Model.Settings;

/**
 * Holds the game's shared state for every screen and keeps it in SharedPreferences, so settings,
 * progress and scores survive a restart.
 */
public class App extends Application {

    static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    /**
     * Size of the kept score table; UpdateScore trims the list down to it.
     */
    static final int MAX_SCORES = 5;
    /**
     * Candidates for getNewColor, which matches them against the caller's used list by exact
     * string, so spelling and case must agree.
     */
    static final String[] PALETTE = {"#1E88E5", "#43A047", "#FB8C00", "#8E24AA", "#E53935",
            "#00897B", "#6D4C41", "#3949AB"};

    public static Settings settings = new Settings();
    public static GameStatus current_game_status = new GameStatus();
    /** The best scores, best first, at most MAX_SCORES. */
    public static ArrayList<Score> scores = new ArrayList<Score>();
    public static int current_score;
    public static Bitmap current_score_Bitmap;
    /** true when the game is muted. */
    public static boolean GameVolume;
    /**
     * Grid tuning values, loaded with defaults 2, 15 and 5 and written back by setGridVariable.
     */
    public static int no_of_double_tab, sec_per_level, sec_per_10_points;
    public static int no_of_double_tab_on_sharing = 3;
    public static MixpanelAPI mMixpanel;

    /**
     * Set in onCreate; a static method that reads prefs or writes files throws a
     * NullPointerException if called before it.
     */
    static Context context;
    static SharedPreferences prefs;
    static Random random = new Random();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Must come before the loaders below, which all read from prefs.
        prefs = getSharedPreferences("fun_one", MODE_PRIVATE);
        getSettings();
        getGameStatus();
        getGridVariable();
        GameVolume = prefs.getBoolean("game_volume", false);
        loadScores();
        mMixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
    }

    public static void getSettings() {
        // On a fresh install there are 3 lives, 3 time stops and 3 long holds, no extra double
        // taps, and ads are shown.
        settings.lives = prefs.getInt("lives", 3);
        settings.timer = prefs.getInt("timer", 3);
        settings.long_tab = prefs.getInt("long_tab", 3);
        settings.extra_double_tab = prefs.getInt("extra_double_tab", 0);
        settings.ad = prefs.getBoolean("ad", true);
    }

    public static void UpdateSettings() {
        // commit writes synchronously, so a later getSettings from any screen reads these values.
        prefs.edit().putInt("lives", settings.lives).putInt("timer", settings.timer)
                .putInt("long_tab", settings.long_tab).putInt("extra_double_tab", settings.extra_double_tab)
                .putBoolean("ad", settings.ad).commit();
    }

    public static void getGameStatus() {
        current_game_status.isPaused = prefs.getBoolean("isPaused", false);
        current_game_status.isGameOver = prefs.getBoolean("isGameOver", false);
        current_game_status.currentscore = prefs.getInt("currentscore", 0);
        current_game_status.time_remaining = prefs.getLong("time_remaining", 0);
    }

    public static void seveGameStatus() {
        // Writes under the same keys getGameStatus reads, so a pause and restore round-trips
        // exactly.
        prefs.edit().putBoolean("isPaused", current_game_status.isPaused)
                .putBoolean("isGameOver", current_game_status.isGameOver)
                .putInt("currentscore", current_game_status.currentscore)
                .putLong("time_remaining", current_game_status.time_remaining).commit();
    }

    public static void getGridVariable() {
        no_of_double_tab = prefs.getInt("no_of_double_tab", 2);
        sec_per_level = prefs.getInt("sec_per_level", 15);
        sec_per_10_points = prefs.getInt("sec_per_10_points", 5);
    }

    public static void setGridVariable() {
        prefs.edit().putInt("no_of_double_tab", no_of_double_tab).putInt("sec_per_level", sec_per_level)
                .putInt("sec_per_10_points", sec_per_10_points).commit();
    }

    public static void UpdateGameVolume() {
        prefs.edit().putBoolean("game_volume", GameVolume).commit();
    }

    /**
     * Adds a finished game, keeps the best MAX_SCORES, best first, and saves them.
     */
    public static void UpdateScore(Score score) {
        scores.add(score);
        // Sorts descending by score. Collections.sort is stable, so a new score that ties an older
        // one goes after it, and a tie with the fifth entry is the one cut. Example: 12, 9, 6, 4,
        // 3 plus 5 gives 12, 9, 6, 5, 4, 3, and 3 is removed.
        Collections.sort(scores, new Comparator<Score>() {
            @Override
            public int compare(Score a, Score b) {
                return b.score - a.score;
            }
        });
        while (scores.size() > MAX_SCORES) {
            scores.remove(scores.size() - 1);
        }
        // Stored as score_count plus score_i, score_date_i and score_file_i for each i below the
        // count. Every entry needs a non-null date, and keys at or above the count are never read
        // by loadScores.
        SharedPreferences.Editor editor = prefs.edit().putInt("score_count", scores.size());
        for (int i = 0; i < scores.size(); i++) {
            editor.putInt("score_" + i, scores.get(i).score)
                    .putLong("score_date_" + i, scores.get(i).date.getTime())
                    .putString("score_file_" + i, scores.get(i).scorefile);
        }
        editor.commit();
    }

    static void loadScores() {
        scores.clear();
        // With no saved table the count is 0 and the list stays empty. A missing date key yields
        // the epoch and a missing file name yields null.
        int count = prefs.getInt("score_count", 0);
        for (int i = 0; i < count; i++) {
            Score score = new Score();
            score.score = prefs.getInt("score_" + i, 0);
            score.date = new Date(prefs.getLong("score_date_" + i, 0));
            score.scorefile = prefs.getString("score_file_" + i, null);
            scores.add(score);
        }
    }

    /**
     * A colour of the palette that the board does not use yet, as "#RRGGBB".
     */
    public static String getNewColor(ArrayList<String> used) {
        // Precondition: used must leave at least one palette entry free, otherwise free is empty
        // and nextInt(0) throws IllegalArgumentException.
        ArrayList<String> free = new ArrayList<String>();
        for (String color : PALETTE) {
            if (!used.contains(color)) free.add(color);
        }
        return free.get(random.nextInt(free.size()));
    }

    /**
     * Draws the view into a bitmap and saves it as a PNG in the app's files under the given name.
     */
    public static Bitmap convertViewToImage(View view, String name) {
        // The view must already be laid out, since createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A failed write is only logged and the bitmap is still returned, so callers get the image
        // even when no file was saved.
        try {
            FileOutputStream out = context.openFileOutput(name, MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
