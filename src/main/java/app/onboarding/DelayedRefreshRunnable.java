/*
 * A Runnable that calls OneTimeOfferFragment.remove on the held fragment when it runs.
 */
package app.onboarding;

public class DelayedRefreshRunnable implements Runnable {
    public final OneTimeOfferFragment fragment;

    public DelayedRefreshRunnable(OneTimeOfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        OneTimeOfferFragment.remove(fragment);
    }
}
