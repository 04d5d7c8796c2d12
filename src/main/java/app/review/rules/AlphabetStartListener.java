/*
 * Starts the alphabet review game when the review button is tapped, using app id 1, review type 1,
 * game flag 3 and no word list.
 */
package app.review.rules;

import android.content.Context;
import android.view.View;

import app.util.TouchFeedbackListener;

public class AlphabetStartListener implements TouchFeedbackListener.OnTapListener {
    public final ReviewTimeBaseFragment fragment;
    public final Context context;

    public AlphabetStartListener(ReviewTimeBaseFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public boolean onTap(View v) {
        // Alpha reaches exactly 1 only after setReviewEnabled(1) has finished its fade, so taps on
        // a dimmed or still-fading button are ignored.
        if (ReviewTimeBaseFragment.getReviewButton(fragment).getAlpha() == 1.0f) {
            ReviewTimeBaseFragment.startGame(fragment, context, 1,
                    1, 3, null);
        }
        return false;
    }
}
