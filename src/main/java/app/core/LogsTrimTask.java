/*
 * Runnable that trims the stored network logs and then the SDK's own logs; the constructor
 * argument is unused.
 */
package app.core;

import com.instabug.library.logging.InstabugLog;

import app.logging.NetworkLogDbHelper;

public class LogsTrimTask implements Runnable {
    public LogsTrimTask(InstabugCore2 instabugDelegate) {
    }

    @Override
    public void run() {
        NetworkLogDbHelper.trimNetworkLogs();
        InstabugLog.trimLogs();
    }
}
