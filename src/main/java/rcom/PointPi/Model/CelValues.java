package rcom.PointPi.Model;

/**
 * Tag of one board cell: its number and the sub-grid it belongs to (0 is the main grid).
 */
public class CelValues {
    public int value;
    public int color;
}
