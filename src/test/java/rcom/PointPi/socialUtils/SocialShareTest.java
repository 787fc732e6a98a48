/*
 * Exercises the share and invite choices. A share opens a dialog of option buttons; option finds
 * one of them by its text, and clicking it posts through SocialAuthAdapter, whose lastPost the
 * tests read. In a game, tapping the extra double-tap counter shows a mask and the dialog. A share
 * adds App.no_of_double_tab_on_sharing to the extra double taps and keeps the timer still, while a
 * cancel adds nothing. The last tests cover the listener callback, saving the snapshot to
 * MediaStore, and invites by SMS and email, including a device where no app takes the intent.
 */
package rcom.PointPi.socialUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import rcom.PointPi.Activity.SocialShareEventListenar;
import rcom.PointPi.App.App;
import rcom.PointPi.AppTest;
import rcom.PointPi.GameOfOnes.R;

public class SocialShareTest extends AppTest {

    /** The button of the latest dialog that shows this text. */
    static Button option(String text) {
        // The latest recorded dialog must be showing, and its view must be a group whose children
        // are all Buttons, or the cast fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ViewGroup list = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < list.getChildCount(); i++) {
            Button button = (Button) list.getChildAt(i);
            if (button.getText().toString().equals(text)) return button;
        }
        // Naming the option in the failure makes a missing or renamed choice plain in the test
        // output.
        throw new AssertionError("no option " + text);
    }

    static String text(Activity activity, int id) {
        return text((TextView) activity.findViewById(id));
    }

    @Test
    public void sharingInAGamePausesThenAddsExtraDoubleTaps() {
        Activity play = Robolectric.buildActivity(rcom.PointPi.Activity.PlayActivity.class).setup().get();
        play.findViewById(R.id.tv_double_tap_extra).performClick();
        // Tapping the counter shows the mask over the board along with the share dialog.
        assertEquals(View.VISIBLE, play.findViewById(R.id.v_mask).getVisibility());
        idle(3000);
        // Three seconds pass with the dialog open, and the timer text is read only after that; it
        // must read the same once the share has finished.
        String time = text(play, R.id.tv_timer);

        option("Facebook").performClick();
        idle(0);
        assertTrue(SocialAuthAdapter.lastPost.contains("Check out Fun One"));
        App.getSettings();
        // The extra double taps now equal one sharing bonus, and the counter shows that same
        // number.
        assertEquals(App.no_of_double_tab_on_sharing, App.settings.extra_double_tab);
        assertEquals("" + App.no_of_double_tab_on_sharing, text(play, R.id.tv_double_tap_extra));
        assertEquals(View.INVISIBLE, play.findViewById(R.id.v_mask).getVisibility());
        assertEquals(time, text(play, R.id.tv_timer));

        // A second share, this time to Twitter, adds the bonus again, so the count doubles; the
        // Twitter post must begin with the promotional text, not just contain it.
        play.findViewById(R.id.tv_double_tap_extra).performClick();
        option("Twitter").performClick();
        assertTrue(SocialAuthAdapter.lastPost.startsWith("Check out Fun One"));
        assertEquals(2 * App.no_of_double_tab_on_sharing, App.settings.extra_double_tab);
    }

    @Test
    public void cancellingTheShareResumesWithNothingAdded() {
        Activity play = Robolectric.buildActivity(rcom.PointPi.Activity.PlayActivity.class).setup().get();
        play.findViewById(R.id.tv_double_tap_extra).performClick();
        // Cancelling closes the dialog without picking an option; idle(0) lets the cancel handling
        // run before the checks.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle(0);
        assertEquals(View.INVISIBLE, play.findViewById(R.id.v_mask).getVisibility());
        // After a cancel the mask is hidden, the counter can be tapped again, no bonus is added
        // and nothing is posted.
        assertTrue(play.findViewById(R.id.tv_double_tap_extra).isEnabled());
        assertEquals(0, App.settings.extra_double_tab);
        assertEquals(null, SocialAuthAdapter.lastPost);
    }

    @Test
    public void scoreScreenSharesTheScore() {
        App.current_score = 23;
        Intent intent = new Intent().putExtra("mode", 1);
        App.scores.add(new rcom.PointPi.Model.Score());
        // The score screen is built in mode 1 with one Score in App.scores, and its share text
        // quotes App.current_score, 23 here.
        Activity score = Robolectric.buildActivity(rcom.PointPi.Activity.ScoreActivity.class, intent).setup().get();
        score.findViewById(R.id.btn_fb_share).performClick();
        option("Facebook").performClick();
        assertTrue(SocialAuthAdapter.lastPost.contains("I just scored 23 on Fun One"));
        // Sharing from the score screen earns the same double-tap bonus as sharing during a game.
        assertEquals(App.no_of_double_tab_on_sharing, App.settings.extra_double_tab);
    }

    @Test
    public void aPostReportsSuccessAloneAndNeedsNoListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder events = new StringBuilder();
        // With a listener, a successful Twitter post calls onShareSucess once and onShareFaild not
        // at all, so the recorded events read exactly "success ".
        new SocialShare().ShareWithCallback(activity, new SocialShareEventListenar() {
            public void onShareSucess() {
                events.append("success ");
            }

            public void onShareFaild(int no_of_retry) {
                events.append("failed ");
            }
        }, "5");
        option("Twitter").performClick();
        assertEquals("success ", events.toString());

        // Share without a listener still posts, and the score string passed in, 8, appears in the
        // text.
        new SocialShare().Share(activity, "8");
        option("Facebook").performClick();
        assertTrue(SocialAuthAdapter.lastPost.contains("I just scored 8 on Fun One"));
    }

    @Test
    public void saveToGalleryStoresTheSnapshotInMediaStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 10 by 10 bitmap gives the save option a snapshot to store.
        App.current_score_Bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        new SocialShare().Share(activity, "5");
        option("Save to gallery").performClick();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The first insert the content resolver recorded must target external images as a PNG; a
        // toast then confirms the save and the dialog is dismissed.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/png", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Score saved to gallery", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void inviteStartsSmsAndEmailOrSaysNoAppTakesThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new InviteFriends().Invite(activity);
        option("SMS").performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // SMS goes out as an ACTION_VIEW intent with an sms_body extra, while email goes through a
        // chooser that wraps a message/rfc822 intent.
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertTrue(sms.hasExtra("sms_body"));
        new InviteFriends().Invite(activity);
        option("EMAIL").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // checkActivities(true) makes starting an intent that no activity resolves throw, as on a
        // device with no app for it; each invite channel then shows its own toast and the test
        // goes on running.
        shadowOf(activity.getApplication()).checkActivities(true);
        new InviteFriends().Invite(activity);
        option("SMS").performClick();
        assertEquals("sorry! SMS not available on this device.", ShadowToast.getTextOfLatestToast());
        new InviteFriends().Invite(activity);
        option("EMAIL").performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
