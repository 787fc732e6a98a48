/*
 * Callbacks through which the grid reports wins, scores, setting changes, invalid moves and
 * double-tap counts to its host.
 */
package rcom.PointPi.Activity;

public interface GameGridEventListenar {
    public void onWin();
    public void onScore(int score);
    public void onSettingUpdate();
    public void onInvalidMove();
    public void onDoubleTabUpdate(int no_of_doubleTab);
    public void onDoubleTabSet(int no_of_doubleTab);
    public void onDoubleTabExtra();
}
