/*
 * Routes the hardware Back key on the trial offer screen to closeOffer. That call posts the
 * counter event and removes the fragment after a delay.
 */
package app.onboarding;

import android.view.KeyEvent;
import android.view.View;

public class TrialBackKeyListener implements View.OnKeyListener {

    public final TrialOfferFragment fragment;

    public TrialBackKeyListener(TrialOfferFragment fragment) { this.fragment = fragment; }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up event acts, so one press closes the offer once; returning true marks
        // that key-up as consumed by this view.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            TrialOfferFragment.closeOffer(fragment);
            return true;
        }
        return false;
    }
}
