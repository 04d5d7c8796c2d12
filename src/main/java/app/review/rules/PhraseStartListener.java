/*
 * Starts a phrase review when the review button is tapped at full opacity. The words are the tags
 * of every group child whose progress equals 1. The app id and review type come from the
 * constructor and the game flag is 9. Nothing starts if the button is dimmed or no words are
 * collected.
 */
package app.review.rules;

import android.content.Context;
import android.view.View;

import app.util.TouchFeedbackListener;

public class PhraseStartListener implements TouchFeedbackListener.OnTapListener {
    public final ReviewTimeBaseFragment fragment;
    public final Context context;
    public final int appId;
    public final int reviewType;

    public PhraseStartListener(ReviewTimeBaseFragment fragment, Context context, int appId, int reviewType) {
        this.fragment = fragment;
        this.context = context;
        this.appId = appId;
        this.reviewType = reviewType;
    }

    @Override
    public boolean onTap(View v) {
        if (ReviewTimeBaseFragment.getReviewButton(fragment).getAlpha() == 1.0f) {
            String[] array = ReviewTimeBaseFragment.getGroupWords(fragment);
            // collectGroupWords returns null rather than an empty array when nothing matches; both
            // cases are checked here.
            if (array != null && array.length > 0) {
                ReviewTimeBaseFragment.startGame(fragment, context, appId,
                        reviewType, 9, array);
            }
        }
        return false;
    }
}
