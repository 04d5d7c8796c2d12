/*
 * Answers the mobile-data warning shown by LevelClickListener. The negative choice starts the
 * tapped sublevel's level action through the main activity, using the adapter's group id, game
 * type and group limit with the sublevel's rank. The positive choice does nothing.
 */
package app.levels;

import com.norvotix.activities.MainActivity;

import app.dialog.MessageDialog;

public class MobileDataConfirmCallback implements MessageDialog.ChoiceListener {
    public final LevelClickListener clickHandler;

    public MobileDataConfirmCallback(LevelClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public boolean onNegative() {
        ((MainActivity) GroupLevelsAdapter.getContext(clickHandler.adapter)).applyProgressAction(GroupLevelsAdapter.getGroupId(clickHandler.adapter), GroupLevelsAdapter.getGameType(clickHandler.adapter), GroupLevelsAdapter.getGroup(clickHandler.adapter).getLimit(), clickHandler.sublevel.getRank());
        return false;
    }

    @Override
    public boolean onPositive() {
        return false;
    }
}
