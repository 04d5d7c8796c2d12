/*
 * Success listener for a pending Firebase Dynamic Links lookup. When link data is present, its
 * link Uri goes to the splash activity's URI handler; a null result is ignored and nothing is
 * routed.
 */
package app.auth;

import com.norvotix.activities.SplashActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public class SplashConfigListener implements OnSuccessListener<com.google.firebase.dynamiclinks.PendingDynamicLinkData> {
    public final SplashActivity activity;

    public SplashConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.google.firebase.dynamiclinks.PendingDynamicLinkData data) {
        if (data != null) SplashActivity.handleUri(activity, data.getLink());
    }
}
