package app.progress;

import d.i.a.d.n.e_2;
import d.i.a.d.n.k_2;
import d.i.e.j.u;

public class ProfileLoadListener
        implements e_2<u> {

    public final SubscriptionManager owner;

    public ProfileLoadListener(SubscriptionManager owner) {
        this.owner = owner;
    }

    /**
     * On completion the result list is forwarded only when the task yields a non-null result.
     * Otherwise nothing happens.
     */
    @Override
    public void a(k_2<u> task) {
        if (task.b() != null) {
            SubscriptionManager.forwardRemoteList(owner, task.b().a());
        }
    }
}
