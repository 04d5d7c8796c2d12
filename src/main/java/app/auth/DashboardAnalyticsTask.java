/*
 * Runnable that records an app_dashboard analytics event through the owner activity's shared
 * analytics field.
 */
package app.auth;

import com.google.firebase.analytics.FirebaseAnalytics;

public class DashboardAnalyticsTask implements Runnable {

    // Logs the dashboard event, creating the analytics instance on first use.
    public final AuthActivity owner;

    public DashboardAnalyticsTask(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The null check fills the owner's field once, so later runs reuse that instance and the
        // next line never logs through null.
        if (AuthActivity.forwardGetAnalytics(this.owner) == null) AuthActivity.setAnalytics(this.owner, FirebaseAnalytics.getInstance(owner));
        AuthActivity.forwardGetAnalytics(this.owner).logEvent("app_dashboard", null);
    }
}
