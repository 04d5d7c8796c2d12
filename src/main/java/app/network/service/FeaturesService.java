package app.network.service;

import android.content.Context;

import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.TaskDebouncer;


import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesService {

    /**
     * Volatile makes a published instance visible to other threads, but the null check in
     * getInstance is not synchronized.
     */
    public static volatile FeaturesService instance;

    public NetworkManager networkManager;

    public final TaskDebouncer debouncer;

    public FeaturesService() {
        networkManager = new NetworkManager();
        // Calls to debounceFetch that fall within two seconds of each other collapse into a single
        // fetch.
        debouncer = new TaskDebouncer(TimeUnit.SECONDS.toMillis(2));
    }

    public static void fetchFeatures(FeaturesService featuresService, Context context, Request.Callbacks callbacks) {
        featuresService.requestFeatures(context, callbacks);
    }

    public final void requestFeatures(Context context, final Request.Callbacks<String,
            Throwable> callbacks) {
        try {

            InstabugSDKLogger.d("FeaturesService", "Getting enabled features for this application");

            // A JSONException while building the request is reported through callbacks.onFailed,
            // and no request is sent.
            Request req = buildFeaturesRequest(context, networkManager);

            Observable<RequestResponse> featuresRequestSingle = networkManager.doRequest(req);

            featuresRequestSingle
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new FeaturesResponseObserver(this, callbacks));
        } catch (JSONException e) {
            callbacks.onFailed(e);
        }
    }

    public static String handleFeaturesResponse(FeaturesService featuresService, RequestResponse featureRequestRes) {
        return featuresService.parseFeatures(featureRequestRes);
    }

    public static FeaturesService getInstance() {
        if (instance == null) {
            instance = new FeaturesService();
        }
        return instance;
    }

    /**
     * Fetches the features from the server, debounced so that close calls
     * result in a single request.
     * @param context is the current context
     * @param callbacks receive the fetched features or the failure
     */
    public void debounceFetch(Context context, Request.Callbacks<String, Throwable> callbacks) {
        debouncer
                .debounce(new FeaturesFetchTask(this, context, callbacks));
    }

    /**
     * To build a request to get core features as {@code JSON}
     *
     * @param context is the current context
     * @param networkManager is the {@link com.instabug.library.network.NetworkManager}
     * @return the request to be sent
     * @throws JSONException
     */
    public Request buildFeaturesRequest(Context context, NetworkManager networkManager) throws JSONException {
        String cachedFeaturesHash = SettingsManager.getInstance().getFeaturesCache().a();
        // Sends the hash of the cached features, so the server can answer 304 when nothing
        // changed.
        Request.RequestParameter header = new Request.RequestParameter("If-Match", cachedFeaturesHash);
        Request request = networkManager.buildRequest(context, Request.Endpoint.APP_SETTINGS, Request.RequestMethod.Get);
        request.addHeader(header);
        return request;
    }

    /**
     * This method is used to parse core features response and cache its metadata
     *
     * @param featureRequestRes is the {@link com.instabug.library.network.RequestResponse}
     * @return {@code A string} representing the retrieved features in a {@code JSON}
     * format or {@code null} if nothing could be retrieved
     */
    public final String parseFeatures(RequestResponse featureRequestRes) {
        int responseCode = featureRequestRes.getResponseCode();
        InstabugSDKLogger.d("FeaturesService", "getAppFeatures: " + featureRequestRes.toString());
        // Only a 200 response updates the cache metadata; 304 and every other code return null and
        // leave the cache as it is.
        if (responseCode == 200) { //ok >> Response included features flags
            String response = (String) featureRequestRes.getResponseBody();
            try {
                // A null body keeps ttl at 0; a body without "ttl" also gives 0.
                long ttl = 0;
                if (response != null)
                    ttl = new JSONObject(response).optLong("ttl", 0);
                // The hash is read from the response header with the same name that the request
                // sent.
                String serverFeaturesHash = featureRequestRes.getHeaders().get("If-Match");
                com.instabug.library.model.b cacheMetadata =
                        new com.instabug.library.model.b(ttl, "9.1.6.271", serverFeaturesHash);
                SettingsManager.getInstance().setFeaturesCache(cacheMetadata);
            } catch (JSONException e) {
                // A body that is not valid JSON is still returned to the caller; only the cache
                // update is skipped.
                InstabugSDKLogger.w("FeaturesService", "Failed to cache features settings due to: " + e.getMessage());
            }
            return response;
        } else if (responseCode == 304) {
            InstabugSDKLogger.d("FeaturesService", "Features list did not get modified. Moving on...");
            return null;
        } else {
            InstabugSDKLogger.d("FeaturesService", "Caught unhandled case with code (" + responseCode + ")");
            return null;
        }
    }
}
