/*
 * Last failure handler for the fixed-page lookup started by WebFallbackLoader; it only logs the
 * exception message and makes no further retry.
 */
package app.dialog;

import android.util.Log;

public class FallbackFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public final WebFallbackLoader owner;

    public FallbackFailureListener(WebFallbackLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception exception) {
        Log.d("rlekverre", "onFailure 16 " + exception.getMessage());
    }
}
