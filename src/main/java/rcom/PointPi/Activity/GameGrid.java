/*
 * Runs a number puzzle on a GridLayout of buttons, each tagged with a CelValues that holds a value
 * from 1 to 9 and a sub-grid colour index. The constructor binds views, animations and sounds,
 * then initGrid builds the buttons and fills them once. After that, updateLavel refills the board
 * and carves coloured sub-grids for each new level. A swipe subtracts a same-coloured neighbour's
 * value from the swiped cell, a long press turns every cell with the same value and colour into 1,
 * and a double tap turns one cell into 1; the last two spend counters kept in App.settings or on
 * the board. Whenever cells reach 1, makeOnes reports the score and signals a win once the whole
 * board is 1, while a bad swipe costs a life or is reported as an invalid move.
 */
package rcom.PointPi.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import rcom.PointPi.App.App;
import rcom.PointPi.GameOfOnes.R;
import rcom.PointPi.Model.CelValues;

@SuppressLint("NewApi")
public class GameGrid
{

    /**
     * Ordinals 0 to 3 of these constants are the values stored in directions, which
     * findNextCellIndex turns back into constants through Direction.values().
     */
    enum Direction{left, right, up, down };

    /**
     * Row i, column j here is the same button as child i*cols+j of gl_game_main, because initGrid
     * adds buttons row by row; the methods use either form interchangeably.
     */
    Button[][] btn_grid;
    int rows, cols;
    ShapeDrawable sd1;
    /**
     * The default of 3 holds only for the no-argument constructor; the activity constructor sets
     * 8.
     */
    int strok= 3;
    /**
     * Stroke colour and its translucent fill for the cells being painted now; each painting method
     * resets them before fillCell or its own loop reads them.
     */
    int tile_bg,tile_strock;
    int GameGridLevel=1;
    /**
     * Colour strings in use on the current board, passed to App.getNewColor when a new one is
     * picked; updateNewGrid cuts it back to main_color.
     */
    ArrayList<String> grid_color = new ArrayList<String>();
    String main_color;
    Random random = new Random();
    boolean tutor=false;
    int noOfActiveCells=0;
    /**
     * Read and changed only by drawSubGridOld, together with no_of_subGrid.
     */
    int no_lavel_cells=23;
    /**
     * Double taps left on the current board, reloaded by updateNewGrid and spent before
     * App.settings.extra_double_tab.
     */
    int no_of_double_tab=0;
    int no_of_subGrid=1;
    /**
     * Alpha out of 255 applied to a sub-grid's colour to form its cell fill.
     */
    int strock_alpha_factor=200;
    /**
     * Holds 0 to rows*cols-1 in order; drawSubGridNew copies it so each layout starts with every
     * cell free.
     */
    Integer[] grid_cells_index ;
    Integer[] directions= {0,1,2,3};
    ArrayList<Integer> free_cells_index;
    Animation shake;
    Animation rotate;
    MediaPlayer swip;
    MediaPlayer error;
    MediaPlayer long_tab;

    LayoutInflater layoutInflater;
    GameGridEventListenar gameGridEventListenar;
    GridLayout gl_game_main;
    View mask;
    Activity activity;
    ViewGroup grid_ayout;

    public GameGrid(){
    }

    public GameGrid(Activity activity, GameGridEventListenar gameGridEventListenar, ViewGroup grid_ayout) {
        // The view passed as grid_ayout must contain gv_game_grid and v_mask, and initGrid has to
        // run next because btn_grid stays null until it does.
        strok=8;
        shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        rotate = AnimationUtils.loadAnimation(activity, R.anim.rotat);
        swip = MediaPlayer.create(activity, R.raw.click);
        error = MediaPlayer.create(activity, R.raw.beep9);
        long_tab = MediaPlayer.create(activity, R.raw.beep14);
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gameGridEventListenar = gameGridEventListenar;
        this.activity = activity;
        this.grid_ayout = grid_ayout;
        gl_game_main = (GridLayout) this.grid_ayout.findViewById(R.id.gv_game_grid);
        mask = this.grid_ayout.findViewById(R.id.v_mask);
    }

    void setCellBG() {
        sd1 = new ShapeDrawable(new RectShape());
        sd1.getPaint().setColor(0xFFFFFF11);
        sd1.getPaint().setStyle(Paint.Style.STROKE);
        sd1.getPaint().setStrokeWidth(1);
    }

    public void initGrid(int _rows, int _cols, boolean tutor) {
        GameGridLevel=1;
        DisplayMetrics dm = new DisplayMetrics();
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.activity.getResources()
                .getDisplayMetrics()));
        int width = dm.widthPixels;
        // Cells are square: screen width over the column count, or over 6 when tutor is set, less
        // 10dp; a 1080 px screen at density 3 with 5 columns gives 1080/5 - 30 = 186 px.
        int cel_width = width / (tutor ? 6 : _cols) - px;
        // initialise global variables
        this.cols = _cols;
        this.rows = _rows;
        noOfActiveCells = cols * rows;
        grid_cells_index =  new Integer[noOfActiveCells];
        // The board colour is chosen once here, and every later updateNewGrid reuses it for colour
        // index 0.
        main_color = App.getNewColor(grid_color);
        grid_color.add(main_color);
        btn_grid = new Button[rows][cols];
        gl_game_main.setRowCount(rows);
        gl_game_main.setColumnCount(cols);

        // Clearing first keeps the layout's child indexes aligned with btn_grid when initGrid runs
        // again.
        gl_game_main.removeAllViews();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                int current_index = i * cols + j;
                grid_cells_index[current_index]=current_index;
                Button button = (Button) layoutInflater.inflate(R.layout.layout_sub_cell, null);
                button.setShadowLayer(1, 3, 3, Color.BLACK);
                button.setOnTouchListener(onSwipeTouchListener);
                button.setOnLongClickListener(longClickListener);

                // Each button gets its own listener instance, so double-click timing is tracked
                // per cell.
                button.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View view) {}

                    @Override
                    public void onDoubleClick(View view) {
                        Button temp = (Button)view;

                        CelValues value = (CelValues)temp.getTag();
                        // Only a cell above 1 can be reset, and only while some double-tap
                        // allowance remains.
                        if(value.value > 1 && (no_of_double_tab > 0 || App.settings.extra_double_tab > 0)) {

                            // The board's own allowance is used up before the stored extra ones.
                            if (no_of_double_tab > 0) {
                                --no_of_double_tab;
                                gameGridEventListenar.onDoubleTabUpdate(no_of_double_tab);
                            } else if (App.settings.extra_double_tab > 0) {
                                --App.settings.extra_double_tab;
                                gameGridEventListenar.onDoubleTabExtra();
                            }
                            value.value = 1;
                            temp.setText(value.value + "");
                            makeOnes(1);
                        }


                    }
                });

                btn_grid[i][j] = button;
                gl_game_main.addView(btn_grid[i][j], cel_width, cel_width);
            }
        }
        // Buttons get their CelValues tags only here, and every handler casts that tag, so values
        // must be filled before any touch.
        updateNewGrid();
    }

    /**
     * Applies a View visibility constant to the mask; newGrid sets it back to GONE.
     */
    public void freez(int visibility){
        mask.setVisibility(visibility);
    }

    public void newGrid() {
        updateNewGrid();
        mask.setVisibility(View.GONE);
    }

    /**
     * Resets every cell to a random value, colour index 0 and the board colour, discarding any
     * sub-grids; the listeners from initGrid stay attached.
     */
    public void updateNewGrid() {
        no_of_double_tab = App.no_of_double_tab; // new grid...setting no of double tap
        gameGridEventListenar.onDoubleTabSet(no_of_double_tab); // new grid...setting no of double tap
        grid_color.clear();
        grid_color.add(main_color);
        // fill the grid with random value
        boolean alleven=true;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                CelValues value = new CelValues();
                value.color = 0;
                // nextInt(9) yields 0 to 8, so after adding 1 each cell holds 1 to 9.
                value.value = random.nextInt(9);
                value.value +=1;
                if(value.value%2==1)alleven=false;
                btn_grid[i][j].setText(value.value + "");
                btn_grid[i][j].setTag(value);
                GradientDrawable gd = (GradientDrawable) btn_grid[i][j].getBackground();
                tile_strock = Color.parseColor(grid_color.get(0));
                tile_bg = Color.argb(strock_alpha_factor, Color.red(tile_strock),
                        Color.green(tile_strock), Color.blue(tile_strock));
                gd.setStroke(strok, tile_strock);
                gd.setColor(tile_bg);
            }
        }

        // A difference of two even numbers is even, so on an all-even board swipes could never
        // make a 1; forcing one random cell to 5 avoids that.
        if(alleven) {
            int index = random.nextInt(rows * cols);
            Button button =(Button) gl_game_main.getChildAt(index);
            CelValues value = (CelValues)button.getTag();
            value.value=5;
            button.setText(value.value + "");
        }
    }

    /**
     * Stops at the first cell that is not 1.
     */
    private boolean isAllOne() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                CelValues value = (CelValues) btn_grid[i][j].getTag();
                if (value.value != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A long press spends one App.settings.long_tab and turns every cell with the pressed value
     * and colour index, the pressed cell included, into 1, scoring their count; pressing a 4 in
     * sub-grid 0 with two other 4s there scores 3. Returning false leaves the press unconsumed, so
     * Android may still deliver a click on release.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            if (App.settings.long_tab > 0)

            {
                CelValues firstvalue = (CelValues) view.getTag();
                int firstvalue_number = firstvalue.value;
                int firstvalue_color = firstvalue.color;

                // Pressing a 1 does nothing and costs no charge.
                if (firstvalue_number > 1) {
                    playLonTabSound();


                    --App.settings.long_tab;
                    gameGridEventListenar.onSettingUpdate();
                    int count = 0;
                    for (int i = 0; i < rows; i++) {
                        for (int j = 0; j < cols; j++) {
                            CelValues secondvalue = (CelValues) btn_grid[i][j].getTag();
                            if (secondvalue.value == firstvalue_number && secondvalue.color==firstvalue_color) {
                                count++;
                                secondvalue.value = 1;
                                btn_grid[i][j].setText(secondvalue.value + "");
                                btn_grid[i][j].startAnimation(rotate);
                            }
                        }
                    }
                    makeOnes(count);

                }

            }

            return false;
        }

    };

    /**
     * Paints the cell with whatever tile_strock and tile_bg currently hold, so callers set those
     * first, and marks it as part of sub-grid grid_index.
     */
    public void fillCell(int cell_index, int grid_index) {
        View view = gl_game_main.getChildAt(cell_index);
        CelValues secondvalue = (CelValues) view.getTag();
        GradientDrawable gd = (GradientDrawable) view.getBackground();
        gd.setStroke(strok, tile_strock);
        gd.setColor(tile_bg);
        secondvalue.color = grid_index;
    }

    /**
     * Tries the four directions in random order and returns the first in-bounds neighbour whose
     * colour index is 0; with 5 columns, cell 9 has no right neighbour since 9%5 is 4, leaving 8,
     * 4 and 14. If every neighbour is taken, it recurses from the last neighbour it stepped to, so
     * the result can lie more than one step away.
     */
    public int findNextCellIndex(Integer cell_index) {
        int next_cell_index = cell_index;
        ArrayList<Integer> dir_tmp = new ArrayList<Integer>(Arrays.asList(directions));
        while (!dir_tmp.isEmpty()) {
            int index = random.nextInt(dir_tmp.size());
            int direction = dir_tmp.remove(index);
            switch(Direction.values()[direction])
            {
                case left:
                    if(cell_index%cols!=0) next_cell_index= cell_index -1;
                    break;
                case right:
                    if(cell_index%cols!=cols-1) next_cell_index= cell_index +1;
                    break;
                case up:
                    if(cell_index>=cols) next_cell_index= cell_index - cols;
                    break;
                case down:
                    if(cell_index<(rows-1)*cols) next_cell_index= cell_index + cols;
                    break;
            }

            // next_cell_index is not reset between tries, so this skip fires only until some
            // direction has moved; after that, a blocked direction re-tests the last neighbour.
            if(next_cell_index==cell_index) continue;

            View view = gl_game_main.getChildAt(next_cell_index);
            CelValues secondvalue = (CelValues) view.getTag();
            if(secondvalue.color==0)return next_cell_index;
        }
        next_cell_index = findNextCellIndex(next_cell_index);
        return next_cell_index;
    }

    /**
     * Splits the board into sub_grid_count coloured regions numbered from 1, each grown by a
     * random walk from a random free cell; leftover cells keep colour index 0. Relies on
     * updateNewGrid having reset every colour index to 0.
     */
    public void drawSubGridNew(int sub_grid_count) {
        free_cells_index = new ArrayList<>(Arrays.asList(grid_cells_index));


        for (int grid_index=1;grid_index<=sub_grid_count;grid_index++) {
            int availble_cells = free_cells_index.size(); // all free
            int cells_in_grid = random.nextInt(availble_cells);

            // Every sub-grid gets at least two cells.
            if(cells_in_grid<2)cells_in_grid =2;

            // Caps the size at the free count less two cells for each sub-grid from this one to
            // the last; 25 free cells, 2 sub-grids and grid_index 1 allow at most 25 - 2*2 = 21.
            if(cells_in_grid>availble_cells - (sub_grid_count - grid_index +1) * 2 ) cells_in_grid= availble_cells - (sub_grid_count - grid_index +1) * 2;

            Integer current_cell = free_cells_index.get(random.nextInt(availble_cells));
            String cc= App.getNewColor(grid_color);
            // Recording the colour lets later App.getNewColor calls see it as used.
            grid_color.add(cc);
            tile_strock = Color.parseColor(cc);
            tile_bg = Color.argb(strock_alpha_factor, Color.red(tile_strock),
                    Color.green(tile_strock), Color.blue(tile_strock));

            fillCell(current_cell, grid_index);
            // The start cell counts toward the size.
            cells_in_grid--;

            // current_cell is an Integer, so this removes that cell number from the list, not
            // the element at that position.
            free_cells_index.remove(current_cell);
            // Keeps claiming cells reached from the last one claimed until the size is met.
            while ((cells_in_grid) > 0) {

                Integer next_index = findNextCellIndex(current_cell);

                if (next_index >= 0) {
                    current_cell = next_index;

                    fillCell(current_cell, grid_index);
                    cells_in_grid--;
                    free_cells_index.remove(current_cell);
                }
            }

        }
    }

    /**
     * Paints one square block with a fresh colour and colour index 1. The block grows by one cell
     * per call until it would fill the board, then restarts at 2 cells and counts no_of_subGrid
     * up.
     */
    public void drawSubGridOld() {

        ++no_lavel_cells;
        if(no_lavel_cells>=rows*cols) {
            ++no_of_subGrid;
            no_lavel_cells=2;
        }

        int level_cells = no_lavel_cells;
        String cc= App.getNewColor(grid_color);
        tile_strock = Color.parseColor(cc);
        tile_bg = Color.argb(strock_alpha_factor, Color.red(tile_strock),
                Color.green(tile_strock), Color.blue(tile_strock));

        int maxrows = 1;
        // Picks the smallest side whose square exceeds level_cells: 23 cells gives 5, since 16 <=
        // 23 < 25.
        while (maxrows * maxrows <= level_cells) {
            ++maxrows;
        }

        System.out.println("cols : " + cols);
        System.out.println("maxrows : " + maxrows);

        int x_ofset = 0;
        int y_ofset = 0;
        // The block's top-left corner is placed at random when the grid is wider than the side,
        // and both offsets are drawn from cols.
        if (cols > maxrows) {
            x_ofset = random.nextInt(cols - maxrows);
            y_ofset = random.nextInt(cols - maxrows);
        }

        boolean alleven=true;
        for (int row = 0; row < maxrows; ++row) {
            for (int col = 0; col < maxrows; ++col) {
                CelValues value = (CelValues) btn_grid[y_ofset + row][x_ofset + col].getTag();
                GradientDrawable gd = (GradientDrawable)btn_grid[y_ofset + row][x_ofset + col].getBackground();
                gd.setStroke(strok, tile_strock);
                gd.setColor(tile_bg);

                value.color = 1;
                if(value.value%2==1)alleven=false;

                btn_grid[y_ofset + row][x_ofset + col].setOnTouchListener(onSwipeTouchListener);
                btn_grid[y_ofset + row][x_ofset + col].setOnLongClickListener(longClickListener);
                // Stops once level_cells cells are painted, so the block's last row can be
                // partial.
                if (--level_cells == 0) {
                    break;
                }
            }

            if (level_cells == 0) {
                break;
            }

        }

        // Because maxrows squared always exceeds the cell count, level_cells is 0 here and the
        // cell set to 5 is the block's top-left corner.
        if(alleven) {
            int row = (level_cells)%maxrows;
            int col =(level_cells)/maxrows;
            CelValues value = (CelValues) btn_grid[y_ofset + row][x_ofset + col].getTag();

            Button button = btn_grid[y_ofset + row][x_ofset + col];
            value.value=5;
            button.setText(value.value + "");
        }
    }

    /**
     * Starts the next level on a fresh board; from level 3 on it adds (level-2)/5 + 1 sub-grids,
     * capped at 5. Levels 3 to 6 give 1, level 7 gives 2, and levels 22 and up give 5, while
     * levels 1 and 2 stay a single grid.
     */
    public void updateLavel() {
        ++GameGridLevel;
        newGrid();
        if(GameGridLevel>2) {
            int grid_count = (GameGridLevel-2)/5;
            if(grid_count >4) grid_count=4;
            drawSubGridNew(grid_count + 1);
        }
    }

    OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener() {
        public boolean onSwipeTop(View view) {
            subtract(view, Direction.up);
            return true;
        }

        public boolean onSwipeRight(View view) {
            subtract(view,Direction.right);
            return true;
        }

        public boolean onSwipeLeft(View view) {
            subtract(view,Direction.left);
            return true;
        }

        public boolean onSwipeBottom(View view) {
            subtract(view, Direction.down);
            return true;


        }
    };

    /**
     * Swiping a cell onto its neighbour in that direction replaces the cell's value with the
     * difference: 7 onto 3 gives 4, and 4 onto 3 gives 1, which scores. A swipe off the board's
     * edge is ignored.
     */
    public void subtract(View view, Direction direction) {
        int index = gl_game_main.indexOfChild(view);
        CelValues firstvalue = (CelValues) view.getTag();
        CelValues secondvalue=null;
        switch(direction)
        {
            case  left:
                if(index%cols!=0)
                    secondvalue = (CelValues)gl_game_main.getChildAt(index-1).getTag();
                else
                    return;
                break;
            case right:
                if(index%cols!=cols-1)
                    secondvalue = (CelValues)gl_game_main.getChildAt(index+1).getTag();
                else
                    return;
                break;
            case up:
                if(index>=cols)
                    secondvalue = (CelValues)gl_game_main.getChildAt(index-cols).getTag();
                else
                    return;
                break;
            case down:
                if(index<(rows-1)*cols)
                    secondvalue = (CelValues)gl_game_main.getChildAt(cols + index).getTag();
                else
                    return;
                break;
        }

        // Cells with different colour indexes never interact, so sub-grid borders block swipes
        // silently.
        if(firstvalue.color != secondvalue.color) return;

        if(firstvalue.value >1 && firstvalue.value > secondvalue.value) {
            playSwipeSound();
            int result=firstvalue.value - secondvalue.value;
            firstvalue.value =result ;
            Button temp=(Button)view;
            temp.setText(firstvalue.value+"");
            if(result==1) makeOnes(1);
        }
        else if(firstvalue.value <= secondvalue.value)
        {
            // Values never drop below 1, so swiping a 1, or any cell onto an equal or larger one,
            // lands here.
            view.startAnimation(shake);
            playErrorSound();
            // check for lives
            if(App.settings.lives>0)
            {

                // A spare life absorbs the mistake; only with none left does the host hear of an
                // invalid move.
                --App.settings.lives;
                gameGridEventListenar.onSettingUpdate();
                return ;
            }
            gameGridEventListenar.onInvalidMove();
        }
    }

    public abstract class DoubleClickListener implements View.OnClickListener {

        private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds

        long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            // Two clicks under 300 ms apart make a double click, and the time is updated on every
            // click, so a fast triple tap fires the double click twice.
            if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA){
                onDoubleClick(v);
            } else {
                onSingleClick(v);
            }
            lastClickTime = clickTime;
        }

        public abstract void onSingleClick(View v);
        public abstract void onDoubleClick(View v);
    }

    /**
     * Reports count as the score gained, then scans the whole board and reports a win when every
     * cell is 1.
     */
    private void makeOnes(int count)
    {
        gameGridEventListenar.onScore(count);
        if (isAllOne()) {
            gameGridEventListenar.onWin();
        }

    }

    /**
     * Plays only when App.GameVolume is false; a clip already playing is rewound to the start
     * instead of started again.
     */
    private void playSwipeSound()
    {
        if (!App.GameVolume)
        {
            if (swip.isPlaying())
                swip.seekTo(0);
            else
                swip.start();
        }
    }

    /**
     * Same mute and rewind handling as playSwipeSound, for the error clip.
     */
    private void playErrorSound()
    {
        if (!App.GameVolume)
        {
            if (error.isPlaying())
                error.seekTo(0);
            else
                error.start();
        }
    }

    /**
     * Same mute and rewind handling as playSwipeSound, for the long-press clip.
     */
    private void playLonTabSound()
    {
        if (!App.GameVolume)
        {
            if (long_tab.isPlaying())
                long_tab.seekTo(0);
            else
                long_tab.start();
        }
    }

}
