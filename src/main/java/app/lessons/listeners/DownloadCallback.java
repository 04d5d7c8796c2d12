/*
 * Turns SyncManager2 progress callbacks into EventBus posts and updates on the fragment. The owner
 * is the RefreshListener that started the sync, and its fragment supplies the context and app id
 * used in the posts. The step-checked callback reports whether a sync is needed, the finished
 * callback starts the fragment's sync animation, and the step callback clears the progress state
 * and checks for an empty view. Every callback returns false.
 */
package app.lessons.listeners;

import android.util.Log;

import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;

import app.lessons.model.ProgressEvent;
import app.sync.SyncManager2;
import app.util.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

public class DownloadCallback implements SyncManager2.SyncListener {
    public final RefreshListener owner;
    /**
     * This field holds the language id given by RefreshListener and is read only in onSyncNext;
     * the other callbacks use their own courseId parameter, which hides this field.
     */
    public final int courseId;
    public DownloadCallback(RefreshListener owner, int languageId) {
        this.owner = owner;
        this.courseId = languageId;
    }

    @Override
    public boolean onSyncStepChecked(int courseId, int appId, boolean needed) {
        Log.d("firebaseSynchron","1 " + "Course: "+ courseId +" AppID: "+appId +" onUploaded "+needed);
        // Code 105 carries the needed flag for the fragment's app id and is posted before the
        // branch, so subscribers get it in both cases.
        EventBus.getDefault().post(new ProgressEvent(DashboardLearnFragment.getAppId(owner.owner),105,needed));
        if (needed) {
            Log.d("rehbvrjeirekjcalculate","onSwich");
            // This uses the appId passed by the sync manager, not the fragment's app id that the
            // other posts in this method use.
            EventBus.getDefault().post(new DashboardEventBus(4,appId,false));
        } else {
            // When no sync is needed, the dashboard tab for this app is switched off in
            // preferences before code 101 is posted, so subscribers reading preferences already
            // see it off.
            PreferenceStore.disableDashTabApp(DashboardLearnFragment.contextOf(owner.owner),DashboardLearnFragment.getAppId(owner.owner));
            EventBus.getDefault().post(new ProgressEvent(DashboardLearnFragment.getAppId(owner.owner),101));
        }

        return false;
    }

    @Override
    public boolean onSyncStarted(int courseId, int appId) {
        Log.d("firebaseSynchron","1 " +"Course: "+ courseId +" AppID: "+appId +" onStartUpload");
        return false;
    }

    @Override
    public boolean onSyncFinished(int courseId, int appId) {
        Log.d("firebaseSynchron","1 " +"Course: "+ courseId +" AppID: "+appId +" onStartDownload");
        DashboardLearnFragment.triggerSyncAnimation(owner.owner);
        return false;
    }

    @Override
    public boolean onSyncNext(int courseId, int appId) {
        Log.d("firebaseSynchron","onEndSuccessfully "+this.courseId+" "+appId);
        return false;
    }

    @Override
    public boolean onSyncError(int courseId, int appId) {
        Log.d("firebaseSynchron","1 " +"Course: "+ courseId +" AppID: "+appId +" onDownloaded");
        return false;
    }

    @Override
    public boolean onSyncStep(int courseId, int appId) {
        Log.d("firebaseSynchron","1 " +"Course: "+ courseId +" AppID: "+appId +" onCancel");
        // Code 105 is posted here with success false, for the appId from the sync manager, and
        // then the fragment checks its empty state for that app.
        EventBus.getDefault().post(new ProgressEvent(appId,105,false));
        DashboardLearnFragment.checkEmptyStateOf(owner.owner,appId);
        return false;
    }
}
