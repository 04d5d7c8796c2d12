/*
 * Tap handler that calls finish() on the activity it was built with.
 */
package app.animation;

import android.app.Activity;
import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Finishes the activity when tapped.
 */
public class FinishListener implements TouchFeedbackListener.OnTapListener {

    public final TutorialManager overlay;
    public final Activity activity;

    public FinishListener(TutorialManager overlay, Activity activity) {
        this.overlay = overlay;
        this.activity = activity;
    }

    @Override
    public boolean onTap(View view) {
        activity.finish();
        // Returns false on every tap; TouchFeedbackListener defines what that result means.
        return false;
    }
}
