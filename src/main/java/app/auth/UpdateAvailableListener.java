/*
 * Listener for an in-app update info query. It starts DashboardActivity's update flow through
 * startPurchaseFlow only when an update is reported available and the requested update type is
 * allowed.
 */
package app.auth;

public class UpdateAvailableListener implements com.google.android.play.core.tasks.OnSuccessListener<com.google.android.play.core.appupdate.AppUpdateInfo> {
    public final DashboardActivity owner;

    public UpdateAvailableListener(DashboardActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(com.google.android.play.core.appupdate.AppUpdateInfo result) {
        // The flow starts only when updateAvailability() is 2 and isUpdateTypeAllowed(0) is true.
        if (result.updateAvailability() == 2) {
            if (result.isUpdateTypeAllowed(0)) {
                owner.startPurchaseFlow(result);
            }
        }
    }
}
