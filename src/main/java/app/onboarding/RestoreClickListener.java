/*
 * Sends a tap to RegisterFragment's static onSubscriptionCheckRequested for the held fragment and
 * returns false. Its behaviour is identical to RetryClickListener.
 */
package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Triggers a subscription check when tapped.
 */
public class RestoreClickListener implements TouchFeedbackListener.OnTapListener {

    public final RegisterFragment fragment;

    public RestoreClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        RegisterFragment.onSubscriptionCheckRequested(fragment);

        return false;
    }
}
