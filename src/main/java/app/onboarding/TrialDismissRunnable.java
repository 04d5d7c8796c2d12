/*
 * Deferred step that TrialOfferFragment.postEventAndDismiss posts; when the handler runs it, the
 * fragment removes itself from its activity.
 */
package app.onboarding;

public class TrialDismissRunnable implements Runnable {

    public final TrialOfferFragment fragment;

    public TrialDismissRunnable(TrialOfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TrialOfferFragment.dismissNow(fragment);
    }
}
