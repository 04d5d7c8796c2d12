/*
 * Back-key handler for the learning speed page. On release of BACK it passes 9 to the fragment's
 * handleMenuAction and consumes the event; all other keys pass through.
 */
package app.more.menu;

import android.view.KeyEvent;

public class LearningSpeedKeyListener implements android.view.View.OnKeyListener {

    private final LearningSpeedFragment fragment;

    public LearningSpeedKeyListener(final LearningSpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(final android.view.View v, final int keyCode, final KeyEvent event) {
        // The BACK key-down returns false, so the action runs once per press, on release.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
            fragment.handleMenuAction(9);
            return true;
        }
        return false;
    }

}
