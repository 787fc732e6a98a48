/*
 * Checks the launcher screen: that the manifest's launch intent names WelcomeActivity, what the
 * screen shows, which buttons answer before and after sign-in ends, and the greeting for a
 * signed-in player. Sign-in ends in onStart, where the base activity calls onSignInSucceeded or
 * onSignInFailed, so a test that only calls create() sees the screen before that point. AppTest
 * signs out after each test, so the signed-in test leaves no player behind.
 */
package rcom.PointPi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.TimerTask;

import rcom.PointPi.AppTest;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void launcherShowsLogoAndButtonsAndEnterOpensPlay() {
        // The launch intent is looked up through the package manager, so the test fails if the
        // manifest's launcher activity changes.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals("Fun One", welcome.logo.getText().toString());
        assertTrue(welcome.logo.getBackground() instanceof GradientDrawable);
        assertEquals(View.VISIBLE, welcome.btn_enter.getVisibility());
        assertEquals(View.VISIBLE, welcome.btn_how_to_play.getVisibility());
        assertEquals(View.VISIBLE, welcome.btn_test_settings.getVisibility());

        // performClick returns true only when a click listener ran, so true here means Enter is
        // wired once setup has run through onStart.
        assertTrue(welcome.btn_enter.performClick());
        assertEquals(PlayActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        // Enter also finishes the welcome screen.
        assertTrue(welcome.isFinishing());

        // once the screen is gone its logo shake timer takes no more work
        WelcomeActivity closed = Robolectric.buildActivity(WelcomeActivity.class).setup().destroy().get();
        // Timer.schedule throws IllegalStateException once its timer has been cancelled, so this
        // shows that destroy cancels shakeTimer.
        assertThrows(IllegalStateException.class, () -> closed.shakeTimer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void enterAndHowToPlayAnswerOnlyOnceSignInEnds() {
        // Only create() runs, so onStart, and with it the sign-in result, has not happened yet.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).create();
        WelcomeActivity welcome = controller.get();
        // Before sign-in ends, Enter and How to play have no listener and return false. The
        // test-settings button already works, and it does not finish the screen.
        assertFalse(welcome.btn_enter.performClick());
        assertFalse(welcome.btn_how_to_play.performClick());
        welcome.btn_test_settings.performClick();
        assertEquals(TestSettings.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertFalse(welcome.isFinishing());

        // start() takes the failed sign-in path because no player is signed in, and after that How
        // to play opens the tutorial.
        controller.start();
        welcome.btn_how_to_play.performClick();
        assertEquals(TutorActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void signedInPlayerIsGreeted() {
        // Signing a player in before the screen starts makes onStart take the success path, so the
        // hello view greets the player by display name.
        GoogleApiClient.signIn(new Player("Ann"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("Hello, Ann", ((TextView) welcome.findViewById(rcom.PointPi.GameOfOnes.R.id.hello)).getText().toString());
        assertTrue(welcome.btn_enter.performClick());
    }
}
