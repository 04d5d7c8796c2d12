/*
 * Intercepts key events on a view and, only on release of the back key, calls
 * CompletePhrasesFragment.updateView for its owner and consumes the event.
 */
package app.games.findmistake;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final CompletePhrasesFragment owner;

    public BackKeyListener(final CompletePhrasesFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key-down of back returns false, so only the release triggers the update and is
        // consumed.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            CompletePhrasesFragment.updateView(owner);
            return true;
        }
        return false;
    }
}
