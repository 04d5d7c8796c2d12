/*
 * Tap handler for an exit control: while clickEnabled is true it clears it, so only the first tap
 * acts, and passes the back action to the host activity.
 */
package alphabet.abc.game;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ExitClickListener implements TouchFeedbackListener.OnTapListener {
    public final BaseAlphabetGame owner;

    public ExitClickListener(BaseAlphabetGame owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View v) {
        if (owner.clickEnabled) {
            owner.clickEnabled = false;
            owner.alphabetActivity.handleBackAction();
        }
        return false;
    }
}
