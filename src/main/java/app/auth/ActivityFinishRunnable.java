/*
 * Runnable that closes the splash activity it was given by calling finish on it each time it runs.
 */
package app.auth;

import com.norvotix.activities.SplashActivity;

public class ActivityFinishRunnable implements Runnable {
    public final SplashActivity activity;

    public ActivityFinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
