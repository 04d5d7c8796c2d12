/*
 * When the subscription manager reports that an upload is done, asks the courses store to query
 * game packages and then hides its loader.
 */
package app.store.callback;

import android.util.Log;

import app.progress.SubscriptionManager;

public class CourseUploadListener implements SubscriptionManager.VoidCallback {
    public final CoursesTabFragment store;

    public CourseUploadListener(CoursesTabFragment store) {
        this.store = store;
    }

    @Override
    public void onDone() {
        Log.d("roiejoierrver", "onUploaded in courses store");
        CoursesTabFragment.queryGamePackages(store);
        CoursesTabFragment.hideLoader(store);
    }
}
