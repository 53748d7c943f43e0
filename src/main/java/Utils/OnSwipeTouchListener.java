package Utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeRight or onSwipeLeft when a touch moves sideways further than it moves up or down
 * and at least SWIPE_DISTANCE_DP. Callers override the two.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE_DP = 50;
    private final float mSwipeDistance;
    private float mStartX, mStartY;

    public OnSwipeTouchListener(Context context) {
        // Converts dp to pixels, so the distance looks the same on every screen: 50 dp at density
        // 2.0 is 100 px.
        mSwipeDistance = SWIPE_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // taken, so the rest of the gesture comes here too
                mStartX = event.getX();
                mStartY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mStartX;
                float dy = event.getY() - mStartY;
                // The strict comparison means an exactly diagonal move is no swipe; a move of
                // exactly mSwipeDistance does count.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) >= mSwipeDistance) {
                    if (dx > 0)
                        onSwipeRight();
                    else
                        onSwipeLeft();
                }
                return true;
            default:
                // Moves and cancels are taken as well, so the view gets no other touch handling.
                return true;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
