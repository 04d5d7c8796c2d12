package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

import d.i.e.e.c_2;
import d.i.e.e.d_2;
import d.i.e.e.z;

/**
 * Confirms that a course-state write succeeded, stores its "cs" timestamp, and unsubscribes the
 * other courses.
 */
public class CourseStateSyncListener implements z {

    public final CourseSyncCompleteListener owner;

    public CourseStateSyncListener(final CourseSyncCompleteListener owner) {

        this.owner = owner;
    }

    @Override
    public void a(final c_2 dataSnapshot) {

        if (AppUtils.isFeatureEnabled(owner.owner.contextRef.get())) {

            Log.d("dfwefwerhgjfgjfdsf", "on courseState saved: " + this.owner.courseId + " " + dataSnapshot.toString());

            if (dataSnapshot.e() != null) {

                // A snapshot without "ed" throws here, because String.valueOf turns null into
                // "null".
                long timeStamp = Long.parseLong(String.valueOf(dataSnapshot.a("ed").e()));
                Log.d("dfwefwerhgjfgjfdsf", "on courseState saved: " + timeStamp);
                PreferenceStore.setCnlTimestamp(owner.owner.contextRef.get(), "cs", timeStamp);
                this.owner.owner.unsubscribeOthers(this.owner.owner.contextRef.get(), this.owner.courseId);
            }
        }
    }

    @Override
    public void a(final d_2 databaseError) {

        Log.d("ferrfefer", "getUserSettings: onCancelled "
                + databaseError.b() + " " + databaseError.c());
    }
}
