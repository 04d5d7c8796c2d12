/*
 * Sends the hardware back key to the consent fragment's back handling; every other key falls
 * through unhandled.
 */
package app.consent;

import android.view.KeyEvent;
import android.view.View;

public class ConsentBackKeyListener implements View.OnKeyListener {

    //variables
    public final ConsentDialogFragment fragment;

    //constructor
    public ConsentBackKeyListener(ConsentDialogFragment fragment){
        this.fragment = fragment;
    }

    //methods
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP means each back press triggers one step, even though the key
        // also sends ACTION_DOWN. Returning true consumes that event.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                ConsentDialogFragment.handleBack(fragment);
                return true;
            }
        }
        return false;
    }

}
