package app.request.submit.network;

import android.content.Context;

import com.instabug.library.util.InstabugSDKLogger;

import app.feature.request.model.FeatureRequest2;
import app.feature.request.model.RequestDraft;
import app.feature.request.remote.api.RequestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

    public static RequestManager instance;

    public Context context;

    public RequestManager(Context context) {
        this.context = context;

    }

    /**
     * Lazily created and not synchronized; the context from the first call is kept for all later
     * calls.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null)
            instance = new RequestManager(context);
        return instance;
    }

    public void fetchRequest(long requestId, final ResponseListener<FeatureRequest2> listener) {
        // If building the call throws JSONException it is only logged and the listener is never
        // called.
        try {
            RequestApi.getInstance().getFeatureRequest(context, requestId, new ParsedResponseCallback(this, requestId, listener));
        } catch (JSONException e) {
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }
    }


    public void submitRequest(RequestDraft requestDraft, final ResponseListener<JSONObject> listener) {
        try {
            // If building the call throws JSONException it is only logged and the listener is
            // never called.
            RequestApi.getInstance().sendFeatureRequest(context, requestDraft, new JsonResponseCallback(this, listener));
        } catch (JSONException e) {
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }
    }
}
