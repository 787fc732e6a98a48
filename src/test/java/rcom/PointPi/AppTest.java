/*
 * Base for the app's Robolectric tests. Before each test it gives every media source fixed media
 * info, and after each test it clears two pieces of static state: the signed-in player and the
 * last social post. That keeps one test's sign-in or post from reaching the next. The helpers
 * advance the main looper's clock, feed a down-move-up touch sequence to a view, save scored games
 * with snapshots, and read the next intent an activity started.
 */
package rcom.PointPi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Date;

import rcom.PointPi.App.App;
import rcom.PointPi.Model.Score;

/**
 * What every test of the app needs: the silent sounds registered, nobody signed in, and touch and
 * clock helpers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void registerSounds() {
        // Every data source gets the same info: 2000 ms long with no preparation delay, so the
        // shadow media player can prepare any sound the app loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void signOut() {
        // Passing null signs out; clearing lastPost keeps one test's post from satisfying the next
        // test's checks.
        GoogleApiClient.signIn(null);
        SocialAuthAdapter.lastPost = null;
    }

    protected static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs the tasks that fall due;
        // idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger down on the view, moved by (dx, dy), then up. */
    protected static void swipe(View view, float dx, float dy) {
        // All three events share down time t, and their event times step by 10 ms. The finger goes
        // down at (10, 10), moves to the midpoint and lifts at (10 + dx, 10 + dy); for a swipe of
        // 60, 0 the x values are 10, 40 and 70.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + dx / 2, 10 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        // Runs whatever the touch handlers posted to the main looper before the caller checks
        // results.
        idle(0);
    }

    protected static void tap(View view) {
        // A tap is a swipe with no movement: down and up at the same point.
        swipe(view, 0, 0);
    }

    /** Saves finished games with their snapshots, as the play screen does. */
    protected static void games(int... scores) {
        TextView board = new TextView(RuntimeEnvironment.getApplication());
        // The view is laid out at 20 by 20 so convertViewToImage has a size to draw for each
        // game's snapshot.
        board.layout(0, 0, 20, 20);
        for (int i = 0; i < scores.length; i++) {
            Score score = new Score();
            score.score = scores[i];
            // The date i and the file name "score i" let a test tell which saved game a kept score
            // came from.
            score.date = new Date(i);
            score.scorefile = "score " + i;
            // Both statics are set before each UpdateScore call, so every saved game has its own
            // score and snapshot in App.
            App.current_score = scores[i];
            App.current_score_Bitmap = App.convertViewToImage(board, score.scorefile);
            App.UpdateScore(score);
        }
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        // Returns the oldest intent the activity started that no earlier call has taken, or null
        // if none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
