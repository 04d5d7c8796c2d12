package app.onboarding;

import android.view.View;

/**
 * Reveals the continue and skip buttons of the premium trial screen once the configured delay is
 * over; either may be null, and nothing happens once the fragment has left its activity.
 */
public class DelayedVisibilityRunnable implements Runnable {
    public final PremiumTrialFragment fragment;
    public final View continueButton;
    public final View skipButton;

    public DelayedVisibilityRunnable(PremiumTrialFragment fragment, View continueButton, View skipButton) {
        this.fragment = fragment;
        this.continueButton = continueButton;
        this.skipButton = skipButton;
    }

    @Override
    public void run() {
        // It runs after a delay and may find the fragment detached; the views are then left hidden
        // as they were.
        if (!fragment.isAdded()) return;
        if (continueButton != null) continueButton.setVisibility(View.VISIBLE);
        if (skipButton != null) skipButton.setVisibility(View.VISIBLE);
    }
}
