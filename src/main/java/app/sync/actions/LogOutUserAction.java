/*
 * Orchestrator action that, when run, sets the logged-out flag to false and stores the given user
 * identifier as the MD5 UUID setting.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.settings.SettingsManager;

public class LogOutUserAction implements Action {

    public final String userId;

    public LogOutUserAction(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() throws Exception {
        SettingsManager.getInstance().setUserLoggedOut(false);
        SettingsManager.getInstance().setMD5Uuid(userId);
    }

}
