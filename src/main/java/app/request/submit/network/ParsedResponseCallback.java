package app.request.submit.network;

import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import com.instabug.featuresrequest.d.g;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback listener to be used while making the network call to notify the callee about the response
 * by directly converting the returned jsonObject to a FeatureRequest2
 */
public class ParsedResponseCallback implements Request.Callbacks<JSONObject, Throwable> {

    public final ResponseListener<g> listener;
    public final long requestId;

    /**
     * The manager argument is accepted but not stored.
     */
    public ParsedResponseCallback(RequestManager requestManager, long requestId, ResponseListener<g> listener) {
        this.requestId = requestId;
        this.listener = listener;
    }

    /**
     * A JSONException while parsing is printed and passed to the listener's onError.
     */
    @Override
    public void onSucceeded(JSONObject response) {
        try {
            g featureRequest = g.a(response);
            // The response is tagged with the id that was asked for, not one read from the JSON.
            featureRequest.a(requestId);
            listener.onSuccess(featureRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(e);
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        InstabugSDKLogger.e(this, throwable.getMessage(), throwable);
        listener.onError(throwable);
    }
}
