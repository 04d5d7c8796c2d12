/*
 * Reconciles the local course list with the server's course keys, then always ends the sync. Each
 * local course absent from the server is passed to the owner's updateCourseProgress with 1. Each
 * server course absent locally is passed with 0. When the server list is empty or has no data,
 * nothing is changed. In every case, including a disabled feature or a cancelled query, the task
 * is marked cancelled and the listener gets onSyncFinished.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.progress.CourseRepository;
import app.util.AppUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class MergeSyncListener implements ValueEventListener {

    public final Context context;
    public final CourseSyncTask owner;

    public MergeSyncListener(final CourseSyncTask owner, final Context context) {

        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onDataChange(final DataSnapshot dataSnapshot) {

        if (AppUtils.isFeatureEnabled(context)) {

            Log.d("dfwefwerhgjfgjfdsf", "for merge: " + dataSnapshot.toString() + " ");
            int activeCourse = AppUtils.getLanguageId(context);

            if (dataSnapshot.getValue() != null) {

                CourseRepository repository = new CourseRepository(context);
                // Read once before any update, so the courses added below do not change the
                // comparison.
                ArrayList<Integer> localCourses = repository.getCourseIds();
                ArrayList<Integer> remoteCourses = new ArrayList<>();

                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    if (ds.getKey() != null) {

                        int key = Integer.parseInt(ds.getKey());
                        remoteCourses.add(key);
                    }
                }

                // An empty server list skips the merge, so local courses are not uploaded or
                // removed here.
                if (!remoteCourses.isEmpty()) {

                    for (int localCourse : localCourses) {

                        // Stays true when the local course is missing from the server list.
                        boolean isExist = true;
                        for (int remoteCourse : remoteCourses) {

                            if (localCourse == remoteCourse) {

                                isExist = false;
                                break;
                            }
                        }

                        Log.d("dfwefwerhgjfgjfdsf", "merge 1: " + localCourse + " " + isExist);
                        if (isExist) {

                            // Example: local {1, 2}, remote {2, 3} gives updateCourseProgress(1,
                            // 1) here and updateCourseProgress(3, 0) in the next loop.
                            owner.updateCourseProgress(localCourse, 1);
                        }
                    }

                    for (int remoteCourse : remoteCourses) {

                        boolean isExist = false;
                        for (int localCourse : localCourses) {

                            if (remoteCourse == localCourse) {

                                isExist = true;
                                break;
                            }
                        }

                        Log.d("dfwefwerhgjfgjfdsf", "merge 2: " + remoteCourse + " " + !isExist);
                        if (!isExist) {

                            owner.updateCourseProgress(remoteCourse, 0);
                        }
                    }

                    // Restores the current course after the updates; it runs only when a merge
                    // happened.
                    repository.setActiveCourse(activeCourse);
                }
            }
        }

        // Runs on every path of onDataChange, which ends the chain started by
        // CoursesListSyncListener when the course list was empty.
        owner.setCancelled(true);
        if (owner.listenerHolder != null && owner.listenerHolder.listener != null) {
            owner.listenerHolder.listener.onSyncFinished(owner.wasFinished());
        }
    }

    @Override
    public void onCancelled(final DatabaseError databaseError) {

        owner.setCancelled(true);
        if (owner.listenerHolder != null && owner.listenerHolder.listener != null) {

            owner.listenerHolder.listener.onSyncFinished(owner.wasFinished());
        }

        Log.d("ferrfefer", "mergeCourseOnFireBase: onCancelled " + databaseError.getCode() + " " + databaseError.getMessage());
    }
}
