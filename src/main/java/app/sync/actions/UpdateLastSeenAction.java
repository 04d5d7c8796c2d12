/*
 * Orchestrator action that records the given last-seen value for the given user in the user cache
 * when run.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.internal.storage.cache.user.UserCacheManager;

public class UpdateLastSeenAction implements Action {

    public final String userId;
    /**
     * Passed through unchanged; ResetUserCachesAction makes the same call with zero.
     */
    public final long lastSeen;

    public UpdateLastSeenAction(String userId, long lastSeen) {
        this.userId = userId;
        this.lastSeen = lastSeen;
    }

    @Override
    public void run() throws Exception {
        UserCacheManager.updateLastSeen(userId, lastSeen);
    }

}
