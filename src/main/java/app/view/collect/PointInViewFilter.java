/*
 * Keeps a view when the stored touch point lies within its on-screen bounds, which are taken from
 * getLocationOnScreen plus the view's width and height.
 */
package app.view.collect;

import android.view.View;

import io.reactivex.functions.Predicate;

/**
 * A predicate that keeps the views that contain the touch point drawn inside their boundaries.
 */
public final class PointInViewFilter implements Predicate<View> {

    public final float touchX;
    public final float touchY;

    public PointInViewFilter(float touchX, float touchY) {
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public boolean test(View view) {
        int[] viewCoordinates = new int[2];
        view.getLocationOnScreen(viewCoordinates);

        int startX = viewCoordinates[0];
        int startY = viewCoordinates[1];
        int endX = viewCoordinates[0] + view.getWidth();
        int endY = viewCoordinates[1] + view.getHeight();

        // Left and top edges are inclusive and right and bottom edges exclusive. For example, a
        // view at x 100 with width 50 matches touchX 100 but not touchX 150.
        return touchX >= startX && touchX < endX && touchY >= startY && touchY < endY;
    }
}
