/*
 * Click handler that sends every click, whatever the view, to clearSearchText on the activity
 * given at construction.
 */
package app.auth;

import android.view.View;

import com.norvotix.activities.MainActivity;

/**
 * Click listener that clears the current search text.
 */
public class MainActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSearchText();
    }
}
