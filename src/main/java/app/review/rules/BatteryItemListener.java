/*
 * Toggles the expanded flag of the rule group at the tapped adapter position in the fragment's
 * sections, then recomputes the selected count.
 */
package app.review.rules;

import app.review.adapter.BatteryAdapter;

public class BatteryItemListener implements BatteryAdapter.OnBatteryCheckedListener
{
    public final ReviewBatteryFragment fragment;

    public BatteryItemListener(ReviewBatteryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onBatteryChecked(int position)
    {
        // A position outside the list matches no index, so nothing toggles, but updateCount still
        // runs.
        for (int i = 0; i < fragment.sections.size(); i++)
        {
            if(i == position)
            {
                fragment.sections.get(i).setExpanded(!fragment.sections.get(i).isExpanded());
                break;
            }
        }

        fragment.updateCount();
        return false;
    }
}
