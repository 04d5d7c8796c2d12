/*
 * Tap handler doing the same two steps as DismissTouchListener, then switching to tab 1.
 */
package app.auth;

import android.view.View;
import android.widget.RelativeLayout;

import com.norvotix.activities.MainActivity;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

/**
 * Tap callback that stores the current time, hides the given layout and shows tab 1.
 */
public class TabSwitchTouchListener implements TouchFeedbackListener.OnTapListener {
    public final MainActivity activity;
    public final RelativeLayout layout;

    public TabSwitchTouchListener(MainActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onTap(View v) {
        // Server time is saved first, then the layout is hidden, and the tab switch comes last.
        PreferenceStore.setInfoToolbarTimestamp(activity, AppUtils.getServerTime());
        layout.setVisibility(View.GONE);
        activity.showTab(1);
        return false;
    }
}
