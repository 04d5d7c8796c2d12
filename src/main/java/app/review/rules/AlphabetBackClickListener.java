/*
 * Passes a tap on the alphabet screen's back control to the fragment's goBack and returns false
 * every time.
 */
package app.review.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class AlphabetBackClickListener implements TouchFeedbackListener.OnTapListener {
    public final ReviewAlphabetFragment fragment;

    public AlphabetBackClickListener(ReviewAlphabetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        fragment.goBack();
        return false;
    }
}
