/*
 * Routes the back key for the game screen: an open full-screen image gets it first, otherwise the
 * controller's back handling runs.
 */
package app.exercise.choices;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final GameController owner;

    public BackKeyListener(final GameController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(final View view, final int i, final KeyEvent keyEvent) {
        // Acts only on the release (1) of the back key (4); every other event returns false and is
        // left unconsumed.
        if (keyEvent.getAction() == 1 && i == 4) {
            if (owner.imageViewer != null && owner.imageViewer.isFullScreenOpened()) {
                owner.imageViewer.showFullScreen();
            } else {
                GameController.handleBack(owner);
            }
            return true;
        }
        return false;
    }
}
