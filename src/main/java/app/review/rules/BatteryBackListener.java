/*
 * Sends a tap on the battery screen's back button to the fragment's goBack, and returns false from
 * the tap handler.
 */
package app.review.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class BatteryBackListener implements TouchFeedbackListener.OnTapListener
{
    public final ReviewBatteryFragment fragment;

    public BatteryBackListener(ReviewBatteryFragment fragment)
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
