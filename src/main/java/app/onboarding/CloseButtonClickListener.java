/*
 * Tap handler for the welcome offer's close button. It calls the fragment's splash step with
 * false; a completed purchase calls the same step with true.
 */
package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

public class CloseButtonClickListener implements TouchFeedbackListener.OnTapListener {

    public final WelcomeOfferFragment welcomeFragment;

    public CloseButtonClickListener(WelcomeOfferFragment fragment) { this.welcomeFragment = fragment; }

    @Override
    public boolean onTap(View v) {
        WelcomeOfferFragment.openSplash(welcomeFragment, false);
        return false;
    }
}
