/*
 * This listener keeps PerformanceFragment's locked container positioned while the scroll view
 * moves, unless the fragment reports it as locked. On each scroll it takes the second coordinate
 * that AppUtils.getViewOffset gives for the recycler's second child. It subtracts the fixed offset
 * and moves the container there at once.
 */
package app.stats.performance;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.util.AppUtils;

public class ScrollVisibilityListener implements NestedScrollView.OnScrollChangeListener {
    public final PerformanceFragment host;
    public final int offset;

    public ScrollVisibilityListener(PerformanceFragment host, int offset) {
        this.host = host;
        this.offset = offset;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View childAt = PerformanceFragment.getRecyclerView(host).getChildAt(1);
        // The value stays 0 when the recycler has no child at index 1, and 0 skips the move below.
        int childOffset = 0;
        if (childAt != null) {
            childOffset = AppUtils.getViewOffset(host.getActivity(), childAt)[1] - offset;
        }
        if (!PerformanceFragment.isLocked(host) && PerformanceFragment.getLockedContainer(host).getVisibility() != View.VISIBLE) {
            PerformanceFragment.getLockedContainer(host).setVisibility(View.VISIBLE);
        }
        if (!PerformanceFragment.isLocked(host) && childOffset > 0) {
            PerformanceFragment.getLockedContainer(host).animate().y((float) childOffset).setDuration(0).start();
        }
    }
}
