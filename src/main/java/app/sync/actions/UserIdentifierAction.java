/*
 * Orchestrator action that passes the stored user identifier to a.a().a when run.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;

import com.instabug.library.user.a;

public class UserIdentifierAction implements Action {

    public final String userId;

    public UserIdentifierAction(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() throws Exception {
        a.a().a(userId);
    }

}
