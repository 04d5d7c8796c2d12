/*
 * Back-key handler for the quality page. On release of BACK it passes 11 to handleMenuAction and
 * consumes the event; other keys are not handled.
 */
package app.more.menu;

import android.view.KeyEvent;

public class QualityKeyListener implements android.view.View.OnKeyListener {

    private final QualityFragment fragment;

    public QualityKeyListener(final QualityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(final android.view.View v, final int keyCode, final KeyEvent event) {
        // Key-down of BACK returns false, so the page action runs only once, on release.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
            fragment.handleMenuAction(11);
            return true;
        }
        return false;
    }

}
