/*
 * Orchestrator action that invalidates all caches kept for identifying users and then sets the
 * given user's last-seen value to zero.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.internal.storage.cache.CacheManager;
import com.instabug.library.internal.storage.cache.user.UserCacheManager;

public class ResetUserCachesAction implements Action {

    public final String userId;

    public ResetUserCachesAction(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() throws Exception {
        CacheManager.getInstance().invalidateAllCachesForIdentifyingUsers();
        // Runs after the invalidation, so the zero is written once the caches are cleared.
        UserCacheManager.updateLastSeen(userId, 0L);
    }

}
