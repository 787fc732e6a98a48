/*
 * Interactive tutorial. Each press of next raises tutor_step, rebuilds the demo GameGrid in
 * grid_ayout at a new size and shows the matching entry of the tutor_instructions array, until a
 * closing panel (first_view) replaces the grid and offers a play button. GameGrid reports through
 * gameGridEventListenar, and only its scoring and invalid-move callbacks do anything. The three
 * menu buttons open PurchaseActivity with a Mode name, and play goes to PlayActivity. initView
 * must run before showNextTutorStep, which uses both the grid and the instruction array.
 */
package rcom.PointPi.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import rcom.PointPi.App.App;
import rcom.PointPi.GameOfOnes.R;

public class TutorActivity extends Activity implements View.OnClickListener {

    String[] tutor_instructions;

    Button btn_tutor_next;
    Button btn_tutor_play;
    Button menu1, menu2, menu3;
    TextView tv_tutor_instruction;
    Context context;
    ViewGroup grid_ayout;
    View first_view;
    /**
     * Stays 0 until the first step; showNextTutorStep raises it before using it, so the call in
     * onCreate shows step 1.
     */
    int tutor_step = 0;

    //Grid Part
    GameGrid gameGrid;
    TextView tv_score, tv_timer;
    int currentScore = 0;
    CountDownTimer mCountDownTimer;
    OnSwipeTouchListener onSwipeTouchListener;

    GameGridEventListenar gameGridEventListenar = new GameGridEventListenar() {
        @Override
        public void onScore(int score) {
            // Counts scoring events, one per call; the score value passed in is not used.
            currentScore++;
        }

        @Override
        public void onInvalidMove() {
            gameOver();
        }

        @Override
        public void onWin() {

        }

        @Override
        public void onDoubleTabUpdate(int no_of_doubleTab) {

        }

        @Override
        public void onDoubleTabSet(int no_of_doubleTab) {

        }

        @Override
        public void onDoubleTabExtra() {

        }

        @Override
        public void onSettingUpdate() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor);
        context = this;
        initView();
        showNextTutorStep();
    }

    private void initView() {
        tutor_instructions = getResources().getStringArray(R.array.tutor_instructions);

        menu1 = (Button)findViewById(R.id.menu1);
        menu1.setOnClickListener(this);

        menu2 = (Button)findViewById(R.id.menu2);
        menu2.setOnClickListener(this);

        menu3 = (Button)findViewById(R.id.menu3);
        menu3.setOnClickListener(this);

        btn_tutor_next = (Button)findViewById(R.id.btn_tutor_next);
        btn_tutor_next.setOnClickListener(this);

        btn_tutor_play = (Button)findViewById(R.id.btn_tutor_play);
        btn_tutor_play.setOnClickListener(this);
        first_view = findViewById(R.id.first_view);

        tv_tutor_instruction = (TextView)findViewById(R.id.tv_tutor_instruction);
        grid_ayout = (ViewGroup) findViewById(R.id.grid_ayout);
        gameGrid = new GameGrid(this, gameGridEventListenar, grid_ayout);
    }

    /**
     * Raises tutor_step first, then builds the grid for the new step. The instruction shown is
     * array entry tutor_step - 1, so step 1 shows entry 0.
     */
    private void showNextTutorStep() {

        tutor_step++;
        switch (tutor_step) {
            case 1:
                gameGrid.initGrid(1, 2, true);
                App.mMixpanel.track("How to play 1", null);
                App.mMixpanel.flush();
                break;
            case 2:
                gameGrid.initGrid(2, 2, true);
                App.mMixpanel.track("How to play 2", null);
                App.mMixpanel.flush();
                break;
            case 3:
                gameGrid.initGrid(2, 2, true);
                App.mMixpanel.track("How to play 3", null);
                App.mMixpanel.flush();
                break;
            case 4:
                gameGrid.initGrid(3, 3, true);
                App.mMixpanel.track("How to play 4", null);
                App.mMixpanel.flush();
                // Step 4 also raises the grid's level and has it refresh. Step 5 hides the grid
                // and text and shows the closing panel.
                gameGrid.GameGridLevel++;
                gameGrid.updateLavel();
                break;
            case 5:
                grid_ayout.setVisibility(View.GONE);
                tv_tutor_instruction.setVisibility(View.GONE);
                first_view.setVisibility(View.VISIBLE);
                App.mMixpanel.track("How to play 5", null);
                App.mMixpanel.flush();
                break;
        }

        if (tutor_instructions.length < tutor_step)
            btn_tutor_next.setVisibility(View.GONE);

        tv_tutor_instruction.setText(tutor_instructions[tutor_step -1]);
    }

    public void startNewGame() {
        // If a PlayActivity is already in the task, CLEAR_TOP finishes what sits above it instead
        // of stacking another game.
        Intent i = new Intent(this, PlayActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void gameOver() {
    }

    private boolean isStepCompleat() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == menu1) {
            // Each menu button opens PurchaseActivity with a Mode name in the "mode" extra, as the
            // settings screen does, but without waiting for a result.
            Intent i = new Intent(context, PurchaseActivity.class);
            i.putExtra("mode", PurchaseActivity.Mode.life.name());
            startActivity(i);
        } else if (v == menu2) {
            Intent i = new Intent(context, PurchaseActivity.class);
            i.putExtra("mode", PurchaseActivity.Mode.time_stop.name());
            startActivity(i);
        } else if (v == menu3) {
            Intent i = new Intent(context, PurchaseActivity.class);
            i.putExtra("mode", PurchaseActivity.Mode.long_tab.name());
            startActivity(i);
        } else if (v == btn_tutor_next) {
            // onCreate leaves the tutorial at step 1, and three presses reach step 4. The fourth
            // press shows the closing panel without raising tutor_step, hides next and logs the
            // same event as step 5.
            if (tutor_step < 4) {
                if (isStepCompleat()) {
                    showNextTutorStep();
                }
            } else {
                grid_ayout.setVisibility(View.GONE);
                tv_tutor_instruction.setVisibility(View.GONE);
                first_view.setVisibility(View.VISIBLE);

                btn_tutor_next.setVisibility(View.GONE);

                App.mMixpanel.track("How to play 5", null);
                App.mMixpanel.flush();
            }
        } else if (v == btn_tutor_play) {
            // Queued analytics events are pushed before leaving for the game.
            App.mMixpanel.flush();
            startNewGame();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pushes any analytics events still queued when the tutorial is destroyed.
        App.mMixpanel.flush();
    }
}
