package app.view.collect;

import android.view.View;

import io.reactivex.Maybe;

/**
 * Finds views by hit
 * A ViewHiTester receives X and Y coordinates, treats them as touch points.
 */
public interface ViewHitTester {

    /**
     * Finds the view that is at the given X and Y coordinates
     *
     * @param touchX The touch X coordinate
     * @param touchY The touch Y coordinate
     * @return A stream that emits the hit view when subscribed
     */
    Maybe<View> hitTest(float touchX, float touchY);
}
