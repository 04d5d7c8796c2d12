/*
 * After the next global layout pass, this listener sets a RelativeLayout's height once, either to
 * wrap-content (-2) or to the pixel height it was just measured at.
 */
package app.stats.performance;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final boolean wrapContent;
    public final PerformanceFragment host;
    public final RelativeLayout layout;

    public LayoutHeightListener(PerformanceFragment host, RelativeLayout layout, boolean wrapContent) {
        this.host = host;
        this.layout = layout;
        this.wrapContent = wrapContent;
    }

    @Override
    public void onGlobalLayout() {
        // The listener unregisters first so it runs only once; setLayoutParams below starts
        // another layout pass that would otherwise call it again.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        if (wrapContent) {
            layoutParams.height = -2;
        } else {
            layoutParams.height = layout.getHeight();
        }
        layout.setLayoutParams(layoutParams);
    }
}
