/*
 * Turns the release of the back key on the share menu's root view into menu action 16 on
 * ShareMenuFragment, consuming that event.
 */
package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

public class PromoBackKeyListener implements View.OnKeyListener {
    public final ShareMenuFragment fragment;

    public PromoBackKeyListener(ShareMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP acts; down events and other keys return false and pass on to default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                fragment.handleMenuAction(16);
                return true;
            }
        }
        return false;
    }
}
