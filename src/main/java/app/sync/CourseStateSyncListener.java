/*
 * Confirms that a course-state write reached the server. When the returned node exists, its "ed"
 * value is saved as the "cs" timestamp. The owning listener's parent is then asked to unsubscribe
 * others for this course id. The context is read through the owner chain's contextRef on each use.
 */
package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class CourseStateSyncListener implements ValueEventListener {

    /**
     * Supplies the courseId and, through its own owner, the context reference and
     * unsubscribeOthers.
     */
    public final CourseSyncCompleteListener owner;

    public CourseStateSyncListener(final CourseSyncCompleteListener owner) {

        this.owner = owner;
    }

    @Override
    public void onDataChange(final DataSnapshot dataSnapshot) {

        if (AppUtils.isFeatureEnabled(owner.owner.contextRef.get())) {

            Log.d("dfwefwerhgjfgjfdsf", "on courseState saved: " + this.owner.courseId + " " + dataSnapshot.toString());

            if (dataSnapshot.getValue() != null) {

                // "ed" must be present and numeric; a missing value becomes the string "null" and
                // fails to parse.
                long timeStamp = Long.parseLong(String.valueOf(dataSnapshot.child("ed").getValue()));
                Log.d("dfwefwerhgjfgjfdsf", "on courseState saved: " + timeStamp);
                PreferenceStore.setCnlTimestamp(owner.owner.contextRef.get(), "cs", timeStamp);
                // Runs only after the timestamp is stored, and only when the snapshot had a value.
                this.owner.owner.unsubscribeOthers(this.owner.owner.contextRef.get(), this.owner.courseId);
            }
        }
    }

    @Override
    public void onCancelled(final DatabaseError databaseError) {

        Log.d("ferrfefer", "getUserSettings: onCancelled "
                + databaseError.getCode() + " " + databaseError.getMessage());
    }
}
