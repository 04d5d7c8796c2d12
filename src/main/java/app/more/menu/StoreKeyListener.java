/*
 * Sends Back to the store fragment as handleMenuAction(1) when the key is released and consumes
 * it. Any other key or action returns false and is left to default handling.
 */
package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

public class StoreKeyListener implements View.OnKeyListener {

    public final StoreFragment fragment;

    public StoreKeyListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.handleMenuAction(1);
            return true;
        }
        return false;
    }
}
