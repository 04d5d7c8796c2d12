/*
 * Keeps the settings screen's expandable layout in step with the language adapter's selection
 * state: true expands the layout and false collapses it.
 */
package app.onboarding;

import app.language.select.LanguageCourseAdapter;

public class ToggleListener implements LanguageCourseAdapter.SelectionStateListener {

    public final StartUpSettingsFragment fragment;

    public ToggleListener(StartUpSettingsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onSelectionStateChanged(boolean selectionState) {
        if(selectionState) {
            // The isExpanded checks turn repeated notifications with the same state into no-ops,
            // instead of restarting the expand or collapse.
            if(!StartUpSettingsFragment.getExpandableLayout(fragment).isExpanded()) {
                StartUpSettingsFragment.getExpandableLayout(fragment).expand();
            }
        } else {
            if(StartUpSettingsFragment.getExpandableLayout(fragment).isExpanded()) {
                StartUpSettingsFragment.getExpandableLayout(fragment).collapse();
            }
        }
    }
}
