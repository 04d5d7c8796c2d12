// Stand-in for TrueTime (com.instacart.library.truetime, not served): network time needs an NTP
// server this machine cannot reach, so initialize() fails and now() refuses until it has succeeded,
// as TrueTime does before its first sync.
package com.instacart.library.truetime;

import java.io.IOException;
import java.util.Date;

public class TrueTime {

    private static final TrueTime INSTANCE = new TrueTime();

    public static TrueTime build() {
        return INSTANCE;
    }

    public TrueTime withNtpHost(String ntpHost) {
        return this;
    }

    public TrueTime withLoggingEnabled(boolean isLoggingEnabled) {
        return this;
    }

    public TrueTime withConnectionTimeout(int timeoutInMillis) {
        return this;
    }

    public void initialize() throws IOException {
        throw new IOException("No NTP server can be reached from here");
    }

    public static Date now() {
        throw new IllegalStateException("You need to call init() on TrueTime at least once.");
    }
}
