/*
 * Reacts to taps in the course settings list by the position value: most cases flip a 0/1 setting
 * in parentActivity.settings, store it through its setter and upload the new value with
 * UserDataSync under a short key. Some toggles also reset settings that exclude them, rebuild the
 * item list through callBuildMenuItems, or flag the dashboard for notification. Positions not
 * listed in the switch do nothing.
 */
package app.more.menu;

import android.view.View;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;

import app.dialog.InfoDialogs;
import app.store.adapter.MoreMenuAdapter;
import app.sync.UserDataSync;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class MoreMenuClickListener implements MoreMenuAdapter.OnItemClickListener {

    public final CoursesFragment parentActivity;

    public MoreMenuClickListener(CoursesFragment fragment) {
        parentActivity = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case 12:
                // Toggle pattern used throughout: 1 becomes 0 and any other value becomes 1, and
                // the upload reads the value back from settings after the set.
                parentActivity.settings.setLanguage(CoursesFragment.getHostContext(parentActivity), parentActivity.settings.getLanguage() == 1 ? 0 : 1);
                new UserDataSync().uploadSettingValue(CoursesFragment.getHostContext(parentActivity), "la", parentActivity.settings.getLanguage());
                break;
            case 13:
                parentActivity.settings.setKeyboard(CoursesFragment.getHostContext(parentActivity), parentActivity.settings.getKeyboard() == 1 ? 0 : 1);
                new UserDataSync().uploadSettingValue(CoursesFragment.getHostContext(parentActivity), "kb", parentActivity.settings.getKeyboard());

                // Rebuild the list items
                CoursesFragment.getItems(parentActivity).clear();
                // Clearing and refilling the same list object keeps anything holding that list
                // pointed at the new items.
                CoursesFragment.getItems(parentActivity).addAll(CoursesFragment.callBuildMenuItems(parentActivity, CoursesFragment.getHostContext(parentActivity)));

                break;
            case 26:
                // Invert the flag locally and persist the choice
                parentActivity.settings.setSmoothing(CoursesFragment.getHostContext(parentActivity), parentActivity.settings.getSmoothing() == 1 ? 0 : 1);
                new UserDataSync().uploadSettingValue(CoursesFragment.getHostContext(parentActivity), "sm", parentActivity.settings.getSmoothing());

                // Turning this on switches the "js" option off
                if (parentActivity.settings.getSmoothing() == 1) {
                    // Smoothing and js exclude each other: turning smoothing on forces js to 0
                    // locally and uploads 0.
                    parentActivity.settings.setJavascript(CoursesFragment.getHostContext(parentActivity), 0);
                    new UserDataSync().uploadSettingValue(CoursesFragment.getHostContext(parentActivity), "js", 0);
                }
                break;
            case 21:

                // When isSimilarLanguage is true the toggle is refused: an info dialog is shown
                // and the break skips both the change and the dashboard flag.
                if (AppUtils.isSimilarLanguage(CoursesFragment.getHostContext(parentActivity))) {
                    new InfoDialogs().showInfoDialog(CoursesFragment.getHostContext(parentActivity), CoursesFragment.getHostContext(parentActivity).getString(R.string.dialog_courses_just_to_speak_available_title),
                            CoursesFragment.getHostContext(parentActivity).getString(R.string.dialog_courses_just_to_speak_available_message));
                    break;
                }
                parentActivity.settings.setJavascript(CoursesFragment.getHostContext(parentActivity), parentActivity.settings.getJavascript() == 1 ? 0 : 1);
                new UserDataSync().uploadSettingValue(CoursesFragment.getHostContext(parentActivity), "js", parentActivity.settings.getJavascript());
                // Example: js going from 0 to 1 sets tr and sm to 0 and uploads both; js going
                // from 1 to 0 leaves them unchanged.
                if (parentActivity.settings.getJavascript() == 1) {
                    // Turning this on switches the "tr" and "sm" options off
                    parentActivity.settings.setTransition(CoursesFragment.getHostContext(parentActivity), 0);
                    parentActivity.settings.setSmoothing(CoursesFragment.getHostContext(parentActivity), 0);
                    new UserDataSync().uploadSettingValue(CoursesFragment.getHostContext(parentActivity), "tr", 0);
                    new UserDataSync().uploadSettingValue(CoursesFragment.getHostContext(parentActivity), "sm", 0);
                }
                // Set after every js toggle, whichever direction it went.
                CoursesFragment.setShouldNotifyDashboard(parentActivity, true);
                break;
            case 19:
                // The courses panel opens only while js is 0; with js at 1 the tap is ignored.
                if (parentActivity.settings.getJavascript() == 0) {
                    // openFrom 2 opens the panel directly, and any other value posts a
                    // MoreMenuEventBus carrying this position for a subscriber to handle.
                    if (parentActivity.openFrom == 2) {
                        CoursesFragment.callShowCoursesPanel(parentActivity);
                    } else {
                        EventBus.getDefault().post(new MoreMenuEventBus(parentActivity.sessionId, position, 1));
                    }
                }
                break;
            case 29:
                // As with case 13, the filter changes which items get built, so the list is
                // rebuilt after the upload.
                parentActivity.settings.setFilter(CoursesFragment.getHostContext(parentActivity), parentActivity.settings.getFilter() == 1 ? 0 : 1);
                new UserDataSync().uploadSettingValue(CoursesFragment.getHostContext(parentActivity), "sf", parentActivity.settings.getFilter());
                CoursesFragment.getItems(parentActivity).clear();
                CoursesFragment.getItems(parentActivity).addAll(CoursesFragment.callBuildMenuItems(parentActivity, CoursesFragment.getHostContext(parentActivity)));
                break;
        }
    }
}
