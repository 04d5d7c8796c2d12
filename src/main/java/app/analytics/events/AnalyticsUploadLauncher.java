/*
 * Starts an upload attempt by posting an AnalyticsUploadTask with the application context to the
 * IO pool. If the library has no context yet, it only logs an error and schedules nothing.
 */
package app.analytics.events;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.threading.PoolProvider;

public class AnalyticsUploadLauncher {

    public static void launchUploader() {
        final Context context = Instabug.getApplicationContext();

        if (context != null) {
            PoolProvider.postIOTask(new AnalyticsUploadTask(context));
        } else {
            InstabugSDKLogger.e("UploaderServiceLauncher", "Context is null.");
        }
    }

}
