/*
 * Key listener that turns a back press on the owning EndGameLevelsFragment's view into a levels
 * restart.
 */
package app.games.endgame;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener3 implements View.OnKeyListener {
    public final EndGameLevelsFragment owner;

    public BackKeyListener3(EndGameLevelsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Acts only on the release and returns true to consume it; the press-down event returns
        // false.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
            EndGameLevelsFragment.restartLevelsFor(owner);
            return true;
        }
        return false;
    }
}
