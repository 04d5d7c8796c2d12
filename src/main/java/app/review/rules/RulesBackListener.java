/*
 * Sends a tap on the rules screen's back button to the fragment's goBack, and returns false from
 * the tap handler.
 */
package app.review.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class RulesBackListener implements TouchFeedbackListener.OnTapListener
{
    public final RulesFragment fragment;

    public RulesBackListener(RulesFragment fragment)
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
