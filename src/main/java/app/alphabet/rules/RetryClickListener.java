/*
 * Handles a retry tap by resetting the game state through the activity, at most once until
 * clickEnabled is set again.
 */
package app.alphabet.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class RetryClickListener implements TouchFeedbackListener.OnTapListener {
    public final AlphabetRulesEndGameFragment owner;

    public RetryClickListener(AlphabetRulesEndGameFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View v) {
        if (owner.clickEnabled) {
            // Cleared first, so repeated taps don't reset twice.
            owner.clickEnabled = false;
            owner.activity.resetGameState();
        }
        return false;
    }
}
