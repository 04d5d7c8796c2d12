/*
 * Gates writes to an EventWriter on the status number returned by LoggingSettings' cached
 * settings. logWhenFullyEnabled writes only when that number is 2, while the other log methods
 * write for any non-zero value. A null settings object or a status of 0 drops every write. flush
 * is forwarded to the writer with no status check at all.
 */
package app.logging;

import android.content.Context;

import app.diagnostics.model.SessionStartInfo;
import d.j.e.j.logging.LoggingSettings;

public final class LogDispatcher {
    public EventWriter eventWriter;
    public LoggingSettings featureCache;

    public LogDispatcher(Context context) {
        this.eventWriter = new EventWriter(context);
        this.featureCache = LoggingSettings.getInstance();
    }

    public void flush() {
        // Not gated by the settings status, so anything already written is flushed even after
        // logging has been turned off.
        eventWriter.flush();
    }

    /**
     * Logs the data only while the feature state is 2.
     */
    public void logWhenFullyEnabled(String errorStackTrace, String errorByteCode, String errorType, long timeStamp) {
        // Settings are re-read on every call, so a status change takes effect on the next write;
        // for example, with status 1 this method drops the entry while logWhenEnabled would write
        // it.
        com.instabug.library.model.e featureStatus = featureCache.getSettings();
        if (featureStatus != null && featureStatus.b() == 2) {
            // eventWriter is a public, non-final field and can be replaced with null, so each
            // write is guarded.
            if (eventWriter != null)
                eventWriter.write(errorStackTrace, errorByteCode, errorType, timeStamp);
        }
    }

    /**
     * Logs the data while the feature state is not 0.
     */
    public void logWhenEnabled(String errorStackTrace, String errorByteCode, String errorType, long timeStamp) {
        com.instabug.library.model.e featureStatus = featureCache.getSettings();
        // Any status other than 0 passes, so both 1 and 2 allow this write.
        if (featureStatus != null && featureStatus.b() != 0) {
            if (eventWriter != null)
                eventWriter.write(errorStackTrace, errorByteCode, errorType, timeStamp);
        }
    }

    public void logEntry(SessionStartInfo sessionStartInfo) {
        com.instabug.library.model.e featureStatus = featureCache.getSettings();
        if (featureStatus != null && featureStatus.b() != 0) {
            if (eventWriter != null)
                eventWriter.write(sessionStartInfo);
        }
    }

    public void logDuration(long timeStamp) {
        com.instabug.library.model.e featureStatus = featureCache.getSettings();
        if (featureStatus != null && featureStatus.b() != 0) {
            if (eventWriter != null)
                eventWriter.logDuration(timeStamp);
        }
    }
}
