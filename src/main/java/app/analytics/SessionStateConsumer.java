/*
 * Takes each session state change and moves its handling off the emitting thread. It does this by
 * posting a SessionStateTask to the IO pool, passing itself so the task can reach the session
 * handler.
 */
package app.analytics;

import com.instabug.library.model.session.SessionState;
import com.instabug.library.util.threading.PoolProvider;

import io.reactivex.functions.Consumer;

public class SessionStateConsumer implements Consumer<SessionState> {

    public final StepSession sessionHandler;

    public SessionStateConsumer(StepSession sessionHandler) {
        this.sessionHandler = sessionHandler;
    }

    @Override
    public void accept(SessionState state) {
        PoolProvider.postIOTask(new SessionStateTask(this, state));
    }
}
