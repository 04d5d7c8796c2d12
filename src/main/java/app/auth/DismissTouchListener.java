/*
 * Both the activity and the layout are fixed at construction, and each tap acts on that same
 * layout.
 */
package app.auth;

import android.view.View;
import android.widget.RelativeLayout;

import com.norvotix.activities.MainActivity;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

/**
 * Tap callback that stores the current time and hides the given layout.
 */
public class DismissTouchListener implements TouchFeedbackListener.OnTapListener {
    public final MainActivity activity;
    public final RelativeLayout layout;

    public DismissTouchListener(MainActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onTap(View v) {
        // The stored time comes from AppUtils.getServerTime, not the device clock, and it is
        // written before the layout is hidden.
        PreferenceStore.setInfoToolbarTimestamp(activity, AppUtils.getServerTime());
        layout.setVisibility(View.GONE);
        return false;
    }
}
