/*
 * Applies a finished level load to the time review fragment. Missing or empty topics clear the
 * current levels and show the no-content state. Otherwise the loaded list replaces the levels, one
 * level is marked done as the selection and the review button gets its start listener. Both paths
 * rebuild the list and the title, so the count and the button state follow the new data.
 */
package app.review.rules;

import android.view.View;

import app.review.load.ReviewLoadTask;
import app.review.model.ReviewPage;

public class TimeLoadListener implements ReviewLoadTask.ResultListener {

    public final ReviewTimeFragment fragment;

    public TimeLoadListener(ReviewTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ReviewPage result) {
        if (result == null || result.getTopics() == null || result.getTopics().isEmpty()) {
            // Clearing leaves levels non-null and empty, so updateTitle finds no done level and
            // dims the button.
            fragment.levels.clear();
            fragment.setLoadingState(ReviewTimeFragment.getRootView(fragment), View.INVISIBLE, View.VISIBLE);
        } else {
            fragment.setLoadingState(ReviewTimeFragment.getRootView(fragment), View.INVISIBLE, View.INVISIBLE);
            fragment.levels = result.getTopics();
            if (fragment.levels != null && !fragment.levels.isEmpty()) {
                // If the saved index is out of range, the first level is used instead; for
                // example, selectedIndex 4 with 3 topics marks index 0 done while selectedIndex
                // stays 4.
                if (fragment.levels.size() > ReviewTimeFragment.getSelectedIndex(fragment)) {
                    fragment.levels.get(ReviewTimeFragment.getSelectedIndex(fragment)).setDone(true);
                } else {
                    fragment.levels.get(0).setDone(true);
                }
            }
            fragment.bindReviewClick(ReviewTimeFragment.getHostContext(fragment), fragment.appId);
        }

        ReviewTimeFragment.refreshRecycler(fragment);
        ReviewTimeFragment.refreshTitle(fragment);
    }
}
