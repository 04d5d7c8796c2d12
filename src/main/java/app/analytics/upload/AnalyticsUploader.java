/*
 * Sends one POST request to the analytics endpoint carrying the SDK version, the platform and the
 * reports serialized to JSON. The response goes to an UploadResponseObserver, which forwards
 * success or failure to the caller's callbacks. A single lazily created instance holds the
 * NetworkManager that both builds and sends the request.
 */
package app.analytics.upload;

import android.content.Context;

import com.instabug.library.analytics.model.Api;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class AnalyticsUploader {

    public static AnalyticsUploader instance;

    public static AnalyticsUploader getInstance() {
        if (instance == null) {
            instance = new AnalyticsUploader();
        }

        return instance;
    }

    public NetworkManager networkManager = new NetworkManager();

    public void uploadAnalytics(final Context context, final ArrayList<Api> reports,
                                final Request.Callbacks<Boolean, Throwable> callbacks) throws JSONException, IOException {
        InstabugSDKLogger.d(this, "starting upload SDK analytics");

        final Request request = networkManager.buildRequest(context, Request.Endpoint.ANALYTICS, Request.RequestMethod.Post);
        request.addParameter("sdk_version", "9.1.6.271");
        request.addParameter("platform", "android");
        request.addParameter("method_logs", Api.toJson(reports));

        // Failures that the request emits reach callbacks.onFailed through the observer. The
        // JSONException and IOException this method declares go to the caller instead.
        networkManager.doRequest(request).subscribe(new UploadResponseObserver(this, callbacks));
    }
}
