/*
 * Reacts to session states from a stream. FINISH logs the end, then ends, cleans up and resets the
 * session. START reloads the sync configuration, logs session details, schedules debounced work,
 * syncs and prepares the session. Every state, including any other than START and FINISH, ends
 * with a state-changed call to the core delegate.
 */
package app.core;

import com.instabug.library.model.session.SessionState;
import com.instabug.library.model.session.config.SessionsConfig;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;

import app.core.session.tracking.SessionTracker;
import io.reactivex.functions.Consumer;

public class SessionStateListener implements Consumer<SessionState> {

    public final CoreDelegate core;

    public SessionStateListener(CoreDelegate core) {
        this.core = core;
    }

    @Override
    public void accept(SessionState sessionState) {
        if (sessionState.equals(SessionState.FINISH)) {
            // The end is logged with the current wall-clock time before any teardown step runs.
            InstabugSDKLogger.logEndSession(System.currentTimeMillis());
            CoreDelegate.endSession(core);
            CoreDelegate.cleanUpSession(core);
            CoreDelegate.resetAfterSession(core);
            SessionTracker.onSessionFinished();
        } else if (sessionState.equals(SessionState.START)) {
            // The sync configuration is read from settings on each start and pushed to the sync
            // manager before the sync below runs.
            SessionsConfig config = SettingsManager.getInstance().getSessionsSyncConfigurations();
            CoreDelegate.getSessionsSyncManager(core).updateConfig(config);
            InstabugSDKLogger.logSessionDetails(new SessionDetailsBuilder(core.getContext()).build());
            // Each start hands the debouncer a new runnable bound to this listener.
            CoreDelegate.getSessionDebouncer(core).debounce(new SessionDebounceRunnable(this));
            core.onSessionStarted();
            CoreDelegate.syncSessions(core);
            CoreDelegate.prepareSession(core);
            SessionTracker.onSessionStarted();
        }
        // This runs after either branch and also for any state other than START or FINISH.
        CoreDelegate.onSessionStateChanged(core);
    }
}
