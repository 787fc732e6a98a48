package rcom.PointPi.Model;

/**
 * The player's stock of power-ups and whether ads are shown.
 */
public class Settings {
    public int lives;
    public int timer;
    public int long_tab;
    public int extra_double_tab;
    public boolean ad;
}
