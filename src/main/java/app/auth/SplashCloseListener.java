/*
 * Offer close listener that continues the splash flow by asking the splash activity to navigate to
 * the next screen once the offer closes.
 */
package app.auth;

import com.norvotix.activities.SplashActivity;

import app.notification.OfferManager;

public class SplashCloseListener implements OfferManager.OnCloseListener {
    public final SplashActivity activity;

    public SplashCloseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.navigateNext();
    }
}
