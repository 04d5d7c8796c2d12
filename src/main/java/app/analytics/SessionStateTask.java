/*
 * Runs on the IO pool for one session state. It first applies the state to the consumer's session
 * handler, then tries to start an analytics upload.
 */
package app.analytics;

import app.analytics.events.AnalyticsUploadLauncher;

import com.instabug.library.model.session.SessionState;

public class SessionStateTask implements Runnable {

    public final SessionStateConsumer consumer;
    public final SessionState state;

    public SessionStateTask(SessionStateConsumer consumer, SessionState state) {
        this.consumer = consumer;
        this.state = state;
    }

    @Override
    public void run() {
        // The state is applied first, so the upload attempt comes after the session change.
        StepSession.handleState(consumer.sessionHandler, state);
        AnalyticsUploadLauncher.launchUploader();
    }
}
