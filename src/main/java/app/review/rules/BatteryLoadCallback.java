/*
 * Takes the loaded review page for the battery screen and replaces the fragment's sections with
 * the page's rule groups. Each group keeps the expanded flag that a group with the same id had in
 * the list being replaced. A null or empty result clears sections and shows the empty state. Both
 * paths then rebuild the recycler and the count.
 */
package app.review.rules;

import android.view.View;

import java.util.ArrayList;

import app.review.load.ReviewLoadTask;
import app.review.model.ReviewPage;
import app.review.model.ReviewRuleGroup;

public class BatteryLoadCallback implements ReviewLoadTask.ResultListener
{
    public final ReviewBatteryFragment fragment;

    public BatteryLoadCallback(ReviewBatteryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ReviewPage result)
    {
        if (result != null && result.getRuleGroups() != null && !result.getRuleGroups().isEmpty())
        {
            ArrayList<ReviewRuleGroup> tempCards = new ArrayList<>(result.getRuleGroups());

            // This runs before sections is cleared, because isItemChecked reads the old list; a
            // group missing from it starts collapsed.
            for (int i = 0; i < tempCards.size(); i++)
                tempCards.get(i).setExpanded(fragment.isItemChecked(tempCards.get(i).getId()));

            fragment.sections.clear();
            fragment.sections.addAll(tempCards);

            // sections is nonempty at this point, so the conditional always passes INVISIBLE.
            fragment.setLoadingState(
                    fragment.getRootView(),
                    View.INVISIBLE,
                    fragment.sections.isEmpty() ? View.VISIBLE : View.INVISIBLE
            );

            fragment.bindTopicClick(fragment.getHostContext(), fragment.getAppId());
        }
        else
        {
            fragment.sections.clear();
            fragment.setLoadingState(fragment.getRootView(), View.INVISIBLE, View.VISIBLE);
        }

        fragment.setupRecycler();
        fragment.updateCount();
    }
}
