/*
 * Deferred step that LifetimeOfferFragment.postEventAndDismiss posts; when the handler runs it,
 * the fragment removes itself from its activity.
 */
package app.onboarding;

public class LifetimeDismissRunnable implements Runnable {

    public final LifetimeOfferFragment fragment;

    public LifetimeDismissRunnable(LifetimeOfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LifetimeOfferFragment.dismissNow(fragment);
    }
}
