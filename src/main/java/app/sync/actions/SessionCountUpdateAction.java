/*
 * Orchestrator action that passes the given session count to the user cache for one user; unlike
 * UpdateUserSessionCountAction, nothing is summed here.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.internal.storage.cache.user.UserCacheManager;

public class SessionCountUpdateAction implements Action {

    public final String userId;
    public final int sessionCount;

    public SessionCountUpdateAction(String userId, int sessionCount) {
        this.userId = userId;
        this.sessionCount = sessionCount;
    }

    @Override
    public void run() throws Exception {
        UserCacheManager.updateSessionCount(userId, sessionCount);
    }

}
