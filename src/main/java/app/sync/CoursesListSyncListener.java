/*
 * Rebuilds the local course list from the server inside one database transaction, then reports the
 * end of the sync to the owning task's listener. A starting timestamp of 0 means a full replace:
 * local courses are cleared first. Each remote course with "st" equal to 1 is ensured and any
 * other state removes it, while the newest "ed" is saved as "cs". An empty snapshot hands control
 * to the owner's downloadMergeProgress instead of finishing. A disabled feature or a cancelled
 * query marks the task cancelled and reports it as finished.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.progress.CourseRepository;
import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class CoursesListSyncListener implements ValueEventListener {

    public final long timestamp;
    public final Context context;
    public final CourseSyncTask owner;

    public CoursesListSyncListener(final CourseSyncTask owner, final Context context,
                                       long timestamp) {

        this.owner = owner;
        this.context = context;
        this.timestamp = timestamp;
    }

    @Override
    public void onDataChange(final DataSnapshot dataSnapshot) {

        if (AppUtils.isFeatureEnabled(context)) {

            Log.d("dfwefwerhgjfgjfdsf", dataSnapshot.toString() + " ");
            // Running maximum of "ed"; see the "cs" write below.
            long currentTimestamp = timestamp;
            CourseRepository repository = new CourseRepository(context);

            if (dataSnapshot.getValue() != null) {

                int activeCourse = AppUtils.getLanguageId(context);
                // beginUpdate returns the database whose transaction is committed and ended after
                // the loop.
                android.database.sqlite.SQLiteDatabase database = repository.beginUpdate();
                if (timestamp == 0) {

                    repository.clearCourses();
                }

                // The current course is ensured before the remote entries so it exists even when
                // the server list lacks it.
                repository.ensureCourse(activeCourse);
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    if (ds.getKey() != null) {

                        int key = Integer.parseInt(ds.getKey());
                        if (ds.child("ed").getValue() != null) {

                            long ed = Long.parseLong(String.valueOf(ds.child("ed").getValue()));
                            // Every entry with "ed" must also carry a numeric "st".
                            int state = Integer.parseInt(String.valueOf(ds.child("st").getValue()));

                            if (currentTimestamp < ed) {

                                PreferenceStore.setCnlTimestamp(context, "cs", ed);
                                currentTimestamp = ed;
                            }

                            // Example: timestamp 0, active course 5, remote {3: st 1, 5: st 0}.
                            // The list is cleared, 5 is ensured, 3 is ensured, 5 is removed, then
                            // setActiveCourse(5) is called.
                            if (state == 1) {

                                repository.ensureCourse(key);
                            } else {

                                repository.removeCourse(key);
                            }
                        }
                    }
                }

                repository.setActiveCourse(activeCourse);
                database.setTransactionSuccessful();
                database.endTransaction();
                // Marking the task cancelled before reporting finished keeps the delayed
                // SyncRetryTask from also reporting a cancel.
                owner.setCancelled(true);
                if (owner.listenerHolder != null && owner.listenerHolder.listener != null) {
                    owner.listenerHolder.listener.onSyncFinished(owner.wasFinished());
                }
            } else {

                // No remote list yet, so the owner merges local and remote data instead, and that
                // path reports completion.
                owner.downloadMergeProgress(context);
            }
        } else {

            this.owner.setCancelled(true);
            if (this.owner.listenerHolder != null
                    && this.owner.listenerHolder.listener != null) {

                this.owner.listenerHolder.listener.onSyncFinished(owner.wasFinished());
            }
        }
    }

    @Override
    public void onCancelled(final DatabaseError databaseError) {

        Log.d("ferrfefer", "downloadCoursesListFromFireBase: onCancelled "
                + databaseError.getCode() + " " + databaseError.getMessage());

        this.owner.setCancelled(true);
        if (this.owner.listenerHolder != null
                && this.owner.listenerHolder.listener != null) {

            this.owner.listenerHolder.listener.onSyncFinished(owner.wasFinished());
        }
    }
}
