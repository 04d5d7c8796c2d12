/*
 * Step posted to the UI thread when course sync is cancelled. It moves the splash activity held by
 * the sync callback on to its next screen.
 */
package app.auth;

import com.norvotix.activities.SplashActivity;

public class SplashCancelledRunnable implements Runnable {
    public final SplashSyncCallback callback;

    public SplashCancelledRunnable(SplashSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashActivity.proceedToNextScreen(callback.activity);
    }
}
