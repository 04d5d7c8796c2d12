/*
 * Turns a hardware back-key release into language menu action 8.
 */
package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final LanguageMenuFragment screen;

    public BackKeyListener(LanguageMenuFragment screen2) {
        this.screen = screen2;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Action 1 is ACTION_UP and key 4 is KEYCODE_BACK, so any other event returns false and
        // stays unconsumed.
        if (event.getAction() != 1 || keyCode != 4) {
            return false;
        }
        this.screen.handleMenuAction(8);
        return true;
    }
}
