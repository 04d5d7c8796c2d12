/*
 * Starts a topic review when the review button is tapped at full opacity. The words are the rules
 * of every expanded section; the review type is 7, the game flag is 9 and the app id is the one
 * given at construction. Nothing starts if the button is dimmed or no rules are gathered.
 */
package app.review.rules;

import android.content.Context;
import android.view.View;

import app.util.TouchFeedbackListener;

public class TopicStartListener implements TouchFeedbackListener.OnTapListener {
    public final ReviewTimeBaseFragment fragment;
    public final Context context;
    public final int appId;

    public TopicStartListener(ReviewTimeBaseFragment fragment, Context context, int appId) {
        this.fragment = fragment;
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean onTap(View v) {
        if (ReviewTimeBaseFragment.getReviewButton(fragment).getAlpha() == 1.0f) {
            String[] array = ReviewTimeBaseFragment.getSectionWords(fragment);
            if (array != null && array.length > 0) {
                ReviewTimeBaseFragment.startGame(fragment, context, appId,
                        7, 9, array);
            }
        }
        return false;
    }
}
