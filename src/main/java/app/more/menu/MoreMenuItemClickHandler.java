/*
 * Dispatches taps on more-menu rows by item key. Toggle keys 10, 22, 27 and 24 flip a stored
 * setting, then rebuild the fragment's item list in place so each switch row shows the new value;
 * keys 10 and 22 also upload the new value. Keys 14, 17 and 20 open dialogs whose listener classes
 * call back into the fragment through its static access methods, and any other key is handed off
 * over the event bus. The fragment's promoPending flag, shared with ResetFlagRunnable, keeps the
 * promo-code dialog from opening twice in quick succession.
 */
package app.more.menu;

import android.os.Handler;
import android.view.View;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;

import app.store.adapter.MoreMenuAdapter;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;
import app.dialog.PromoCodeDialog;
import app.sync.UserDataSync;

import org.greenrobot.eventbus.EventBus;

public class MoreMenuItemClickHandler implements MoreMenuAdapter.OnItemClickListener {
    public final MoreMenuParentFragment fragment;

    public MoreMenuItemClickHandler(MoreMenuParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int itemKey) {

        // itemKey is the first argument of each LessonInfo built in setupItems, so a new row needs
        // a matching case here or it falls through to default.
        switch (itemKey) {
            case 14: {
                MessageDialog dialog = new MessageDialog(MoreMenuParentFragment.accessContext(fragment));
                dialog.showDialog(MoreMenuParentFragment.accessContext(fragment).getResources().getString(R.string.tutorial_reset_title), MoreMenuParentFragment.accessContext(fragment).getResources().getString(R.string.tutorial_reset_message), MoreMenuParentFragment.accessContext(fragment).getResources().getString(R.string.button_no), MoreMenuParentFragment.accessContext(fragment).getResources().getString(R.string.button_yes), true);
                // The listener is attached after showDialog; ResetTutorialListener runs the
                // tutorial reset from its onNegative callback.
                dialog.setListeners(new ResetTutorialListener(this));
                break;
            }
            case 10: {
                // Any value other than 1 becomes 1, and 1 becomes 0: 0 gives 1, 1 gives 0, 2 gives
                // 1.
                fragment.settings.setChapter(MoreMenuParentFragment.accessContext(fragment), fragment.settings.getChapter() == 1 ? 0 : 1);
                UserDataSync sync = new UserDataSync();
                // The value is read back after the write, so the upload carries the new state,
                // sent as a float under key "ch".
                sync.uploadSettingValue(MoreMenuParentFragment.accessContext(fragment), "ch", (float) fragment.settings.getChapter());
                // The same list object, the one handed to the adapter, is cleared and refilled
                // rather than replaced.
                MoreMenuParentFragment.accessItems(fragment).clear();
                MoreMenuParentFragment.accessItems(fragment).addAll(MoreMenuParentFragment.accessSetupItems(fragment, MoreMenuParentFragment.accessContext(fragment)));
                break;
            }
            case 22: {
                fragment.settings.setPadding(MoreMenuParentFragment.accessContext(fragment), fragment.settings.getPadding() == 1 ? 0 : 1);
                UserDataSync sync = new UserDataSync();
                // Same flip as key 10, uploaded under key "dp".
                sync.uploadSettingValue(MoreMenuParentFragment.accessContext(fragment), "dp", (float) fragment.settings.getPadding());
                MoreMenuParentFragment.accessItems(fragment).clear();
                MoreMenuParentFragment.accessItems(fragment).addAll(MoreMenuParentFragment.accessSetupItems(fragment, MoreMenuParentFragment.accessContext(fragment)));
                break;
            }
            case 17: {

                // A status of 0 shows the connection dialog and returns straight out of
                // onItemClick, skipping the break.
                if (AppUtils.getConnectionStatus(MoreMenuParentFragment.accessContext(fragment)) == 0) {
                    InfoDialogs infoDialogs = new InfoDialogs();
                    infoDialogs.showInfoDialog(MoreMenuParentFragment.accessContext(fragment), MoreMenuParentFragment.accessContext(fragment).getString(R.string.internet_connection_title), MoreMenuParentFragment.accessContext(fragment).getString(R.string.internet_connection_message));
                    return;
                }

                boolean isReady = AppUtils.isHostActivityReady(MoreMenuParentFragment.accessContext(fragment));
                if (isReady) {
                    // A second tap while the flag is set does nothing; ResetFlagRunnable clears it
                    // 500 ms later, so two taps 200 ms apart open one dialog.
                    if (!MoreMenuParentFragment.accessPromoPending(fragment)) {
                        MoreMenuParentFragment.accessSetPromoPending(fragment, true);

                        final PromoCodeDialog promoCodeDialog = new PromoCodeDialog(MoreMenuParentFragment.accessContext(fragment));
                        promoCodeDialog.show();

                        // Handler() binds to the calling thread's looper, here the thread that
                        // delivered the click.
                        new Handler().postDelayed(new ResetFlagRunnable(this), 500);
                    }

                } else {
                    // Shown when the host activity is not ready; its choices go to
                    // RegisterPromptListener.
                    MessageDialog dialog = new MessageDialog(MoreMenuParentFragment.accessContext(fragment));
                    dialog.showDialog(fragment.getResources().getString(R.string.dialog_register_to_use_promocde_title), fragment.getResources().getString(R.string.dialog_register_to_use_promocode_message), fragment.getResources().getString(R.string.dialog_register_to_buy_with_flowers_button_ok), fragment.getResources().getString(R.string.dialog_register_to_buy_with_flowers_button_cancel), false);
                    dialog.setListeners(new RegisterPromptListener(this));
                }
                break;
            }
            case 27:
                // Same 1/0 flip as key 10, but the sound value is only stored locally, not
                // uploaded.
                fragment.settings.setSound(MoreMenuParentFragment.accessContext(fragment), fragment.settings.getSound() == 1 ? 0 : 1);
                MoreMenuParentFragment.accessItems(fragment).clear();
                MoreMenuParentFragment.accessItems(fragment).addAll(MoreMenuParentFragment.accessSetupItems(fragment, MoreMenuParentFragment.accessContext(fragment)));
                break;
            case 24:
                // The animations setting is a boolean in PreferenceStore, so it is negated rather
                // than flipped between 1 and 0.
                PreferenceStore.setAppAnimationsState(MoreMenuParentFragment.accessContext(fragment), !PreferenceStore.isAppAnimationsState(MoreMenuParentFragment.accessContext(fragment)));
                MoreMenuParentFragment.accessItems(fragment).clear();
                MoreMenuParentFragment.accessItems(fragment).addAll(MoreMenuParentFragment.accessSetupItems(fragment, MoreMenuParentFragment.accessContext(fragment)));
                break;
            case 20: {
                MessageDialog dialog = new MessageDialog(MoreMenuParentFragment.accessContext(fragment));
                dialog.showDialog(MoreMenuParentFragment.accessContext(fragment).getResources().getString(R.string.remove_account_first_dialog_title), MoreMenuParentFragment.accessContext(fragment).getResources().getString(R.string.remove_account_first_dialog_message), MoreMenuParentFragment.accessContext(fragment).getResources().getString(R.string.remove_account_first_dialog_button_ok), MoreMenuParentFragment.accessContext(fragment).getResources().getString(R.string.remove_account_first_dialog_button_cancel), true);
                // First of two confirmations: RemoveAccountFirstListener shows a second dialog
                // whose callback signs the user out.
                dialog.setListeners(new RemoveAccountFirstListener(this));

                break;
            }
            // Keys 18, 15 and 23 from setupItems land here; the event carries the fragment's
            // sessionId, the key and 1.
            default: {
                // Every other item opens its own sub menu
                EventBus.getDefault().post(new MoreMenuEventBus(fragment.sessionId, itemKey, 1));
                break;
            }
        }
    }


}
