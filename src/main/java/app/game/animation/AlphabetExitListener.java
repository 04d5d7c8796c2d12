/*
 * Handles the two buttons of a MessageDialog shown over the alphabet game. The positive choice
 * finishes the activity, and the negative choice calls its onResume so play carries on.
 */
package app.game.animation;

import com.norvotix.activities.baseGames.alphabetActivity;

import app.dialog.MessageDialog;

// =========================================================================
// 2. Listener dla kliknięcia na "Exit" w dialogu
// =========================================================================
public class AlphabetExitListener implements MessageDialog.ChoiceListener {

    /**
     * This is the activity that opened the dialog; both callbacks act on it directly.
     */
    public final alphabetActivity activity;

    public AlphabetExitListener(alphabetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPositive() {
        activity.finish();
        return false;
    }

    @Override
    public boolean onNegative() {
        activity.onResume();
        return false;
    }
}
