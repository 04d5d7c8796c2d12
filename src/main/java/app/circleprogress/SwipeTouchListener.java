package app.circleprogress;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Class provide swipe gesture on custom view.
 *
 */

public class SwipeTouchListener implements View.OnTouchListener {

    /**
     * Every touch event is passed to this detector, which turns flings into swipe callbacks.
     */
    private final GestureDetector gestureDetector;

    /**
     * Constructor.
     * @param context   context application.
     */
    public SwipeTouchListener (Context context){
        gestureDetector = new GestureDetector(context, new SwipeGestureDetector());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Class provide capture screen action and recognize swipe to up / right / down / left.
     */
    private final class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener{

        /**
         * Returning true on down is needed, or the detector never reports the later fling.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                // Positive diffY means the finger moved down the screen, since y grows downward.
                float diffY = event2.getY() - event1.getY();
                float diffX = event2.getX() - event1.getX();
                // a swipe needs more than 100 of travel and more than 100 of velocity
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100.0F && Math.abs(velocityY) > 100.0F) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True only when a swipe callback ran, so unrecognised flings are left to other
            // handlers.
            return result;
        }

    }

    /**
     * Subclasses override this to act on a swipe right.
     */
    public void onSwipeRight() {
        // Throws NullPointerException unless a subclass overrides it, so every subclass must
        // override all four swipe methods.
        throw null;
    }

    /**
     * Subclasses override this to act on a swipe left.
     */
    public void onSwipeLeft() {
        throw null;
    }

    /**
     * Subclasses override this to act on a swipe up.
     */
    public void onSwipeUp() {
        throw null;
    }

    /**
     * Subclasses override this to act on a swipe down.
     */
    public void onSwipeDown() {
        throw null;
    }

}
