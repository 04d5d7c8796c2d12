package app.dialog;

import android.util.Log;

/**
 * Failure handler for the second load attempt; it only logs, so if the fallback page also fails
 * the dialog stays without content.
 */
public class FallbackFailureListener implements d.i.a.d.n.f_2 {
    public final WebFallbackLoader owner;

    public FallbackFailureListener(WebFallbackLoader owner) {
        this.owner = owner;
    }

    @Override
    public void a(Exception exception) {
        Log.d("rlekverre", "onFailure 16 " + exception.getMessage());
    }
}
