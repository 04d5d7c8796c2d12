/*
 * On a tap, if input is enabled and the controller permits the click, it shows the answer as HTML,
 * moves any nonzero state to 2, turns off the active flag, and reapplies and refreshes the screen.
 */
package app.exercise.choices;

import android.view.View;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class ButtonClickListener implements TouchFeedbackListener.OnTapListener {
    public final GameController owner;

    public ButtonClickListener(final GameController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(final View view) {
        if (GameController.isInputEnabled(owner) && GameController.isClickAllowed(owner, 213)) {
            GameController.handleInteraction(owner);
            GameController.getAnswerView(owner).setText(AppUtils.fromHtml(GameController.getAnswerText(owner)));
            // State 0 stays 0; any other state becomes 2, e.g. 1 gives 2.
            GameController.setState(owner, GameController.getState(owner) != 0 ? 2 : GameController.getState(owner));
            GameController.setActive(owner, false);
            GameController.applyState(owner, GameController.getState(owner));
            GameController.refresh(owner);
        }
        return false;
    }
}
