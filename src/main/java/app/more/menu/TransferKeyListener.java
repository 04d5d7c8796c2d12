/*
 * Sends Back to the transfer fragment as handleMenuAction(23) when the key is released and
 * consumes it. Any other key or action returns false and is left to default handling.
 */
package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

public class TransferKeyListener implements View.OnKeyListener {

    public final TransferFragment transferFragment;

    public TransferKeyListener(TransferFragment transferFragment) {
        this.transferFragment = transferFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            transferFragment.handleMenuAction(23);
            return true;
        }
        return false;
    }
}
