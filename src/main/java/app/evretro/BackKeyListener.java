/*
 * Routes the Back key from the game menu view to the hosting activity's back handling.
 */
package app.evretro;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {

    public final GameMenuFragment fragment;

    public BackKeyListener(GameMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up reports true, so the key-down and every other key fall through to
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            this.fragment.requireActivity().onBackPressed();
            return true;
        }
        return false;
    }
}
