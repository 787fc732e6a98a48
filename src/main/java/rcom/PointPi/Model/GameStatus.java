package rcom.PointPi.Model;

/**
 * Progress of the running game, saved when the play screen is left.
 */
public class GameStatus {
    public boolean isPaused;
    public boolean isGameOver;
    public int currentscore;
    public long time_remaining;
}
