package app.request.submit.network;

import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONObject;

/**
 * Callback listener to be used while making the network call to notify the callee about the response
 * without any parsing, the response will be a plain JSONObject
 */
public class JsonResponseCallback implements Request.Callbacks<JSONObject, Throwable> {

    public final ResponseListener<JSONObject> listener;

    /**
     * The manager argument is accepted but not stored.
     */
    public JsonResponseCallback(RequestManager requestManager, ResponseListener<JSONObject> listener) {
        this.listener = listener;
    }

    /**
     * The response is forwarded unparsed, so malformed content reaches the listener as is.
     */
    @Override
    public void onSucceeded(JSONObject response) {
        listener.onSuccess(response);
    }

    @Override
    public void onFailed(Throwable throwable) {
        InstabugSDKLogger.e(this, throwable.getMessage(), throwable);
        listener.onError(throwable);
    }
}
