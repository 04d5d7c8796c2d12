/*
 * Routes a tap to RegisterFragment.onSubscriptionCheckRequested for its fragment, returning false.
 * It behaves exactly like RestoreClickListener.
 */
package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Triggers a subscription check when tapped.
 */
public class RetryClickListener implements TouchFeedbackListener.OnTapListener {

    public final RegisterFragment fragment;

    public RetryClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        RegisterFragment.onSubscriptionCheckRequested(fragment);

        return false;
    }
}
