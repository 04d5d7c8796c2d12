/*
 * Listener for a failed Google API client connection that only writes the result's numeric error
 * code to the debug log and takes no recovery step.
 */
package app.auth;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    public final AuthActivity activity;

    public ConnectionFailedListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        Log.d("fewfwfew", "onConnectionFailed: " + connectionResult.getErrorCode());
    }
}
