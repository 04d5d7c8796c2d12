/*
 * Relays DownloadHelper results to the SyncManager2 listener and then advances the save task's
 * course chain. After a cancel or a download, the sync is finished for the current context.
 * Outside stage 4 the level and course are marked synchronized in PreferenceStore and
 * syncNextAppStatic runs. In stage 4 the task calls continueNextCourse instead. An error only
 * notifies the listener and does not advance the chain.
 */
package app.sync;

import app.util.PreferenceStore;

public class DownloadCallback implements DownloadHelper.FetchListener {
    private final SyncManager2.LocalSaveTask holder;

    DownloadCallback(SyncManager2.LocalSaveTask holder) {
        this.holder = holder;
    }

    @Override
    public boolean onCancel(int levelId, int courseId) {
        // Both the listener holder and its listener may be absent, so each notification is
        // guarded. The bookkeeping below runs whether or not anyone listens.
        if (SyncManager2.getListenerHolder(holder.manager) != null && SyncManager2.getListenerHolder(holder.manager).getListener() != null) {
            SyncManager2.getListenerHolder(holder.manager).getListener().onCancel(levelId, courseId);
        }
        holder.manager.finishSyncFor(holder.manager.getContextRef().get() );
        // Outside stage 4 a cancelled course is still marked synchronized, so the chain moves on
        // to the next app instead of retrying this one.
        if (holder.getStage() != 4) {
            PreferenceStore.markSynchronized(holder.manager.getContextRef().get(), levelId, courseId);
            holder.syncNextAppStatic();
        }else{
            holder.continueNextCourse();
        }
        return false;
    }

    @Override
    public boolean onError(int levelId, int courseId) {
        if (SyncManager2.getListenerHolder(holder.manager) != null && SyncManager2.getListenerHolder(holder.manager).getListener() != null) {
            SyncManager2.getListenerHolder(holder.manager).getListener().onError(levelId, courseId);
        }
        return false;
    }

    @Override
    public boolean onDownloaded(int levelId, int courseId, boolean changed) {
        if (SyncManager2.getListenerHolder(holder.manager) != null && SyncManager2.getListenerHolder(holder.manager).getListener() != null) {
            // newDataExists is combined with OR, so once one download reports a change it stays
            // true. It is updated only when a listener is present.
            holder.manager.setNewDataExists(holder.manager.isNewDataExists() || changed);
            SyncManager2.getListenerHolder(holder.manager).getListener().onDownloaded(levelId, courseId, holder.manager.isNewDataExists());
        }
        holder.manager.finishSyncFor(holder.manager.getContextRef().get());
        if (holder.getStage() != 4) {
            if (SyncManager2.getListenerHolder(holder.manager) != null && SyncManager2.getListenerHolder(holder.manager).getListener() != null) {
                SyncManager2.getListenerHolder(holder.manager).getListener().onStartDownload(levelId, courseId);
            }
            PreferenceStore.markSynchronized(holder.manager.getContextRef().get(), levelId, courseId);
            holder.syncNextAppStatic();
        }else{
            holder.continueNextCourse();
        }
        return false;
    }
}
