/*
 * Turns the release of the back key on the more-menu root view into menu action 4 on its fragment,
 * consuming that event.
 */
package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener4 implements View.OnKeyListener {
    public final MoreMenuParentFragment fragment;

    public BackKeyListener4(MoreMenuParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP acts, so one press fires once; down events and other keys return false
        // and keep their default handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                fragment.handleMenuAction(4);
                return true;
            }
        }
        return false;
    }
}
