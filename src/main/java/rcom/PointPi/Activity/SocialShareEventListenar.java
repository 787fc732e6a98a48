/*
 * Callback pair a sharing flow reports through: success, or failure with a retry count.
 */
package rcom.PointPi.Activity;

public interface SocialShareEventListenar {
    public void onShareSucess();
    public void onShareFaild(int no_of_retry);
}
