/*
 * Sends a click on the settings screen's navigation control to the same onBackKey handler that the
 * fragment uses.
 */
package app.onboarding;

import android.view.View;

public class NavigationClickListener implements View.OnClickListener {
    public final StartUpSettingsFragment fragment;

    public NavigationClickListener(StartUpSettingsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        StartUpSettingsFragment.onBackKey(fragment);
    }
}
