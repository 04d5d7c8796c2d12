package app.auth;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Only logs the failure code; no retry or user message.
 */
public class ConnectionFailedListener implements GoogleApiClient.c_2 {
    public final AuthActivity activity;

    public ConnectionFailedListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.i.a.d.d.b_2 connectionResult) {
        Log.d("fewfwfew", "onConnectionFailed: " + connectionResult.n());
    }
}
