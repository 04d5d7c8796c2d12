/*
 * In-app update install-state listener. On status 11 it marks an update as pending on
 * DashboardActivity, shows the update prompt and unregisters itself, so later states are not seen.
 */
package app.auth;

public class InstallStateListener implements com.google.android.play.core.install.InstallStateUpdatedListener {
    public final DashboardActivity owner;

    public InstallStateListener(DashboardActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onStateUpdate(com.google.android.play.core.install.InstallState state) {
        if (state.installStatus() == 11) {
            owner.updatePending = true;
            owner.showInAppUpdate();
            // Stop listening once the state has been handled
            owner.updateManager.unregisterListener(this);
        }
    }
}
