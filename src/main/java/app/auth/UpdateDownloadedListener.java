package app.auth;

public class UpdateDownloadedListener implements d.i.a.f.a.j.b_2<d.i.a.f.a.a.a_2> {
    public final DashboardActivity owner;

    public UpdateDownloadedListener(DashboardActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(d.i.a.f.a.a.a_2 result) {
        // Same check and response as InstallStateListener. Any other value does nothing.
        if (result.j() == 11) {
            owner.updatePending = true;
            owner.showInAppUpdate();
        }
    }
}
