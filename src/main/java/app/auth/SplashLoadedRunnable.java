/*
 * Step posted to the UI thread after course sync finishes. Like the cancelled path, it sends the
 * splash activity held by the callback on to its next screen.
 */
package app.auth;

import com.norvotix.activities.SplashActivity;

public class SplashLoadedRunnable implements Runnable {
    public final SplashSyncCallback callback;

    public SplashLoadedRunnable(SplashSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashActivity.proceedToNextScreen(callback.activity);
    }
}
