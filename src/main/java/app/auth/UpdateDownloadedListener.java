/*
 * Listener for an in-app update info query. When the install status is 11, it marks an update as
 * pending on DashboardActivity and shows the in-app update prompt.
 */
package app.auth;

public class UpdateDownloadedListener implements com.google.android.play.core.tasks.OnSuccessListener<com.google.android.play.core.appupdate.AppUpdateInfo> {
    public final DashboardActivity owner;

    public UpdateDownloadedListener(DashboardActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(com.google.android.play.core.appupdate.AppUpdateInfo result) {
        if (result.installStatus() == 11) {
            owner.updatePending = true;
            owner.showInAppUpdate();
        }
    }
}
