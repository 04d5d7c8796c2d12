/*
 * Handles a tap on one sublevel row. A sublevel whose stored state is 0 just has its checkbox
 * toggled. Any other state starts the level action through the main activity after a connection
 * check, which may show a no-connection notice or a mobile-data confirmation first. The row's
 * checkbox and state icon are redrawn at the end in every case.
 */
package app.levels;

import android.view.View;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.events.OptionGroup;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;
import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;

public class LevelClickListener implements TouchFeedbackListener.OnTapListener {
    public final GroupLevelsAdapter adapter;
    public final OptionGroup.Choice sublevel;
    public final GroupLevelsAdapter.LevelViewHolder holder;

    public LevelClickListener(GroupLevelsAdapter adapter, OptionGroup.Choice sublevel, GroupLevelsAdapter.LevelViewHolder holder) {
        this.adapter = adapter;
        this.sublevel = sublevel;
        this.holder = holder;
    }

    @Override
    public boolean onTap(View v) {
        int currentState = GroupLevelsAdapter.getLevelState(adapter, GroupLevelsAdapter.getGroup(adapter), sublevel);
        // The state is read fresh from the adapter on each tap rather than cached in the listener.
        if (currentState == 0) {
            GroupLevelsAdapter.LevelViewHolder.getCheckBox(holder).toggle();
        } else {
            // Connection type 0 shows the no-connection notice, type 1 asks first through a
            // dialog, and any other type starts the level action at once.
            if (AppUtils.getConnectionType(GroupLevelsAdapter.getContext(adapter)) != 0) {
                if (AppUtils.getConnectionType(GroupLevelsAdapter.getContext(adapter)) == 1) {
                    final MessageDialog dialog = new MessageDialog(GroupLevelsAdapter.getContext(adapter));
                    dialog.showDialog(GroupLevelsAdapter.getContext(adapter).getResources().getString(R.string.level_download_on_mobile_data_title),
                            GroupLevelsAdapter.getContext(adapter).getResources().getString(R.string.level_download_on_mobile_data_message),
                            GroupLevelsAdapter.getContext(adapter).getResources().getString(R.string.level_download_on_mobile_data_button_cancel),
                            GroupLevelsAdapter.getContext(adapter).getResources().getString(R.string.level_download_on_mobile_data_button_ok),
                            true);
                    // The action then runs only if MobileDataConfirmCallback receives the negative
                    // choice.
                    dialog.setListeners(new MobileDataConfirmCallback(this));
                } else {
                    ((MainActivity) GroupLevelsAdapter.getContext(adapter)).applyProgressAction(GroupLevelsAdapter.getGroupId(adapter), GroupLevelsAdapter.getGameType(adapter), GroupLevelsAdapter.getGroup(adapter).getLimit(), sublevel.getRank());
                }
            } else {
                InfoDialogs dlg = new InfoDialogs();
                dlg.showInfoDialog(GroupLevelsAdapter.getContext(adapter),
                        GroupLevelsAdapter.getContext(adapter).getString(R.string.internet_connection_title),
                        GroupLevelsAdapter.getContext(adapter).getString(R.string.internet_connection_message));
            }
        }

        // Runs right after the tap, before any dialog is answered, so it reflects the state as it
        // stands now.
        GroupLevelsAdapter.updateStateViewsStatic(adapter, GroupLevelsAdapter.LevelViewHolder.getCheckBox(holder), GroupLevelsAdapter.LevelViewHolder.getStateImageView(holder), GroupLevelsAdapter.getGroup(adapter), sublevel);
        return false;
    }

}
