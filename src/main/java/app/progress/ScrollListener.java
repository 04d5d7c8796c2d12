/*
 * Copies the nested scroll offset into the dashboard's action bar size field, which tab expansion
 * later reads.
 */
package app.progress;

import androidx.core.widget.NestedScrollView;

public class ScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final DashboardManager owner;

    public ScrollListener(DashboardManager owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // A jump to 0 from beyond 300 keeps the old value: scrolling from 450 to 0 leaves it
        // unchanged, while 200 to 0 stores 0.
        DashboardManager.setActionBarSize(owner, (scrollY != 0 || oldScrollY <= 300) ? scrollY : DashboardManager.getActionBarSize(owner));
    }
}
