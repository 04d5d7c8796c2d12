/*
 * Background task that runs splash start-up work off the main thread: it initialises services,
 * checks level images and clears the cache, in that order. It skips everything once the context is
 * gone or the activity is finishing, and returns no result.
 */
package app.auth;

import android.os.AsyncTask;

import com.norvotix.activities.SplashActivity;

public class SplashPreloadTask extends AsyncTask<Void, Void, Void> {
    public final SplashActivity activity;

    public SplashPreloadTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        if (SplashActivity.getContext(activity) != null && !activity.isFinishing()) {
            SplashActivity.runInitializeServices(activity);
            SplashActivity.runCheckLevelImages(activity);
            SplashActivity.runClearCache(activity);
        }
        return null;
    }
}
