package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

/**
 * Stores the "ac" timestamp and then marks the course's progress once the checked node exists.
 */
public class AccountSettingsListener implements d.i.e.e.z {

    public final CourseCheckListener owner;

    public AccountSettingsListener(CourseCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(d.i.e.e.c_2 dataSnapshot) {

        if (AppUtils.isFeatureEnabled(owner.context)) {
            if (dataSnapshot.e() != null) {
                if (dataSnapshot.a("ac").e() != null) {
                    // This assumes "ac" has an "ed" child; if it is absent, "null" is parsed and
                    // throws NumberFormatException.
                    long edTime = Long.parseLong(String.valueOf(dataSnapshot.a("ac").a("ed").e()));
                    PreferenceStore.setCnlTimestamp(owner.context, "ac", edTime);
                    // Runs only after the timestamp is saved.
                    owner.owner.updateCourseProgress(owner.courseId, 1);
                }
            }
        }
    }

    @Override
    public void a(d.i.e.e.d_2 databaseError) {

        Log.d("ferrfefer", "getUserSettings: onCancelled " + databaseError.b() + " " + databaseError.c());
    }
}
