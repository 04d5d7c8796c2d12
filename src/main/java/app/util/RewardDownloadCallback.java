/*
 * Finishes a DualDownloadListener download after its file check. A pass sets key2's progress to
 * 101, stores the full-sounds flag and sets the first level state for id to 2. A failure sets that
 * state to 5 and posts a NamedCount of 2 for key.
 */
package app.util;

import android.util.Log;

import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;

import org.greenrobot.eventbus.EventBus;

import app.model.pair.NamedCount;

public class RewardDownloadCallback implements DownloadHelper.ResultCallback {
    public final DualDownloadListener holder;

    public RewardDownloadCallback(DualDownloadListener listener) {
        this.holder = listener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            DownloadHelper.updateProgressStatic(holder.owner, holder.key2, 101);
            PreferenceStore.setAlphabetSoundFull(DownloadHelper.getContextRef(holder.owner).get(), DownloadHelper.isFullSounds(holder.owner));
            DownloadHelper.getStore(holder.owner).setFirstLevelState(holder.id, 2);
        } else {
            DownloadHelper.getStore(holder.owner).setFirstLevelState(holder.id, 5);
            EventBus.getDefault().post(new NamedCount(holder.key, 2));
        }
        Log.d("reinjrveknvjkfd", "from download 2");
        // Posted after either outcome.
        EventBus.getDefault().post(new DashboardEventBus(2));
    }
}
