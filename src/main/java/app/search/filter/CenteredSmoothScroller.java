/*
 * Smooth scroller for the phrase search list that moves more slowly than the default and ends with
 * the target item at the top edge.
 */
package app.search.filter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenteredSmoothScroller extends LinearSmoothScroller
{
    public final SearchPhraseFragment owner;

    public CenteredSmoothScroller(SearchPhraseFragment context, Context ctx)
    {
        super(ctx);

        this.owner = context;
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
    {
        // The result is milliseconds per pixel. At 440 dpi, 55 / 440 = 0.125 ms, so a 1000 px
        // scroll takes about 125 ms.
        return 55f / displayMetrics.densityDpi;
    }

    @Override
    public int getVerticalSnapPreference()
    {
        // The target item's top is aligned with the list's top, whichever direction the scroll
        // runs.
        return SNAP_TO_START;
    }
}
