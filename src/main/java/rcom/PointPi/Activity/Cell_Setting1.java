/*
 * Plain data holder pairing an int image value with a label string.
 */
package rcom.PointPi.Activity;

public class Cell_Setting1 {
    public int image;
    public String lable;

    public Cell_Setting1(int image, String lable) {
        this.image = image;
        this.lable = lable;
    }
}
