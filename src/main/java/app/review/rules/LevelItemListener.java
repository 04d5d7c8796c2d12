/*
 * Applies the checkbox changes from the topic list to the level fragment's lessons and keeps
 * lesson and child progress in step. A lesson tap copies the checked value to the lesson and to
 * every child with a positive total. A child tap sets that child, then sets the lesson to 1 when
 * all children are checked, 0 when none are, and 2 when they are mixed. Both paths then recompute
 * the level count and redraw the changed row.
 */
package app.review.rules;

import android.util.Log;

import app.review.adapter.TopicAdapter;

public class LevelItemListener implements TopicAdapter.TopicActionListener
{
    public final ReviewLevelFragment fragment;

    public LevelItemListener(ReviewLevelFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTopicExpandToggled(int position, boolean isExpanded)
    {
        // The expand toggle is stored in the lesson's finished flag, which LevelLoadCallback
        // copies into reloaded data through getItemState.
        fragment.groups.get(position).setFinished(isExpanded);
        Log.d("vvrweewr", "onTopicClick: " + position + " " + isExpanded);
        return false;
    }

    @Override
    public boolean onTopicClicked(int position, int checkedCount)
    {
        Log.d("vvrweewr",position + " " + checkedCount);

        fragment.groups.get(position).setProgress(checkedCount);

        // Children with a total of zero or less keep their previous progress.
        for (int i = 0; i < fragment.groups.get(position).getChildren().size(); i++)
        {
            if (fragment.groups.get(position).getChildren().get(i).getTotal() <= 0)
                continue;

            fragment.groups.get(position).getChildren().get(i).setProgress(checkedCount);
        }

        fragment.updateLevelCount();

        // The adapter is null until setupRecycler has attached one.
        if (fragment.getRecyclerView().getAdapter() != null)
            fragment.getRecyclerView().getAdapter().notifyItemChanged(position);

        return false;
    }

    @Override
    public boolean onSubtopicClicked(int position, int i, int checked)
    {
        Log.d("vvrweewr", position + " " + i + " " + checked);

        fragment.groups.get(position).getChildren().get(i).setProgress(checked);

        boolean isUncheckedAll = true;
        boolean isCheckedAll = true;

        // A child at progress 0 counts as unchecked and any other value as checked. The scan stops
        // once both kinds have been seen.
        for (int j = 0; j < fragment.groups.get(position).getChildren().size(); j++)
        {
            if (fragment.groups.get(position).getChildren().get(j).getProgress() == 0)
                isCheckedAll = false;
            else
                isUncheckedAll = false;

            if (!isCheckedAll && !isUncheckedAll) { break; }
        }

        // Example: a lesson at 1 whose three children were all checked goes to 2 when one child is
        // unchecked. Unchecking the other two later brings it to 0.
        if (fragment.groups.get(position).getProgress() == 1 || fragment.groups.get(position).getProgress() == 2)
        {
            if (isCheckedAll || isUncheckedAll)
                fragment.groups.get(position).setProgress(isCheckedAll ? 1 : 0);
            else if (fragment.groups.get(position).getProgress() != 2)
                fragment.groups.get(position).setProgress(2);
        }
        else if (fragment.groups.get(position).getProgress() == 2 ||
                fragment.groups.get(position).getProgress() == 0)
        {
            // Only a lesson at 0 gets here, because 2 is handled above. When every child is
            // unchecked, it stays at 0.
            if (isCheckedAll)
                fragment.groups.get(position).setProgress(1);
            else if (!isUncheckedAll)
                fragment.groups.get(position).setProgress(2);
        }

        fragment.updateLevelCount();

        if (fragment.getRecyclerView().getAdapter() != null)
            fragment.getRecyclerView().getAdapter().notifyItemChanged(position);

        return false;
    }
}
