/*
 * Orchestrator action that asks the user cache manager to insert a record with the given
 * identifier and session count only if none exists.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.internal.storage.cache.user.UserCacheManager;

public class InsertUserIfAbsentAction implements Action {

    public final String userId;
    /**
     * Count used for the new record; passed as given, with no range check here.
     */
    public final int sessionCount;

    public InsertUserIfAbsentAction(String userId, int sessionCount) {
        this.userId = userId;
        this.sessionCount = sessionCount;
    }

    @Override
    public void run() {
        UserCacheManager.insertIfNotExists(userId, sessionCount);
    }

}
