/*
 * A Runnable that initializes the SDK logger with the application context, which it reads at run
 * time.
 */
package app.core;

import com.instabug.library.Instabug;
import com.instabug.library.util.InstabugSDKLogger;

public class LoggerInitTask implements Runnable {
    public LoggerInitTask(Instabug.Builder builder){
    }

    @Override
    public void run() {
        InstabugSDKLogger.initLogger(Instabug.getApplicationContext());
    }
}
