/*
 * Lets any onboarding screen close on a released back key. OnboardingFragment2.onResume attaches
 * this listener to the focused root view, and the handler reaches dismissScreen through
 * onBackPressed.
 */
package app.onboarding;

import android.view.KeyEvent;
import android.view.View;

public class OnboardingBackKeyListener implements View.OnKeyListener {
    public final OnboardingFragment2 fragment;

    public OnboardingBackKeyListener(OnboardingFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int key, KeyEvent keyEvent) {
        if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (key == KeyEvent.KEYCODE_BACK)) {
            OnboardingFragment2.onBackPressed(fragment);
            return true;
        }
        return false;
    }
}
