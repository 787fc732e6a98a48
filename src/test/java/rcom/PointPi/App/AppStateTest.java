/*
 * Checks that what the screens and the score list save survives a restart. Each test writes
 * through real screens or AppTest.games, then restart wipes App's static fields and runs the
 * application's onCreate again. The assertions then read whatever onCreate loaded back. Because
 * App keeps its state in static fields, restart has to reset every field under test; otherwise a
 * value left in memory would pass without ever being read from storage.
 */
package rcom.PointPi.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;

import rcom.PointPi.Activity.PlayActivity;
import rcom.PointPi.Activity.SettingsActivity;
import rcom.PointPi.Activity.TestSettings;
import rcom.PointPi.AppTest;
import rcom.PointPi.GameOfOnes.R;
import rcom.PointPi.Model.GameStatus;
import rcom.PointPi.Model.Score;
import rcom.PointPi.Model.Settings;

public class AppStateTest extends AppTest {

    /** Forgets what is in memory and creates the App again, as after a restart. */
    static void restart() {
        App.settings = new Settings();
        App.current_game_status = new GameStatus();
        App.scores = new ArrayList<Score>();
        App.GameVolume = false;
        // Zeroing the three timing values means any nonzero value after onCreate must have come
        // from storage, which the check on sec_per_10_points relies on.
        App.no_of_double_tab = App.sec_per_level = App.sec_per_10_points = 0;
        // onCreate is called again on the existing application object and must reload every field
        // cleared above.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void whatTheScreensSaveIsReadBackAfterRestart() {
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class).setup();
        App.settings.lives = 8;
        App.settings.extra_double_tab = 5;
        App.settings.ad = false;
        // Pausing must save the game status. time_remaining is read after the pause, so the value
        // compared after restart is the one that was saved.
        play.pause();
        long time = App.current_game_status.time_remaining;

        Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.tbtn_game_volume).performClick();

        TestSettings test = Robolectric.buildActivity(TestSettings.class).setup().get();
        ((TextView) test.findViewById(R.id.et_sec_per_level)).setText("40");
        test.findViewById(R.id.btn_update).performClick();

        restart();
        assertEquals(8, App.settings.lives);
        assertEquals(5, App.settings.extra_double_tab);
        assertEquals(false, App.settings.ad);
        assertTrue(App.current_game_status.isPaused);
        assertEquals(time, App.current_game_status.time_remaining);
        assertTrue(App.GameVolume);
        assertEquals(40, App.sec_per_level);
        assertNotEquals(0, App.sec_per_10_points);
    }

    @Test
    public void topScoresKeepTheFiveBestWithTheirSnapshots() {
        // Six games are saved in the order 4, 12, 7, 30, 1, 9, with dates 0 to 5 ms. Only the best
        // five, 30, 12, 9, 7 and 4, must remain, best first, each with a non-empty snapshot file.
        games(4, 12, 7, 30, 1, 9);
        restart();
        int[] best = {30, 12, 9, 7, 4};
        assertEquals(5, App.scores.size());
        for (int i = 0; i < 5; i++) {
            Score score = App.scores.get(i);
            assertEquals(best[i], score.score);
            assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath(score.scorefile).length() > 0);
        }
        // 30 was saved as game index 3, so its date is new Date(3); this shows that the date moved
        // with its score when the list was sorted.
        assertEquals(new Date(3), App.scores.get(0).date);
    }
}
