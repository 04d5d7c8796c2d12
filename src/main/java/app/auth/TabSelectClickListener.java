/*
 * Tap handler that sends every tap, whatever the view, to showTab(1) on the activity given at
 * construction, returning false.
 */
package app.auth;

import android.view.View;

import com.norvotix.activities.MainActivity;

import app.util.TouchFeedbackListener;

/**
 * Tap callback that shows tab 1.
 */
public class TabSelectClickListener implements TouchFeedbackListener.OnTapListener {
    public final MainActivity activity;

    public TabSelectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTap(View v) {
        activity.showTab(1);
        return false;
    }
}
