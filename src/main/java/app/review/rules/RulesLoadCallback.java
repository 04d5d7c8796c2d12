/*
 * Takes the loaded page for the rules screen and replaces the fragment's items with the page's
 * items. Each item's checked flag is set from isItemChecked for its id. On success it calls
 * setLoadingState with INVISIBLE twice, collects the selected words, rebinds the word click and
 * shows the rules list. A null or empty result clears the items and shows the empty state. Both
 * paths then rebuild the recycler and the total.
 */
package app.review.rules;

import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;

import java.util.ArrayList;

import app.review.load.ReviewLoadTask;
import app.review.model.ReviewAlphabetItem;
import app.review.model.ReviewPage;

public class RulesLoadCallback implements ReviewLoadTask.ResultListener
{
    public final RulesFragment fragment;

    public RulesLoadCallback(RulesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ReviewPage result)
    {
        if (result != null && result.getItems() != null && !result.getItems().isEmpty())
        {
            ArrayList<ReviewAlphabetItem> tempCards = new ArrayList<>(result.getItems());

            // The flags are read before the clear below replaces the items.
            for (int i = 0; i < tempCards.size(); i++)
                tempCards.get(i).setChecked(fragment.isItemChecked(tempCards.get(i).getId()));

            fragment.getItems().clear();
            fragment.getItems().addAll(tempCards);

            fragment.setLoadingState(fragment.getRootView(), View.INVISIBLE, View.INVISIBLE);

            fragment.setSelectedWords(fragment.getCollectedWords());
            fragment.bindWordsClick(fragment.getHostContext(), fragment.getSelectedWords());
            LinearLayout list = fragment.getRootView().findViewById(R.id.containerRulesList);
            // The list container is made visible only on this path.
            list.setVisibility(View.VISIBLE);
        }
        else
        {
            fragment.getItems().clear();
            fragment.setLoadingState(fragment.getRootView(), View.INVISIBLE, View.VISIBLE);
        }

        fragment.initRecycler();
        fragment.callShowTotal();
    }
}
