/*
 * Smooth scroller that moves slower than LinearSmoothScroller's default speed and aligns the
 * target item with the start of the list.
 */
package app.search.filter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Slow and smooth scroll that snaps the target to the start.
 */
public class SlowSmoothScroller extends LinearSmoothScroller {

    public final SearchWordFragment owner;

    public SlowSmoothScroller(SearchWordFragment owner, Context context) {
        super(context);

        this.owner = owner;
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: at 440 dpi this is 55 / 440 = 0.125, so 800 pixels take about
        // 100 ms.
        return (float) 55 / (float) displayMetrics.densityDpi;
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
