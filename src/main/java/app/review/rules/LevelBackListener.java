/*
 * Sends a tap on the level screen's back button to the fragment's goBack, and returns false from
 * the tap handler.
 */
package app.review.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class LevelBackListener implements TouchFeedbackListener.OnTapListener
{
    public final ReviewLevelFragment fragment;

    public LevelBackListener(ReviewLevelFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v)
    {
        fragment.goBack();
        return false;
    }
}
