/*
 * Routes the hardware back key to the one-time offer's skip path: on key release it calls
 * handleSkip and consumes the event, and every other key event passes through unhandled.
 */
package app.onboarding;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {

    public final OneTimeOfferFragment fragment;

    public BackKeyListener(OneTimeOfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            OneTimeOfferFragment.handleSkip(fragment);
            return true;
        }

        return false;

    }
}
