package rcom.PointPi.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a swipe from a tap by how far the finger moved between down and up. A swipe calls the
 * matching onSwipe method on the touched view; taps, double taps and long presses are left to the
 * view's own click and long-click listeners.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    static final int SWIPE_DISTANCE_DP = 20;

    float downX, downY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            float minDistance = SWIPE_DISTANCE_DP * view.getResources().getDisplayMetrics().density;
            if (Math.max(Math.abs(dx), Math.abs(dy)) < minDistance) {
                return false;
            }
            // A swipe is no click: the view is told the gesture was cancelled.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            view.onTouchEvent(cancel);
            cancel.recycle();
            if (Math.abs(dx) > Math.abs(dy)) {
                return dx > 0 ? onSwipeRight(view) : onSwipeLeft(view);
            }
            return dy > 0 ? onSwipeBottom(view) : onSwipeTop(view);
        }
        return false;
    }

    public boolean onSwipeLeft(View view) {
        return false;
    }

    public boolean onSwipeRight(View view) {
        return false;
    }

    public boolean onSwipeTop(View view) {
        return false;
    }

    public boolean onSwipeBottom(View view) {
        return false;
    }
}
