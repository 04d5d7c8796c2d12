/*
 * Tap handler for a continue control: while clickEnabled is true it clears it, so only the first
 * tap acts, and asks the host activity to advance.
 */
package alphabet.abc.game;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ContinueClickListener implements TouchFeedbackListener.OnTapListener {
    public final BaseAlphabetGame owner;

    public ContinueClickListener(BaseAlphabetGame owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View v) {
        if (owner.clickEnabled) {
            owner.clickEnabled = false;
            owner.alphabetActivity.advanceGame();
        }
        return false;
    }
}
