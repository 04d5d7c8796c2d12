/*
 * Handles a tap on the end-game screen by advancing the game, at most once per enabled period.
 */
package app.alphabet.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ContinueClickListener implements TouchFeedbackListener.OnTapListener {
    public final AlphabetRulesEndGameFragment owner;

    public ContinueClickListener(AlphabetRulesEndGameFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View v) {
        if (owner.clickEnabled) {
            // Cleared before advancing, so a second tap does nothing.
            owner.clickEnabled = false;
            owner.activity.advanceGame();
        }
        return false;
    }
}
