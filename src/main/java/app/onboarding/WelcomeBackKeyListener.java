/*
 * Handles the Back key on the welcome offer screen by calling AppUtils.goBack with the host
 * activity and the fragment.
 */
package app.onboarding;

import android.view.KeyEvent;
import android.view.View;

import app.util.AppUtils;

public class WelcomeBackKeyListener implements View.OnKeyListener {

    public final WelcomeOfferFragment fragment;

    public WelcomeBackKeyListener(WelcomeOfferFragment fragment) { this.fragment = fragment; }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key-up is consumed even when the fragment has no activity, so in that case Back does
        // nothing instead of reaching other handlers.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if(fragment.getActivity() != null) {
                AppUtils.goBack(fragment.getActivity(), fragment);
            }
            return true;
        }
        return false;
    }
}
