/*
 * Consumes the release of the Back key on the attached view and forwards it to the more-menu
 * fragment as menu action 19; other keys and presses fall through unhandled.
 */
package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener2 implements View.OnKeyListener {

    public final MoreMenuFragment fragment;

    public BackKeyListener2(MoreMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                fragment.handleMenuAction(19);
                return true;
            }
        }

        return false;
    }
}
