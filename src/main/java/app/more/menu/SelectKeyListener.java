/*
 * Sends Back to the font size fragment as handleMenuAction(15) when the key is released and
 * consumes it. Page 15 is the same id ItemSelectListener shows, and any other key event returns
 * false.
 */
package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

public class SelectKeyListener implements View.OnKeyListener {

    public final FontSizeFragment selectFragment;

    public SelectKeyListener(FontSizeFragment selectFragment) {
        this.selectFragment = selectFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            selectFragment.handleMenuAction(15);
            return true;
        }
        return false;
    }
}
