/*
 * Sends a released back key on the age field to AgeFragment.onBackRequested, which closes the age
 * screen.
 */
package app.onboarding;

import android.view.KeyEvent;
import android.view.View;

public class AgeBackKeyListener implements View.OnKeyListener {
    public final AgeFragment fragment;

    public AgeBackKeyListener(AgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int key, KeyEvent keyEvent) {
        // Only ACTION_UP is matched, so one press exits once instead of firing on both the down
        // and the up event.
        if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (key == KeyEvent.KEYCODE_BACK)) {
            AgeFragment.onBackRequested(fragment);
            return true;
        }
        return false;
    }
}
