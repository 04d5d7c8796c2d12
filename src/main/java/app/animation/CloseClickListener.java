package app.animation;

import android.view.View;

/**
 * Closes the tutorial on click unless it is in dialog mode.
 */
public class CloseClickListener implements View.OnClickListener {

    public final TutorialManager overlay;

    public CloseClickListener(TutorialManager overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        // In dialog mode a tap does not close the tutorial.
        if (!TutorialManager.isDialogModeOf(overlay)) {
            TutorialManager.destroy(overlay);
        }
    }
}
