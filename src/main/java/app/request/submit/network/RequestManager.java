/*
 * Starts feature request network calls through b.a(), passing the context kept by the single
 * instance. fetchRequest wraps the listener in a ParsedResponseCallback that carries the request
 * id, and submitRequest wraps it in a JsonResponseCallback, so results reach the ResponseListener
 * through those callbacks.
 */
package app.request.submit.network;

import android.content.Context;

import com.instabug.library.util.InstabugSDKLogger;

import com.instabug.featuresrequest.d.d;
import com.instabug.featuresrequest.d.g;
import com.instabug.featuresrequest.network.service.b;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

    public static RequestManager instance;

    public Context context;

    public RequestManager(Context context) {
        this.context = context;

    }

    /**
     * Only the first call's context is kept, and later calls ignore their argument and return that
     * first instance.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null)
            instance = new RequestManager(context);
        return instance;
    }

    public void fetchRequest(long requestId, final ResponseListener<g> listener) {
        try {
            b.a().a(context, requestId, new ParsedResponseCallback(this, requestId, listener));
        } catch (JSONException e) {
            // A JSONException raised while starting the call is only logged, and this method does
            // not notify the listener.
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }
    }


    public void submitRequest(d requestDraft, final ResponseListener<JSONObject> listener) {
        try {
            b.a().a(context, requestDraft, new JsonResponseCallback(this, listener));
        } catch (JSONException e) {
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }
    }
}
