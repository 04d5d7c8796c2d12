/*
 * A RecyclerView smooth scroller whose pace comes from the static scroll speed of
 * SpeedyHorizontalLinearLayoutManager; the scroll direction comes unchanged from
 * LinearSmoothScroller.
 */
package app.levels.tabs;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.norvotix.widgets.SpeedyHorizontalLinearLayoutManager;

public class SpeedyScroller extends LinearSmoothScroller {

    public final SpeedyHorizontalLinearLayoutManager layoutManager;

    public SpeedyScroller(SpeedyHorizontalLinearLayoutManager layoutManager, Context context) {
        super (context);
        this.layoutManager = layoutManager;
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // LinearSmoothScroller reads this as milliseconds per pixel, so dividing by densityDpi
        // gives denser screens less time per pixel.
        return (SpeedyHorizontalLinearLayoutManager.getScrollSpeed() / displayMetrics.densityDpi);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition (targetPosition);
    }
}
