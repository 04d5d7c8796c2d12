package app.report;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fills the gap left by a removed row while the item animator runs, drawing with a fully
 * transparent colour.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private boolean initialized;
    private Drawable divider;
    private final DashboardMenuFragment dashboard;

    DividerDecoration(DashboardMenuFragment dashboard) {
        this.dashboard = dashboard;
    }

    private void initDivider() {
        divider = new ColorDrawable(0);
        initialized = true;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!initialized)
            initDivider();

        // Draws only during item animations; at rest there is no gap to fill.
        if (parent.getLayoutManager() != null && parent.getItemAnimator() != null && parent.getItemAnimator().isRunning()) {
            int left = 0;

            int top;
            int bottom;

            int right = parent.getWidth();

            // the running animations
            int count = parent.getLayoutManager().getChildCount();
            View lastViewComingDown = null;
            View firstViewComingUp = null;

            // this is brittle, but basically, find the first view that
            // is animating up and the first view that is animating down
            for (int i = 0; i < count; i++) {
                View child = parent.getLayoutManager().getChildAt(i);
                if (child != null) {
                    // Negative translation means the view is drawn above its final spot. The last
                    // such view bounds the gap from above, and the first view with positive
                    // translation bounds it from below.
                    if (child.getTranslationY() < 0) {
                        // view is coming down
                        lastViewComingDown = child;
                    } else if (child.getTranslationY() > 0) {
                        // view is coming up
                        if (firstViewComingUp == null)
                            firstViewComingUp = child;
                    }
                }

            }

            if (lastViewComingDown != null && firstViewComingUp != null) {
                // views are coming down AND going up to fill the void
                top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
            } else if (lastViewComingDown != null) {
                // views are going down to fill the void
                top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                bottom = lastViewComingDown.getBottom();
            } else if (firstViewComingUp != null) {
                // views are coming up to fill the void
                top = firstViewComingUp.getTop();
                bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
            } else {
                top = 0;
                bottom = 0;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        super.onDraw(c, parent, state);
    }
}
