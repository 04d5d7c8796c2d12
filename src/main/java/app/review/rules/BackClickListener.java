/*
 * Passes a tap on the review screen's back button to the base fragment's goBack, which posts an
 * event and dismisses the fragment.
 */
package app.review.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class BackClickListener implements TouchFeedbackListener.OnTapListener {
    public final ReviewTimeBaseFragment fragment;

    public BackClickListener(ReviewTimeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        fragment.goBack();
        return false;
    }
}
