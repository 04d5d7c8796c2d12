/*
 * Persists a phrase sublevel's checkbox change and swaps its icon to match. Checking stores state
 * 2 and unchecking stores state 1 for the sublevel's rank, with 3 as the second key and the
 * group's limit. The icon name depends on the check, on whether the sublevel is selected, and on
 * its one-based index.
 */
package app.levels;

import android.widget.CompoundButton;
import android.widget.ImageView;

import app.events.OptionGroup;
import app.util.AppUtils;

public class PhraseSublevelCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final GroupLevelsAdapter adapter;
    public final OptionGroup.Choice sublevel;
    public final ImageView icon;
    public final int index;

    public PhraseSublevelCheckListener(GroupLevelsAdapter adapter, OptionGroup.Choice sublevel, ImageView icon, int index) {
        this.adapter = adapter;
        this.sublevel = sublevel;
        this.icon = icon;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            GroupLevelsAdapter.getStateHelper(adapter).updateLevelState(GroupLevelsAdapter.getGroupId(adapter), 3, GroupLevelsAdapter.getGroup(adapter).getLimit(), sublevel.getRank(), 2);
            // Icon names use index + 1, so index 0 gives new_level_words_1 when selected or lw1
            // otherwise.
            if (sublevel.getSelected())
                icon.setImageResource(AppUtils.getDrawableId(GroupLevelsAdapter.getContext(adapter), "new_level_words_" + (index + 1)));
            else
                icon.setImageResource(AppUtils.getDrawableId(GroupLevelsAdapter.getContext(adapter), "lw" + (index + 1)));
        } else {
            GroupLevelsAdapter.getStateHelper(adapter).updateLevelState(GroupLevelsAdapter.getGroupId(adapter).intValue(), 3, GroupLevelsAdapter.getGroup(adapter).getLimit(), sublevel.getRank(), 1);
            // Unchecked icons follow the same numbering, e.g. index 0 gives new_level_1 when
            // selected or l1 otherwise.
            if (sublevel.getSelected())
                icon.setImageResource(AppUtils.getDrawableId(GroupLevelsAdapter.getContext(adapter), "new_level_" + (index + 1)));
            else
                icon.setImageResource(AppUtils.getDrawableId(GroupLevelsAdapter.getContext(adapter), "l" + (index + 1)));
        }
    }
}
