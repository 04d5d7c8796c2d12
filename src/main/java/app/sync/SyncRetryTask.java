/*
 * Timeout step posted by DelayedSyncTask. If the sync is still not cancelled and a listener is
 * attached, it marks the sync cancelled and calls onSyncCancelled. Paths that call
 * setCancelled(true) before reporting stop this from firing.
 */
package app.sync;

public class SyncRetryTask implements Runnable {

    public final DelayedSyncTask owner;

    public SyncRetryTask(final DelayedSyncTask owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        if (!owner.owner.wasCancelled() && owner.owner.contextRef != null &&
                owner.owner.listenerHolder != null && owner.owner.listenerHolder.listener != null) {

            // Set before the callback so that later completions and retries see the sync as
            // cancelled.
            owner.owner.setCancelled(true);
            owner.owner.listenerHolder.listener.onSyncCancelled();
        }
    }
}
