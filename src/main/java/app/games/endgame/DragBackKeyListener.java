/*
 * Sends a released Back key to the MatchWordsFragment's handleBack and consumes it. Any other key
 * or action, including the press-down of Back, returns false so the event is passed on.
 */
package app.games.endgame;

import static app.games.endgame.MatchWordsFragment.*;

import static app.games.endgame.MatchWordsFragment.*;

import android.view.KeyEvent;
import android.view.View;

public class DragBackKeyListener implements View.OnKeyListener {

    public final MatchWordsFragment owner;

    public DragBackKeyListener(MatchWordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            handleBack(owner);
            return true;
        }
        return false;
    }
}
