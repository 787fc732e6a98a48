/*
 * Plain data holder for one purchase row: an int image value, a label, a price string and a
 * PurchaseActivity.Mode, all set by the constructor.
 */
package rcom.PointPi.Activity;

public class Cell_Setting2 {
    public int image;
    public String lable;
    public String price;
    public PurchaseActivity.Mode mode;

    public Cell_Setting2(int image, String lable, String price, PurchaseActivity.Mode mode) {
        this.image = image;
        this.lable = lable;
        this.price = price;
        this.mode = mode;
    }
}
