/*
 * Starts a review of the selected level when the review button is tapped at full opacity. The
 * words are the examples of the first level that is marked done and has examples; the review type
 * is 3, the game flag is 9 and the app id is the one given at construction.
 */
package app.review.rules;

import android.content.Context;
import android.view.View;

import app.util.TouchFeedbackListener;

public class ReviewStartListener implements TouchFeedbackListener.OnTapListener {
    public final ReviewTimeBaseFragment fragment;
    public final Context context;
    public final int appId;

    public ReviewStartListener(ReviewTimeBaseFragment fragment, Context context, int appId) {
        this.fragment = fragment;
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean onTap(View v) {
        if (ReviewTimeBaseFragment.getReviewButton(fragment).getAlpha() == 1.0f) {
            String[] array = ReviewTimeBaseFragment.getSelectedLevelWords(fragment);
            // The array is null when no done level has examples, and in that case the tap does
            // nothing.
            if (array != null && array.length > 0) {
                ReviewTimeBaseFragment.startGame(fragment, context, appId,
                        3, 9, array);
            }
        }
        return false;
    }
}
