package app.auth;

public class InstallStateListener implements d.i.a.f.a.d.c_2 {
    public final DashboardActivity owner;

    public InstallStateListener(DashboardActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(d.i.a.f.a.d.b_2 state) {
        // Any other state is ignored, and the listener stays registered.
        if (state.c() == 11) {
            owner.updatePending = true;
            owner.showInAppUpdate();
            // Stop listening once the state has been handled
            owner.billingClient.b(this);
        }
    }
}
