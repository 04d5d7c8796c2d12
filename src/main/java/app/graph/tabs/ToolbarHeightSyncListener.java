/*
 * GraphAppsFragment attaches this listener to the toolbar's first child, and it acts only on the
 * first layout pass after registration.
 */
package app.graph.tabs;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.norvotix.widgets.CustomToolbar;

// Sets the toolbar's height to the measured height of the anchor view once it has been laid out.
public class ToolbarHeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CustomToolbar toolbar;
    public final View anchorView;
    public final GraphAppsFragment fragment;

    public ToolbarHeightSyncListener(GraphAppsFragment fragment, View anchorView, CustomToolbar toolbar) {
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.toolbar = toolbar;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering before resizing makes this one-shot; setLayoutParams requests a new
        // layout, which would otherwise call this method again.
        anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // The cast assumes the toolbar's parent is a LinearLayout; under any other parent it
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        params.height = anchorView.getMeasuredHeight();
        toolbar.setLayoutParams(params);
    }
}
