/*
 * Takes the loaded review page for the level screen and replaces the fragment's groups with the
 * page's lessons. For each lesson it restores the finished flag, the progress and each child's
 * progress, looked up by id in the list being replaced. A null or empty result clears groups and
 * shows the empty state. Both paths then rebuild the recycler and recompute the level count.
 */
package app.review.rules;

import android.view.View;

import java.util.ArrayList;

import app.review.load.ReviewLoadTask;
import app.review.model.ReviewLesson;
import app.review.model.ReviewPage;

public class LevelLoadCallback implements ReviewLoadTask.ResultListener
{
    public final ReviewLevelFragment fragment;

    public LevelLoadCallback(ReviewLevelFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ReviewPage result)
    {
        if (result != null && result.getLessons() != null && !result.getLessons().isEmpty())
        {
            ArrayList<ReviewLesson> tempCards = new ArrayList<>();

            for (int i = 0; i < result.getLessons().size(); i++)
            {
                ReviewLesson lesson = result.getLessons().get(i);
                // This lookup reads the old groups before they are cleared. A lesson with no match
                // gets finished false and progress 0.
                int[] states = fragment.getItemState(lesson.getId());

                tempCards.add(lesson);
                tempCards.get(tempCards.size() - 1).setFinished(states[0] == 1);
                tempCards.get(tempCards.size() - 1).setProgress(states[1]);

                for (int j = 0; j < tempCards.get(tempCards.size() - 1).getChildren().size(); j++)
                {
                    // A child keeps its old progress only when both its lesson id and its own id
                    // match; otherwise getSubItemStatus gives 0.
                    int subItemId = tempCards.get(tempCards.size() - 1).getChildren().get(j).getId();
                    tempCards.get(tempCards.size() - 1)
                            .getChildren()
                            .get(j)
                            .setProgress(fragment.getSubItemStatus(lesson.getId(), subItemId));
                }
            }

            fragment.groups.clear();
            fragment.groups.addAll(tempCards);

            // groups is nonempty here, so the conditional always passes INVISIBLE.
            fragment.setLoadingState(
                    fragment.getRootView(),
                    View.INVISIBLE,
                    fragment.groups.isEmpty() ? View.VISIBLE : View.INVISIBLE
            );

            fragment.bindPhraseClick(
                    fragment.getHostContext(),
                    fragment.getAppId(),
                    fragment.getSubtopicId()
            );
        }
        else
        {
            fragment.groups.clear();
            fragment.setLoadingState(fragment.getRootView(), View.INVISIBLE, View.VISIBLE);
        }

        fragment.setupRecycler();
        fragment.updateLevelCount();
    }
}
