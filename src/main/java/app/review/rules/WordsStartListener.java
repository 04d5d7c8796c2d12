/*
 * Starts the alphabet-route game (app id 1, review type 2, game flag 4) when the review button is
 * tapped at full opacity. The words are the array passed to bindWordsClick and are not read again
 * from the fragment at tap time. Because the app id is 1, launchGame sends them as "TopicsID" and
 * does not pass the review type on.
 */
package app.review.rules;

import android.content.Context;
import android.view.View;

import app.util.TouchFeedbackListener;

public class WordsStartListener implements TouchFeedbackListener.OnTapListener {
    public final ReviewTimeBaseFragment fragment;
    public final Context context;
    public final String[] words;

    public WordsStartListener(ReviewTimeBaseFragment fragment, Context context, String[] words) {
        this.fragment = fragment;
        this.context = context;
        this.words = words;
    }

    @Override
    public boolean onTap(View v) {
        if (ReviewTimeBaseFragment.getReviewButton(fragment).getAlpha() == 1.0f) {
            ReviewTimeBaseFragment.startGame(fragment, context, 1,
                    2, 4, words);
        }
        return false;
    }
}
