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
                // Each toggle flips between 0 and 1, then saves the new value under its short key.
                parentActivity.settings.setLanguageAudio(CoursesFragment.readContext(parentActivity), parentActivity.settings.getLanguageAudio() == 1 ? 0 : 1);
                new UserDataSync().saveSetting(CoursesFragment.readContext(parentActivity), "la", parentActivity.settings.getLanguageAudio());
                break;
            case 13:
                parentActivity.settings.setKeyboard(CoursesFragment.readContext(parentActivity), parentActivity.settings.getKeyboard() == 1 ? 0 : 1);
                new UserDataSync().saveSetting(CoursesFragment.readContext(parentActivity), "kb", parentActivity.settings.getKeyboard());

                // Rebuild the list items
                CoursesFragment.readItems(parentActivity).clear();
                CoursesFragment.readItems(parentActivity).addAll(CoursesFragment.buildItemsFor(parentActivity, CoursesFragment.readContext(parentActivity)));

                break;
            case 26:
                // Invert the flag locally and persist the choice
                parentActivity.settings.setShuffle(CoursesFragment.readContext(parentActivity), parentActivity.settings.getShuffle() == 1 ? 0 : 1);
                new UserDataSync().saveSetting(CoursesFragment.readContext(parentActivity), "sm", parentActivity.settings.getShuffle());

                // Turning this on switches the "js" option off
                if (parentActivity.settings.getShuffle() == 1) {
                    parentActivity.settings.setJustSpeak(CoursesFragment.readContext(parentActivity), 0);
                    new UserDataSync().saveSetting(CoursesFragment.readContext(parentActivity), "js", 0);
                }
                break;
            case 21:

                // For a similar language only an info dialog is shown and the setting is left
                // unchanged.
                if (AppUtils.isSimilarLanguage(CoursesFragment.readContext(parentActivity))) {
                    new InfoDialogs().showInfoDialog(CoursesFragment.readContext(parentActivity), CoursesFragment.readContext(parentActivity).getString(R.string.dialog_courses_just_to_speak_available_title),
                            CoursesFragment.readContext(parentActivity).getString(R.string.dialog_courses_just_to_speak_available_message));
                    break;
                }
                parentActivity.settings.setJustSpeak(CoursesFragment.readContext(parentActivity), parentActivity.settings.getJustSpeak() == 1 ? 0 : 1);
                new UserDataSync().saveSetting(CoursesFragment.readContext(parentActivity), "js", parentActivity.settings.getJustSpeak());
                // Turning "js" on also saves "tr" and "sm" as 0.
                if (parentActivity.settings.getJustSpeak() == 1) {
                    // Turning this on switches the "tr" and "sm" options off
                    parentActivity.settings.setTranslation(CoursesFragment.readContext(parentActivity), 0);
                    parentActivity.settings.setShuffle(CoursesFragment.readContext(parentActivity), 0);
                    new UserDataSync().saveSetting(CoursesFragment.readContext(parentActivity), "tr", 0);
                    new UserDataSync().saveSetting(CoursesFragment.readContext(parentActivity), "sm", 0);
                }
                // Set even when "js" is turned off.
                CoursesFragment.setShouldNotifyDashboard(parentActivity, true);
                break;
            case 19:
                // Opening the panel is blocked while "js" is on; openFrom 2 opens it directly,
                // other values post an event.
                if (parentActivity.settings.getJustSpeak() == 0) {
                    if (parentActivity.openFrom == 2) {
                        CoursesFragment.callShowCoursesPanel(parentActivity);
                    } else {
                        EventBus.getDefault().post(new MoreMenuEventBus(parentActivity.sessionId, position, 1));
                    }
                }
                break;
            case 29:
                parentActivity.settings.setSaveLater(CoursesFragment.readContext(parentActivity), parentActivity.settings.getSaveLater() == 1 ? 0 : 1);
                new UserDataSync().saveSetting(CoursesFragment.readContext(parentActivity), "sf", parentActivity.settings.getSaveLater());
                // The list data is replaced here without notifying the adapter in this listener.
                CoursesFragment.readItems(parentActivity).clear();
                CoursesFragment.readItems(parentActivity).addAll(CoursesFragment.buildItemsFor(parentActivity, CoursesFragment.readContext(parentActivity)));
                break;
        }
    }
}
