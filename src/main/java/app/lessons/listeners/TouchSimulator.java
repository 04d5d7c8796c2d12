/*
 * A Runnable that fakes a tap on a view by dispatching a DOWN event and then an UP event at (10,
 * 10) with no meta state.
 */
package app.lessons.listeners;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class TouchSimulator implements Runnable {
    public final DashboardLearnFragment owner;
    public final View view;
    public TouchSimulator(DashboardLearnFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    @Override
    public void run() {
        // DOWN has to come before UP: standard View touch handling treats an UP as a click only
        // after a DOWN on the same view. For a plain view the coordinates are in the view's own
        // space, so the tap lands near its top-left corner.
        view.dispatchTouchEvent(
                MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN,
                        10f,
                        10f,
                        0
                )
        );
        view.dispatchTouchEvent(
                MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP,
                        10f,
                        10f,
                        0
                )
        );
    }
}
