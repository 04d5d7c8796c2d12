/*
 * Passes letter touches to the controller while input is enabled: a press (0) animates the letter
 * and counts as an interaction, and a release (1) selects the letter at the touched position.
 */
package app.exercise.choices;

import android.view.View;

import app.ui.letters.LetterAdapter;

public class LetterActionHandler implements LetterAdapter.OnLetterActionListener {
    public final LayoutReadyListener layoutListener;

    public LetterActionHandler(final LayoutReadyListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onAction(final View view, final int action, final int adapterPos) {
        if (GameController.isInputEnabled(layoutListener.owner)) {
            // Only codes 0 and 1 are acted on; any other code does nothing.
            if (action == 0) {
                GameController.getActionListener(layoutListener.owner).animateLetter(view, action, 1);
                GameController.handleInteraction(layoutListener.owner);
            }
            if (action == 1) {
                GameController.onLetterSelected(layoutListener.owner, view, GameController.getLetters(layoutListener.owner).get(adapterPos), true);
            }
        }
    }
}
