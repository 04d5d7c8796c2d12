/*
 * Adds the session count from settings to the user's cached session count, saves the sum as the
 * user's record, and writes the same sum back to settings.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.internal.storage.cache.user.UserCacheManager;
import com.instabug.library.settings.SettingsManager;

public class UpdateUserSessionCountAction implements Action {

    public final String userId;

    public UpdateUserSessionCountAction(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() throws Exception {
        final int sessionCount = SettingsManager.getInstance().getSessionsCount();
        int userSessionCount = UserCacheManager.getUserSessionCount(userId);
        // For example, 3 cached sessions plus 2 counted in settings give 5, which both the cache
        // and settings then hold.
        userSessionCount += sessionCount;

        UserCacheManager.insertUser(userId, userSessionCount);
        SettingsManager.getInstance().updateUserSessionCount(userSessionCount);
    }

}
