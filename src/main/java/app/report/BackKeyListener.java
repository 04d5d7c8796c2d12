/*
 * Closes the in-game menu when Back is released over its root view. InGameMenuFragment.onResume
 * installs it as the key listener. Only Back's key-up is consumed, and Back's key-down returns
 * false.
 */
package app.report;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    private final InGameMenuFragment fragment;

    BackKeyListener(InGameMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.hide();
            return true;
        }
        return false; // pass on to be processed as normal

    }
}
