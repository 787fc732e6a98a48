/*
 * Checks ScoreActivity in its two modes. In mode 1, opened after a game, it shows the latest
 * score, the best score and that game's snapshot; without the extra it opens on the top-five
 * pager. Each test records finished games with games, opens the screen, and asserts on labels,
 * visibility, started intents, dialogs and leaderboard submissions.
 */
package rcom.PointPi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import rcom.PointPi.App.App;
import rcom.PointPi.AppTest;
import rcom.PointPi.GameOfOnes.R;

public class ScoreActivityTest extends AppTest {

    static ScoreActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class);
        // Any other mode leaves the extra out, which the screen treats as the top-five view.
        if (mode == 1) intent.putExtra("mode", 1);
        return Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
    }

    @Test
    public void afterAGameShowsScoreBestAndSnapshotThenTop5AndPlay() {
        // Games of 12 then 5: 5 shows as this game's score and 12 as the best.
        games(12, 5);
        ScoreActivity score = open(1);
        assertEquals("5", text(score.tv_score_now));
        assertEquals("12", text(score.tv_best_score));
        assertEquals(View.VISIBLE, score.iv_score.getVisibility());
        assertEquals(App.current_score_Bitmap, ((BitmapDrawable) score.iv_score.getDrawable()).getBitmap());

        // The top-five button swaps the snapshot for the pager.
        score.btn_top_five.performClick();
        assertEquals(View.GONE, score.iv_score.getVisibility());
        assertEquals(View.VISIBLE, score.myPager.getVisibility());

        score.btn_play.performClick();
        Intent play = nextStarted(score);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, play.getFlags());
    }

    @Test
    public void backAfterAGameStartsANewOne() {
        games(3);
        ScoreActivity score = open(1);
        // Back does not close the screen; it starts a new game instead.
        score.onBackPressed();
        assertEquals(PlayActivity.class.getName(), nextStarted(score).getComponent().getClassName());
        assertFalse(score.isFinishing());
    }

    @Test
    public void top5PagesShowEachSnapshotWithItsDot() {
        // Three games give three pages, ordered best first, so page 0 shows 9 and page 2 shows 4.
        // The current page's dot takes the main_header colour and the others lose it.
        games(4, 9, 6);
        ScoreActivity score = open(0);
        assertEquals(3, score.myPager.getAdapter().getCount());
        ImageView page = (ImageView) score.myPager.getChildAt(0);
        assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());
        assertEquals("9", text(score.tv_score_now));
        int header = score.getResources().getColor(R.color.main_header);
        assertEquals(header, ((ColorDrawable) score.ll_indicator.getChildAt(0).getBackground()).getColor());

        score.myPager.setCurrentItem(2);
        assertEquals("4", text(score.tv_score_now));
        assertEquals(header, ((ColorDrawable) score.ll_indicator.getChildAt(2).getBackground()).getColor());
        assertTrue(header != ((ColorDrawable) score.ll_indicator.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void top5OpensWithNoScoreSaved() {
        ScoreActivity score = open(0);
        assertEquals(0, score.myPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, score.tv_item_discription.getVisibility());
        // With nothing saved, the page description shows and the share button answers with a
        // dialog.
        score.btn_fb_share.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void shareSendsTheScoreAsText() {
        games(17);
        ScoreActivity score = open(1);
        // The text begins with the last game's score.
        score.btn_share.performClick();
        Intent send = nextStarted(score);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I just scored 17 on Fun One."));
    }

    @Test
    public void leaderboardNeedsSignIn() {
        games(21);
        ScoreActivity score = open(1);
        // Signed out, the leaderboard button shows a dialog and starts nothing.
        score.btn_leaderboard.performClick();
        assertEquals(score.getString(R.string.leaderboards_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, nextStarted(score));

        // Once a player is signed in, opening the screen submits the score to the easy
        // leaderboard, and the button opens that leaderboard by its id.
        GoogleApiClient.signIn(new Player("Ann"));
        score = open(1);
        String board = score.getString(R.string.leaderboard_easy);
        assertEquals(Long.valueOf(21), Games.Leaderboards.submitted.get(board));
        score.btn_leaderboard.performClick();
        assertEquals(board, nextStarted(score).getStringExtra("leaderboard_id"));
    }
}
