/*
 * Course sync listener for the splash screen. On finish it logs the result, resets app data and
 * posts SplashLoadedRunnable to the UI thread. On cancel it logs and posts
 * SplashCancelledRunnable, so both outcomes end on the next screen.
 */
package app.auth;

import android.util.Log;

import com.norvotix.activities.SplashActivity;

import app.sync.CourseSyncTask;
import app.util.AppUtils;

public class SplashSyncCallback implements CourseSyncTask.SyncListener {
    public final SplashActivity activity;

    public SplashSyncCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSyncFinished(boolean result) {
        Log.d("oevinrelv", "onSuccess " + result);
        // Runs on the thread that delivers the callback, before the hop to the UI thread.
        AppUtils.resetData(activity);
        activity.runOnUiThread(new SplashLoadedRunnable(this));
    }

    @Override
    public void onSyncCancelled() {
        Log.d("oevinrelv", "onCancelled ");
        activity.runOnUiThread(new SplashCancelledRunnable(this));
    }
}
