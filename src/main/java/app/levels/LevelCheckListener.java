/*
 * Applies a group checkbox change to every sublevel of that level group through LevelListAdapter,
 * then refreshes the nested sublevel list so its rows redraw with the new states.
 */
package app.levels;

import android.widget.CompoundButton;

import app.events.OptionGroup;

public class LevelCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LevelListAdapter adapter;
    public final OptionGroup level;
    public final GroupLevelsAdapter levelAdapter;

    public LevelCheckListener(LevelListAdapter adapter, OptionGroup level, GroupLevelsAdapter levelAdapter) {
        this.adapter = adapter;
        this.level = level;
        this.levelAdapter = levelAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The adapter's mode goes into the parameter that applyLevelState names groupId.
        LevelListAdapter.updateLevelState(adapter, LevelListAdapter.getCourseId(adapter), level, LevelListAdapter.getMode(adapter), isChecked);
        levelAdapter.notifyDataSetChanged();
    }
}
