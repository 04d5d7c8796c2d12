/*
 * Asks ReportListFragment to close the report list when Back is released. That key-up is consumed;
 * every other event, including Back's key-down, returns false and is handled normally.
 */
package app.report;

import android.view.KeyEvent;
import android.view.View;

/**
 * Popup menu back key listener
 */
public class LearnMenuBackKeyListener implements View.OnKeyListener {
    private final ReportListFragment learnMenu;

    LearnMenuBackKeyListener(ReportListFragment learnMenu) {
        this.learnMenu = learnMenu;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            ReportListFragment.requestClose(learnMenu);
            return true;
        }
        return false; // pass on to be processed as normal
    }
}
