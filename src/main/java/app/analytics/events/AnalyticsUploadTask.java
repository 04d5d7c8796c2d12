/*
 * On the IO pool, fetches the report list and starts the analytics uploader service only when the
 * list has entries and the device is online. A JSON failure while reading the list is logged and
 * ends the attempt.
 */
package app.analytics.events;

import android.content.Context;
import android.content.Intent;

import com.instabug.library.Instabug;
import com.instabug.library.analytics.model.Api;
import com.instabug.library.analytics.network.InstabugAnalyticsUploaderService;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.ArrayList;

import org.json.JSONException;

public final class AnalyticsUploadTask implements Runnable {

    public final Context context;

    public AnalyticsUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            final ArrayList<Api> reports = com.instabug.library.analytics.util.a.c();

            // A null list, an empty list or being offline each skip the start. The reports
            // themselves are not passed along, because the service is started with a plain intent.
            if (reports != null && !reports.isEmpty() && NetworkManager.isOnline(context)) {
                // The intent and the start use the current application context from Instabug, not
                // the context stored in this task.
                final Intent intent = new Intent(Instabug.getApplicationContext(), InstabugAnalyticsUploaderService.class);
                InstabugAnalyticsUploaderService.a(Instabug.getApplicationContext(), intent);
            }
        } catch (JSONException ex) {
            InstabugSDKLogger.e("UploaderServiceLauncher", "Error occurred during Analytics retrieval from DB: " + ex.getMessage());
        }
    }
}
