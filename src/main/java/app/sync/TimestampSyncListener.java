/*
 * First step of a course sync. It reads the server's active course ("ac") and language ("tr"),
 * each with an id and an "ed" timestamp. Each is compared with its local timestamp to decide
 * whether to adopt the remote value or keep the local one. After that it marks the task finished
 * only if both ids were present. When this is not a separate app it continues with
 * downloadCourseProgress; otherwise it reports onSyncFinished directly. A disabled feature or a
 * cancelled query marks the task cancelled and reports false.
 */
package app.sync;

import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class TimestampSyncListener implements ValueEventListener {

    public final long localTimestamp;
    public final long langTimestamp;
    /**
     * Only the value 3 changes behaviour: it lets a local timestamp at or above the server's keep
     * the local value.
     */
    public final int mode;
    public final CourseSyncTask owner;

    public TimestampSyncListener(final CourseSyncTask owner, long localTimestamp, final int mode, long langTimestamp) {

        this.owner = owner;
        this.localTimestamp = localTimestamp;
        this.mode = mode;
        this.langTimestamp = langTimestamp;
    }

    @Override
    public void onDataChange(final DataSnapshot dataSnapshot) {

        if (AppUtils.isFeatureEnabled(owner.contextRef.get())) {

            // -1 and 0 remain when "ac" is absent, and that absence later makes setFinished false.
            int CourseID = -1;
            long timeStampCourse = 0;
            if (dataSnapshot.getValue() != null && dataSnapshot.child("ac").getValue() != null) {

                CourseID = Integer.parseInt(String.valueOf(dataSnapshot.child("ac").child("id").getValue()));
            }

            if (dataSnapshot.getValue() != null && dataSnapshot.child("ac").getValue() != null) {

                timeStampCourse = Long.parseLong(String.valueOf(dataSnapshot.child("ac").child("ed").getValue()));
            }

            Log.d("evrgererve", "timeStampCourseLocal: " + localTimestamp + " timeStampCourse: " + timeStampCourse + " " + mode);
            // Example: local 500, remote 400. With mode 3 the local course is inserted; with any
            // other mode the remote id and timestamp are adopted anyway. Local 0 always adopts the
            // remote value.
            if (localTimestamp == 0 || localTimestamp < timeStampCourse) {

                PreferenceStore.setCnlTimestamp(this.owner.contextRef.get(), "ac", timeStampCourse);

                // When "ac" is absent, this is called with -1.
                this.owner.loginCourse(this.owner.contextRef.get(), CourseID);
            } else if (mode != 3) {

                PreferenceStore.setCnlTimestamp(this.owner.contextRef.get(), "ac", timeStampCourse);

                this.owner.loginCourse(this.owner.contextRef.get(), CourseID);
            } else {

                // Keeps the device's current language id as the current course instead of the
                // server's course.
                this.owner.insertCurrentCourse(this.owner.contextRef.get(), AppUtils.getLanguageId(owner.contextRef.get()));
            }

            int LanguageID = -1;
            long timeStampLang = 0;
            if (dataSnapshot.getValue() != null && dataSnapshot.child("tr").getValue() != null) {

                LanguageID = Integer.parseInt(String.valueOf(dataSnapshot.child("tr").child("id").getValue()));
            }

            if (dataSnapshot.getValue() != null && dataSnapshot.child("tr").getValue() != null) {

                timeStampLang = Long.parseLong(String.valueOf(dataSnapshot.child("tr").child("ed").getValue()));
            }

            Log.d("evrgererve", "timeStampLangLocal: " + langTimestamp + " timeStampLang: " + timeStampLang);
            // Same rule as for the course, applied to the "tr" timestamp; in mode 3 the local UI
            // language is uploaded instead.
            if (langTimestamp == 0 || langTimestamp < timeStampLang) {

                PreferenceStore.setCnlTimestamp(this.owner.contextRef.get(), "tr", timeStampLang);

                this.owner.switchLanguage(this.owner.contextRef.get(), LanguageID);
            } else if (mode != 3) {

                PreferenceStore.setCnlTimestamp(this.owner.contextRef.get(), "tr", timeStampLang);

                this.owner.switchLanguage(this.owner.contextRef.get(), LanguageID);
            } else {

                (new UserDataSync()).uploadNativeLanguage(owner.contextRef.get(), AppUtils.getUiLanguageId(owner.contextRef.get()));
            }

            // Finished means both "ac" and "tr" existed on the server, whichever branch ran.
            this.owner.setFinished(CourseID != -1 && LanguageID != -1);
            if (!AppUtils.isSeparateApp(owner.contextRef.get())) {

                // The chain goes on to course progress, and a later listener reports completion.
                this.owner.downloadCourseProgress(this.owner.contextRef.get());
            } else {

                // This path reports finished without setCancelled, unlike the others.
                if (this.owner.listenerHolder != null && this.owner.listenerHolder.listener != null) {
                    this.owner.listenerHolder.listener.onSyncFinished(owner.wasFinished());
                }
            }
        } else {

            this.owner.setCancelled(true);
            if (this.owner.listenerHolder != null && this.owner.listenerHolder.listener != null) {
                // Reports false rather than wasFinished, because no server data was applied.
                this.owner.listenerHolder.listener.onSyncFinished(false);
            }
        }
    }

    @Override
    public void onCancelled(final DatabaseError databaseError) {

        this.owner.setCancelled(true);
        if (this.owner.listenerHolder != null && this.owner.listenerHolder.listener != null) {
            this.owner.listenerHolder.listener.onSyncFinished(false);
        }

        Log.d("ferrfefer", "getUserSettings: onCancelled "
                + databaseError.getCode() + " " + databaseError.getMessage());
    }
}
