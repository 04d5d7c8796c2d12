/*
 * Passes the back key to a MakePhrasesFragment: when the back key is released it calls applyMode
 * and consumes the event, and it lets every other key event through.
 */
package app.games.findmistake;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener2 implements View.OnKeyListener {

    final private MakePhrasesFragment nowInstance;

    public BackKeyListener2(MakePhrasesFragment nowInstance) {

        this.nowInstance = nowInstance;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP matches, so the down event of the same press returns false, and applyMode
        // runs once per press.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            nowInstance.applyMode();

            return true;
        } else {

            return false;
        }
    }
}
