package app.auth;

public class UpdateAvailableListener implements d.i.a.f.a.j.b_2<d.i.a.f.a.a.a_2> {
    public final DashboardActivity owner;

    public UpdateAvailableListener(DashboardActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(d.i.a.f.a.a.a_2 result) {
        // The flow starts only when m() is 2 and a(0) is true.
        if (result.m() == 2) {
            if (result.a(0)) {
                owner.startPurchaseFlow(result);
            }
        }
    }
}
