/*
 * Tallies the file-check result for one file of a BatchDownloadListener batch. Once every file in
 * the batch has been checked, it stores the level state and posts events saying whether the whole
 * batch passed.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;

import app.events.Counter;
import app.model.pair.NamedCount;
import app.progress.LevelStateStore;

public class BatchCompleteCallback implements DownloadHelper.ResultCallback {
    public final BatchDownloadListener batch;

    public BatchCompleteCallback(BatchDownloadListener batch) {
        this.batch = batch;
    }

    @Override
    public void onResult(boolean result) {
        // Counting comes before the size test, so the batch is decided exactly on the callback
        // that brings completedCount up to items.size().
        BatchDownloadListener.incrementCompletedCount(batch);
        if (result) {
            BatchDownloadListener.incrementFinishedCount(batch);
        }
        if (BatchDownloadListener.getCompletedCount(batch) == batch.items.size()) {
            // The batch passed only if every completed file also counted as finished; a single
            // failed check sends the batch to state 5 and a NamedCount of 2.
            if (BatchDownloadListener.getCompletedCount(batch) == BatchDownloadListener.getFinishedCount(batch)) {
                LevelStateStore store = DownloadHelper.getStore(batch.owner);
                store.updateLevelState(batch.idA, batch.idB, batch.idC, batch.idD, 2);

                EventBus.getDefault().post(new Counter(Counter.defaultValue));

                // Key order is idB, idA, idC, idD: idA=3, idB=7, idC=1, idD=4 gives "7_3_1_4".
                String key = batch.idB + "_" + batch.idA + "_" + batch.idC + "_" + batch.idD;
                EventBus.getDefault().post(new NamedCount(key, 1));
            } else {
                LevelStateStore store = DownloadHelper.getStore(batch.owner);
                store.updateLevelState(batch.idA, batch.idB, batch.idC, batch.idD, 5);

                String key = batch.idB + "_" + batch.idA + "_" + batch.idC + "_" + batch.idD;
                EventBus.getDefault().post(new Counter(Counter.defaultValue));
                EventBus.getDefault().post(new NamedCount(key, 2));
            }
        }
    }
}
