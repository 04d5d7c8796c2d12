/*
 * Turns a released Back key on the restore screen into menu action 28 and consumes it, while other
 * keys and the key-down event are passed on unhandled.
 */
package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener3 implements View.OnKeyListener {

    public final RestorePurchaseFragment owner;

    public BackKeyListener3(RestorePurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            owner.handleMenuAction(28);
            return true;
        }
        return false;
    }
}
