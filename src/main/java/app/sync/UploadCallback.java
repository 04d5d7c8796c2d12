/*
 * Turns SyncManager2 progress callbacks into log lines and event-bus posts. A step check posts a
 * ProgressEvent only for the currently selected course. Finishing hands the app id to the owner
 * through SyncManager.forwardEvent. The next and step callbacks post DashboardEventBus updates.
 * Every callback returns false.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;

import app.lessons.model.ProgressEvent;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class UploadCallback implements SyncManager2.SyncListener {

    public final int courseId;
    /**
     * When mode is 4, the flag in the step-check ProgressEvent is true whatever getLastTest says.
     */
    public final int mode;
    public final Context context;
    public final SyncManager owner;

    public UploadCallback(SyncManager owner, Context context, int mode, int courseId) {
        this.owner = owner;
        this.context = context;
        this.mode = mode;
        this.courseId = courseId;
    }

    @Override
    public boolean onSyncStepChecked(int courseId, int AppID, boolean getLastTest) {
        Log.d("firebaseSynchron", "Course: " + courseId + " AppID: " + AppID + " onUploaded");

        // courseId here is the parameter, which shadows the field; the field is only read in
        // onSyncNext's log.
        if (courseId == AppUtils.getLanguageId(context)) {
            EventBus.getDefault().post(new ProgressEvent(AppID, 105, (mode == 4 || getLastTest)));
        }
        return false;
    }

    @Override
    public boolean onSyncStarted(int courseId, int AppID) {
        Log.d("firebaseSynchron", "Course: " + courseId + " AppID: " + AppID + " onStartUpload");
        return false;
    }

    @Override
    public boolean onSyncFinished(int courseId, int AppID) {
        SyncManager.forwardEvent(owner, AppID);

        Log.d("firebaseSynchron", "Course: " + courseId + " AppID: " + AppID + " onStartDownload");
        return false;
    }

    @Override
    public boolean onSyncNext(int courseId, int AppID) {
        Log.d("firebaseSynchron", "onEndSuccessfully " + this.courseId + " " + AppID);
        Log.d("rehbvrjeirekjcalculate", "firebaseDataBase onEndSuccessfully");
        EventBus.getDefault().post(new DashboardEventBus(4, AppID, true));
        return false;
    }

    @Override
    public boolean onSyncError(int courseId, int AppID) {
        Log.d("firebaseSynchron", "Course: " + courseId + " AppID: " + AppID + " onDownloaded");
        return false;
    }

    @Override
    public boolean onSyncStep(int courseId, int ApplicationID) {
        Log.d("firebaseSynchron", "Course: " + courseId + " AppID: " + ApplicationID + " onCancel");
        // Posts a ProgressEvent for app ids 1, 2 and 3 whatever ApplicationID is passed, then one
        // dashboard update for the passed id.
        EventBus.getDefault().post(new ProgressEvent(1, 105, false));
        EventBus.getDefault().post(new ProgressEvent(2, 105, false));
        EventBus.getDefault().post(new ProgressEvent(3, 105, false));
        EventBus.getDefault().post(new DashboardEventBus(4, ApplicationID, true));
        return false;
    }
}
