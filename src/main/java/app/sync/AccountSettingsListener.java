/*
 * Reads a single snapshot of a user's settings node. When the feature is enabled and the snapshot
 * holds a value at "ac"/"ed", it stores that value as the "ac" timestamp and reports progress 1
 * for the owning listener's course. A cancelled read is only logged.
 */
package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

public class AccountSettingsListener implements com.google.firebase.database.ValueEventListener {

    /**
     * Supplies the context, the course id and, through its own owner, the CourseSyncTask that
     * receives the progress update.
     */
    public final CourseCheckListener owner;

    public AccountSettingsListener(CourseCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {

        if (AppUtils.isFeatureEnabled(owner.context)) {
            if (dataSnapshot.getValue() != null) {
                // Both null checks are needed because String.valueOf(null) yields the text "null",
                // and Long.parseLong would throw on it.
                if (dataSnapshot.child("ac").getValue() != null && dataSnapshot.child("ac").child("ed").getValue() != null) {
                    // Proceeds only when "ac" has an "ed" child to parse.
                    long edTime = Long.parseLong(String.valueOf(dataSnapshot.child("ac").child("ed").getValue()));
                    PreferenceStore.setCnlTimestamp(owner.context, "ac", edTime);
                    // The timestamp is saved before this call, so it is already in PreferenceStore
                    // when the sync task is notified.
                    owner.owner.updateCourseProgress(owner.courseId, 1);
                }
            }
        }
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

        Log.d("ferrfefer", "getUserSettings: onCancelled " + databaseError.getCode() + " " + databaseError.getMessage());
    }
}
