package app.more.menu;

import android.view.KeyEvent;
import android.view.View;

/**
 * Hooks into the hardware back key to close the share options panel gracefully.
 */
public class ShareBackKeyListener implements View.OnKeyListener {

    public final ShareOptionsFragment options;

    public ShareBackKeyListener(ShareOptionsFragment fragment) {
        options = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on key release keeps a single press from starting the dismiss animation
        // twice.
        if (event.getAction() != KeyEvent.ACTION_UP) return false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes back so the underlying page stays open while the panel animates out.
            ShareOptionsFragment.dismissOptions(options);
            return true;
        }

        return false;
    }
}
