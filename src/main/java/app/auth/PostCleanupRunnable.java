/*
 * Runnable that, unless the activity is finishing, runs the post-login steps in this order: post
 * subscription events, cancel all downloads of the download helper, sync user data for the
 * activity's loginType, then check whether the NPS survey is due.
 */
package app.auth;

import com.norvotix.activities.MainActivity;

import app.util.DownloadHelper;
import app.progress.SubscriptionManager;
import app.sync.UserDataSync;

public class PostCleanupRunnable implements Runnable {
    public final MainActivity activity;
    public final SubscriptionManager progressStore;

    public PostCleanupRunnable(MainActivity activity, SubscriptionManager progressStore) {
        this.activity = activity;
        this.progressStore = progressStore;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            progressStore.postSubscriptionEvents();
            DownloadHelper fileDownloader = DownloadHelper.getInstance(activity, true);
            fileDownloader.cancelAll();
            UserDataSync userDataSync = new UserDataSync();
            userDataSync.onLogin(activity, activity.loginType);
            activity.showNpsIfDue();
        }
    }
}
