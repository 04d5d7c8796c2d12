/*
 * This deferred step for PerformanceFragment may first pin a RelativeLayout to its measured
 * height. It then scrolls the fragment's scroll view and clears the fragment's sticky flag.
 */
package app.stats.performance;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutHeightRunnable implements Runnable {
    public final boolean wrapContent;
    public final PerformanceFragment host;
    public final RelativeLayout layout;

    public LayoutHeightRunnable(PerformanceFragment host, boolean wrapContent, RelativeLayout layout) {
        this.host = host;
        this.wrapContent = wrapContent;
        this.layout = layout;
    }

    @Override
    public void run() {
        if (wrapContent) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = layout.getHeight();
            layout.setLayoutParams(layoutParams);
        }
        // With the sticky flag set, the view scrolls smoothly to the layout's top coordinate.
        // Otherwise 33, which is View.FOCUS_UP, jumps straight to the top.
        if (PerformanceFragment.isStickyHandled(host)) {
            PerformanceFragment.getScrollView(host).smoothScrollTo(0, layout.getTop());
        } else {
            PerformanceFragment.getScrollView(host).fullScroll(33);
        }
        PerformanceFragment.setStickyHandled(host, false);
    }
}
