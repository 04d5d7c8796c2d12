/*
 * Toggles the checked flag of the tapped rule item in RulesFragment's items. It then collects the
 * selected words again, rebinds the word click with them and refreshes the total.
 */
package app.review.rules;

import app.review.adapter.RuleAdapter;

public class RulesItemListener implements RuleAdapter.OnRuleCheckedListener
{
    public final RulesFragment fragment;

    public RulesItemListener(RulesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onRuleChecked(int position)
    {
        // A null items list skips everything. An out-of-range position toggles nothing but still
        // collects, rebinds and refreshes.
        if (fragment.getItems() != null)
        {
            for (int i = 0; i < fragment.getItems().size(); i++)
            {
                if (i == position)
                {
                    fragment.getItems().get(i).setChecked(!fragment.getItems().get(i).isChecked());
                    break;
                }
            }

            fragment.setSelectedWords(fragment.getCollectedWords());
            fragment.bindWordsClick(fragment.getHostContext(), fragment.getSelectedWords());
            fragment.callShowTotal();
        }

        return false;
    }
}
