/*
 * When the language course selection changes, sets the startup settings screen's next-button text
 * and title to their settings strings.
 */
package app.onboarding;

import com.norvotix.R;

import app.language.select.LanguageCourseAdapter;

public class SettingsTextUpdater implements LanguageCourseAdapter.SelectionCallback {
    public final StartUpSettingsFragment fragment;

    public SettingsTextUpdater(StartUpSettingsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onSelectionChanged()
    {
        // A null next-text view skips both updates, even when the title view exists; the title is
        // changed only after the next text has been set.
        if(StartUpSettingsFragment.getNextText(fragment) != null){
            StartUpSettingsFragment.getNextText(fragment).setText(fragment.getResources().getString(R.string.first_screen_settings_next));
            if(StartUpSettingsFragment.getTitleText(fragment) != null) {
                StartUpSettingsFragment.getTitleText(fragment).setText(fragment.getResources().getString(R.string.first_screen_settings_title_1));
            }
        }
    }
}
