/*
 * Drives the menu, play, tutorial and test-settings screens under Robolectric. It clicks their
 * views and checks either which activity each click starts, read through AppTest's nextStarted, or
 * what the click leaves in App's static fields. Each test builds its own activity with setup(), so
 * create, start and resume have all run before the first click. The last test also shows that
 * values saved on the test-settings screen are what a play screen built afterwards reads.
 */
package rcom.PointPi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import rcom.PointPi.App.App;
import rcom.PointPi.AppTest;
import rcom.PointPi.GameOfOnes.R;
import rcom.PointPi.Model.CelValues;

public class ScreensTest extends AppTest {

    @Test
    public void menuRowsOpenTheirScreens() {
        SettingsActivity menu = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The menu must hold exactly five rows, in the order tutorial, new game, top scores, a
        // dialog row and invite. The child indexes used below depend on that order.
        assertEquals(5, menu.ll_setting1.getChildCount());
        menu.ll_setting1.getChildAt(0).performClick();
        // nextStarted takes the oldest intent not yet read, so each click's intent has to be read
        // right after that click; reading them out of turn would pair a row with the wrong intent.
        assertEquals(TutorActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.ll_setting1.getChildAt(1).performClick();
        Intent newGame = nextStarted(menu);
        assertEquals(PlayActivity.class.getName(), newGame.getComponent().getClassName());
        // Masking with the flag checks only that CLEAR_TOP is set, so other flags on the intent do
        // not fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, newGame.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        menu.ll_setting1.getChildAt(2).performClick();
        Intent top5 = nextStarted(menu);
        assertEquals(ScoreActivity.class.getName(), top5.getComponent().getClassName());
        // Opened from the menu, the score screen gets no mode extra; the score-sharing test builds
        // it with mode 1 instead.
        assertFalse(top5.hasExtra("mode"));
        menu.ll_setting1.getChildAt(3).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        menu.ll_setting1.getChildAt(4).performClick();
        Intent invite = nextStarted(menu);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        String text = invite.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must contain both the app's name and its package name.
        assertTrue(text.contains("Fun One") && text.contains(menu.getPackageName()));

        menu.btn_play.performClick();
        // The play button closes the menu instead of starting a screen, so the test checks
        // finishing rather than a started intent.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void playScreenButtonsOpenMenuAndTutorial() {
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        play.menu4.performClick();
        // Both the menu4 view and the settings button lead to the same menu screen.
        assertEquals(SettingsActivity.class.getName(), nextStarted(play).getComponent().getClassName());
        play.ib_setting.performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(play).getComponent().getClassName());
        play.ib_how_to_play.performClick();
        assertEquals(TutorActivity.class.getName(), nextStarted(play).getComponent().getClassName());
    }

    @Test
    public void muteToggleSetsGameVolume() {
        SettingsActivity menu = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The toggle starts unchecked here; each click flips App.GameVolume, first to true and
        // then back to false.
        assertFalse(menu.tbtn_game_volume.isChecked());
        menu.tbtn_game_volume.performClick();
        assertTrue(App.GameVolume);
        menu.tbtn_game_volume.performClick();
        assertFalse(App.GameVolume);
    }

    @Test
    public void tutorialWalksFourStepsThenPlays() {
        TutorActivity tutor = Robolectric.buildActivity(TutorActivity.class).setup().get();
        String[] steps = tutor.getResources().getStringArray(R.array.tutor_instructions);
        // These are the expected cell counts per step: 2 on step 1, 4 on steps 2 and 3, and 9 on
        // step 4. Index step - 1 pairs each count with its instruction string.
        int[] cells = {2, 4, 4, 9};
        for (int step = 1; step <= 4; step++) {
            // Step 1 shows as soon as the screen starts, so Next is clicked only before steps 2 to
            // 4.
            if (step > 1) tutor.btn_tutor_next.performClick();
            assertEquals(cells[step - 1], tutor.gameGrid.gl_game_main.getChildCount());
            assertEquals(steps[step - 1], tutor.tv_tutor_instruction.getText().toString());
        }
        boolean subGrid = false;
        for (int i = 0; i < 9; i++) {
            // On the nine-cell board at least one cell's CelValues tag must carry a nonzero color;
            // the OR lets a single such cell pass.
            subGrid |= ((CelValues) tutor.gameGrid.gl_game_main.getChildAt(i).getTag()).color != 0;
        }
        assertTrue(subGrid);

        // A fifth Next ends the walkthrough: first_view becomes visible, and the grid and the Next
        // button are gone, so Play is what remains.
        tutor.btn_tutor_next.performClick();
        assertEquals(View.VISIBLE, tutor.first_view.getVisibility());
        assertEquals(View.GONE, tutor.grid_ayout.getVisibility());
        assertEquals(View.GONE, tutor.btn_tutor_next.getVisibility());
        tutor.btn_tutor_play.performClick();
        assertEquals(PlayActivity.class.getName(), nextStarted(tutor).getComponent().getClassName());
    }

    @Test
    public void tutorialBoardTakesSwipes() {
        TutorActivity tutor = Robolectric.buildActivity(TutorActivity.class).setup().get();
        Button first = (Button) tutor.gameGrid.gl_game_main.getChildAt(0);
        CelValues a = (CelValues) first.getTag();
        CelValues b = (CelValues) tutor.gameGrid.gl_game_main.getChildAt(1).getTag();
        // With the first two cells set to 7 and 3, a 60-pixel swipe to the right from the first
        // cell leaves 4 there, the difference 7 - 3, in both its tag and its button text.
        a.value = 7;
        b.value = 3;
        swipe(first, 60, 0);
        assertEquals(4, a.value);
        assertEquals("4", first.getText().toString());
    }

    @Test
    public void testSettingsSavesWhatTheNextBoardUses() {
        TestSettings settings = Robolectric.buildActivity(TestSettings.class).setup().get();
        // The three fields open showing App's current double-tap, per-level and per-10-points
        // values as text.
        assertEquals("" + App.no_of_double_tab, settings.et_double_tab.getText().toString());
        assertEquals("" + App.sec_per_level, settings.et_sec_per_level.getText().toString());
        assertEquals("" + App.sec_per_10_points, settings.et_sec_score10.getText().toString());
        settings.et_double_tab.setText("7");
        settings.et_sec_per_level.setText("30");
        settings.et_sec_score10.setText("9");
        settings.btn_update.performClick();
        assertEquals("7", settings.et_double_tab.getText().toString());
        // After update the double-tap field keeps its text, and the two timing values are stored
        // in App's statics.
        assertEquals(30, App.sec_per_level);
        assertEquals(9, App.sec_per_10_points);

        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // A play screen built afterwards shows the saved double-tap count of 7.
        assertEquals("7", ((TextView) play.findViewById(R.id.tv_double_tap)).getText().toString());

        // an empty field changes nothing, and the saved values show again
        settings.et_sec_per_level.setText("");
        settings.et_sec_score10.setText("4");
        settings.btn_update.performClick();
        // sec_per_10_points stays 9 even though its own field held 4, so one empty field rejects
        // the whole update. Both fields are then rewritten with the saved 30 and 9.
        assertEquals(9, App.sec_per_10_points);
        assertEquals("30", settings.et_sec_per_level.getText().toString());
        assertEquals("9", settings.et_sec_score10.getText().toString());
    }
}
