/*
 * Passes a released Back key to ChooseWpFragment.handleBackPressed for its owner and consumes it.
 * Other keys, and the press-down of Back, return false and go on to other handlers.
 */
package app.games.endgame;

import static app.games.endgame.ChooseWpFragment.*;

import android.view.KeyEvent;
import android.view.View;

public class PopupBackKeyListener implements View.OnKeyListener {

    public final ChooseWpFragment owner;

    public PopupBackKeyListener(ChooseWpFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            ChooseWpFragment.handleBackPressed(owner);
            return true;
        }
        return false;
    }
}
