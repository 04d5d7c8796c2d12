package app.animation;

import android.app.Activity;
import android.view.View;

import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

/**
 * The "don't show again" bar: turns the repeat help off (scene 2, which TutorialManager reads as
 * help enabled) and closes the tutorial.
 */
public class SecondDialogDismissListener implements TouchFeedbackListener.OnTapListener {

    public final TutorialManager overlay;
    public final Activity activity;

    public SecondDialogDismissListener(TutorialManager overlay, Activity activity) {
        this.overlay = overlay;
        this.activity = activity;
    }

    @Override
    public boolean onTap(View view) {
        // Stored as false under scene 2 before the tutorial closes, so the help stays off.
        PreferenceStore.setTutorialScene(activity, 2, false);
        TutorialManager.destroy(overlay);
        return false;
    }
}
