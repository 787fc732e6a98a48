/*
 * Drives PlayActivity under Robolectric and checks the rules of play on the 5×5 main grid: swipes,
 * wrong moves and lives, double taps, long holds, level bonuses, the countdown with its time
 * stops, saving across pause and resume, and muting. Each test starts the screen and overwrites
 * cells with board and set so the outcome is fixed. It then acts through swipe, tap, raw touch
 * events or clicks, and lets scheduled work run with idle. Assertions check cell tags, labels,
 * App's static state and the next started activity. Cells are numbered row by row, so index ±5 is
 * the cell below or above.
 */
package rcom.PointPi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import rcom.PointPi.App.App;
import rcom.PointPi.AppTest;
import rcom.PointPi.GameOfOnes.R;
import rcom.PointPi.Model.CelValues;

public class PlayActivityTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh controller; setup runs
     * the activity to a resumed, visible state.
     */
    ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class);
    PlayActivity play;

    PlayActivity start() {
        play = controller.setup().get();
        return play;
    }

    Button cell(int index) {
        // Main-grid child at the index; its tag holds the cell's number and sub-grid.
        return (Button) play.gameGrid.gl_game_main.getChildAt(index);
    }

    CelValues value(int index) {
        return (CelValues) cell(index).getTag();
    }

    /** Every cell of the main grid gets the value, then the listed index/value pairs. */
    void board(int all, int... pairs) {
        // Resets every cell to sub-grid 0. Example: board(2, 6, 7, 7, 3) gives all twos except 7
        // at cell 6 and 3 at cell 7; pairs must have even length.
        for (int i = 0; i < 25; i++) set(i, all, 0);
        for (int i = 0; i < pairs.length; i += 2) set(pairs[i], pairs[i + 1], 0);
    }

    void set(int index, int number, int grid) {
        // Keeps the tag, which the game reads, and the label, which the tests read, in step; the
        // sub-grid number goes into the color field.
        value(index).value = number;
        value(index).color = grid;
        cell(index).setText("" + number);
    }

    static String toastText() {
        // The game's toasts use a custom layout, so the text comes from its toast_text_1 view;
        // this throws a NullPointerException if no toast was shown.
        return text((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_1));
    }

    @Test
    public void newGameDealsABoardOfOneToNineWithAnOdd() {
        start();
        // A fresh board has 25 cells valued 1 to 9 with at least one odd, score 0, a little over
        // 60 s on the clock, and counters that show the stored stock.
        assertEquals(25, play.gameGrid.gl_game_main.getChildCount());
        boolean odd = false;
        for (int i = 0; i < 25; i++) {
            int v = value(i).value;
            assertTrue(v >= 1 && v <= 9);
            assertEquals("" + v, text(cell(i)));
            odd |= v % 2 == 1;
        }
        assertTrue(odd);
        assertEquals("0", text(play.tv_score));
        assertTrue(play.millisRemains > 60000 && play.millisRemains <= 61000);
        assertEquals("" + App.settings.lives, text(play.menu1));
        assertEquals("" + App.settings.timer, text(play.menu2));
        assertEquals("" + App.settings.long_tab, text(play.menu3));
        assertEquals("" + App.settings.extra_double_tab, text(play.tv_double_tap_extra));
        assertEquals("" + App.no_of_double_tab, text(play.tv_double_tap));
    }

    @Test
    public void swipeSubtractsTheSmallerNeighbourAndScoresOnOne() {
        start();
        // Cell 6 holds 7 with 3 to its right, and cell 12 holds 4 with 3 to its left. A swipe
        // subtracts the neighbour's value from the swiped cell: 7 − 3 = 4, then 4 − 3 = 1, which
        // scores a point.
        board(2, 6, 7, 7, 3, 12, 4, 11, 3);
        swipe(cell(6), 60, 0);
        assertEquals(4, value(6).value);
        assertEquals("4", text(cell(6)));
        assertTrue(play.gameGrid.swip.isPlaying());
        swipe(cell(12), -60, 0);
        assertEquals(1, value(12).value);
        assertEquals("1", text(play.tv_score));
        // up and down reach the cells above and below
        set(6, 5, 0);
        set(1, 4, 0);
        // Both directions give 5 − 4 = 1 on cell 6.
        swipe(cell(6), 0, -60);
        assertEquals(1, value(6).value);
        set(6, 5, 0);
        set(11, 4, 0);
        swipe(cell(6), 0, 60);
        assertEquals(1, value(6).value);
    }

    @Test
    public void swipeOffTheEdgeOrAcrossSubGridsDoesNothing() {
        start();
        // Cell 0 has no left or upper neighbour and cell 24 has no right or lower one, so those
        // four swipes have no target.
        board(2, 0, 7, 5, 3, 24, 9);
        int lives = App.settings.lives;
        swipe(cell(0), -60, 0);
        swipe(cell(0), 0, -60);
        swipe(cell(24), 60, 0);
        swipe(cell(24), 0, 60);
        set(1, 3, 1);
        // Cell 1 is now in sub-grid 1 while cell 0 stays in 0, so this swipe has no target either.
        // No cell changes and no life is lost.
        swipe(cell(0), 60, 0);
        assertEquals(7, value(0).value);
        assertEquals(9, value(24).value);
        assertEquals(lives, App.settings.lives);
    }

    @Test
    public void wrongSwipeSpendsALifeThenEndsTheGame() {
        start();
        board(2, 0, 3, 1, 7);
        App.settings.lives = 1;
        // The neighbour (7) is larger than the cell (3), so the move is refused: the cell keeps 3
        // and one life is spent.
        swipe(cell(0), 60, 0);
        assertEquals(3, value(0).value);
        assertEquals("0", text(play.menu1));
        assertFalse(App.current_game_status.isGameOver);

        // With no lives left, the same wrong swipe ends the game and masks the board. A second
        // later the toast shows, the score and its snapshot file are saved once, and the score
        // screen opens in mode 1.
        swipe(cell(0), 60, 0);
        assertTrue(App.current_game_status.isGameOver);
        assertEquals(View.VISIBLE, play.gameGrid.mask.getVisibility());
        idle(1000);
        assertEquals("Game Over", toastText());
        assertEquals(1, App.scores.size());
        assertTrue(play.getFileStreamPath(App.scores.get(0).scorefile).length() > 0);
        Intent next = nextStarted(play);
        assertEquals(ScoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("mode", 0));

        // coming back from the score screen finds the game still over, its score saved once
        controller.pause();
        // A finished game is not marked paused when the screen is left, so resuming neither
        // restarts play nor records the score again.
        assertFalse(App.current_game_status.isPaused);
        controller.resume();
        idle(2000);
        assertEquals(1, App.scores.size());
        assertEquals(null, nextStarted(play));
    }

    @Test
    public void doubleTapMakesOneSpendingLevelTapsThenExtras() {
        start();
        // All fours, with one level double tap and one extra available, spent in that order.
        board(4);
        App.settings.extra_double_tab = 1;
        play.gameGrid.no_of_double_tab = 1;
        tap(cell(0));
        tap(cell(0));
        assertEquals(1, value(0).value);
        assertEquals("0", text(play.tv_double_tap));
        tap(cell(1));
        tap(cell(1));
        assertEquals(1, value(1).value);
        assertEquals(0, App.settings.extra_double_tab);
        assertEquals("0", text(play.tv_double_tap_extra));
        // Both stocks are now empty, so this double tap leaves the 4.
        tap(cell(2));
        tap(cell(2));
        assertEquals(4, value(2).value);
        // One point for each cell turned into 1.
        assertEquals("2", text(play.tv_score));
    }

    @Test
    public void longHoldTurnsThatValueOfTheSubGridIntoOnes() {
        start();
        // Three 5s in the main grid (cells 0, 7 and 20) and one in sub-grid 1 (cell 24); one long
        // hold is available.
        board(2, 0, 5, 7, 5, 20, 5);
        set(24, 5, 1);
        App.settings.long_tab = 1;
        long t = android.os.SystemClock.uptimeMillis();
        // A down held for a second before the up makes the long hold; idle lets the long-press
        // timeout fire in between.
        cell(7).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(1000);
        cell(7).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1, value(0).value);
        assertEquals(1, value(7).value);
        assertEquals(1, value(20).value);
        // Only the held value within the held cell's own sub-grid becomes 1. Cell 24's 5 and the
        // 2s are untouched, and each cell turned scores a point.
        assertEquals(5, value(24).value);
        assertEquals(2, value(1).value);
        assertEquals("0", text(play.menu3));
        assertEquals("3", text(play.tv_score));
        // none left: nothing changes
        cell(1).performLongClick();
        assertEquals(2, value(1).value);
    }

    @Test
    public void allOnesGivesBonusAndNextLevelWithColouredSubGrids() {
        start();
        // All ones except cell 0, which holds 2; swiping it right gives 2 − 1 = 1 and completes
        // the board.
        board(1, 0, 2);
        swipe(cell(0), 60, 0);
        // 1 point for the cell plus the 10-point bonus.
        assertEquals("11", text(play.tv_score));
        int bonus = App.sec_per_10_points + App.sec_per_level;
        // Bonus time is sec_per_10_points for the bonus points plus sec_per_level. For example,
        // with 15 and 5 the clock reads about 81; the delta of 1 absorbs a second's rounding.
        assertEquals(61 + bonus, Integer.parseInt(text(play.tv_timer)), 1);
        assertEquals("2", text(play.game_level));
        assertEquals("Bonus 10 Points\n Bonus " + App.sec_per_level + " Seconds", toastText());
        boolean notAllOne = false;
        for (int i = 0; i < 25; i++) notAllOne |= value(i).value != 1;
        // The next level deals a fresh board that is not all ones.
        assertTrue(notAllOne);

        // levels 3 to 6 have one sub-grid, 7 has two; each its own colour
        play.btn_next_level.performClick();
        assertEquals(2, countGrids());
        for (int level = 4; level <= 7; level++) play.btn_next_level.performClick();
        // Three distinct sub-grid numbers are on the board, and grid_color holds three distinct
        // colour strings.
        assertEquals(3, countGrids());
        assertEquals(3, new HashSet<String>(play.gameGrid.grid_color).size());
    }

    /**
     * Counts distinct sub-grid numbers over all 25 cells, including the main grid's 0.
     */
    int countGrids() {
        HashSet<Integer> grids = new HashSet<Integer>();
        for (int i = 0; i < 25; i++) grids.add(value(i).color);
        return grids.size();
    }

    @Test
    public void timerTurnsRedStopsOnTapAndEndsTheGameAtZero() {
        start();
        // 61 s minus 51.5 s leaves 9.5 s, shown as 9; in its last ten seconds the timer turns red
        // and ticks.
        idle(51500);
        assertEquals("9", text(play.tv_timer));
        assertEquals(Color.RED, ((ColorDrawable) play.tv_timer.getBackground()).getColor());
        assertTrue(play.tictoc.isPlaying());

        int stops = App.settings.timer;
        // Tapping the timer spends a time stop. The clock still reads 9 after 4 s and 8 after 6.5
        // s, so the freeze outlasts 4 s and is over before 6.5 s.
        play.tv_timer.performClick();
        assertEquals("" + (stops - 1), text(play.menu2));
        idle(4000);
        assertEquals("9", text(play.tv_timer));
        idle(2500);
        assertEquals("8", text(play.tv_timer));

        idle(10000);
        // At zero the game ends, and a second later the score screen opens.
        assertEquals("0", text(play.tv_timer));
        assertTrue(App.current_game_status.isGameOver);
        idle(1000);
        assertEquals(ScoreActivity.class.getName(), nextStarted(play).getComponent().getClassName());
    }

    @Test
    public void aTimeStopEndsWhenTheScreenIsLeftOrTheGameEnds() {
        start();
        int stops = App.settings.timer;
        // A stop is taken, then the screen is left for longer than the whole clock. Since the game
        // is still on afterwards, neither the stop nor the countdown ran while paused.
        play.tv_timer.performClick();
        controller.pause();
        idle(70000);
        assertFalse(App.current_game_status.isGameOver);
        controller.resume();
        // A second stop can be taken after resuming, so two have been spent.
        play.tv_timer.performClick();
        assertEquals("" + (stops - 2), text(play.menu2));

        board(2, 0, 3, 1, 7);
        App.settings.lives = 0;
        // The game ends while the second stop may still be running. Seven seconds later there is
        // exactly one saved score and one score screen, so the stop's end does not end the game
        // again.
        swipe(cell(0), 60, 0);
        idle(7000);
        assertEquals(1, App.scores.size());
        assertEquals(ScoreActivity.class.getName(), nextStarted(play).getComponent().getClassName());
        assertEquals(null, nextStarted(play));
    }

    @Test
    public void leavingSavesScoreAndTimeAndComingBackResumesThem() {
        start();
        board(2, 0, 3);
        // 3 − 2 = 1 scores one point; then 5 s run off the clock.
        swipe(cell(0), 60, 0);
        idle(5000);
        controller.pause();
        assertTrue(App.current_game_status.isPaused);
        assertEquals(1, App.current_game_status.currentscore);
        long saved = App.current_game_status.time_remaining;
        // Pausing stores paused, the score and the remaining time, about 61 s minus the 5 s
        // played.
        assertTrue(saved > 54000 && saved < 57000);

        idle(10000);
        controller.resume();
        assertFalse(App.current_game_status.isPaused);
        assertEquals(1, play.currentScore);
        // Time spent away is not charged: the restored clock is within a second of the saved
        // value.
        assertEquals(saved, play.millisRemains, 1000);

        // closing the screen just after the game ends still saves the score, and frees the sounds
        App.settings.lives = 0;
        board(2, 0, 3, 1, 7);
        swipe(cell(0), 60, 0);
        // pause, stop and destroy follow straight after the ending swipe, before the one-second
        // wait.
        controller.pause().stop().destroy();
        idle(1000);
        assertEquals(1, App.scores.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(play.game_over).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(play.tictoc).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(play.gameGrid.swip).getState());
    }

    @Test
    public void soundsStaySilentWhenMuted() {
        // Set before start so the screen reads it when created; the swipe still works (7 − 2 = 5)
        // but no sound starts.
        App.GameVolume = true;
        start();
        board(2, 0, 7);
        swipe(cell(0), 60, 0);
        assertEquals(5, value(0).value);
        assertFalse(play.gameGrid.swip.isPlaying());
    }
}
