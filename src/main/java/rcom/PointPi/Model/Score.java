package rcom.PointPi.Model;

import java.util.Date;

/**
 * One finished game: its score, when it ended and the file name of its board snapshot.
 */
public class Score {
    public int score;
    public Date date;
    public String scorefile;
}
