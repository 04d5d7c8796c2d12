package app.util;

/**
 * Reacts to billing helper setup; only success starts the ready check and restore chain.
 */
public class SetupListener
implements d.c.a.a.a.d_2.b_2 {
    public final BillingManager billing;

    public SetupListener(BillingManager billingManager) {
        this.billing = billingManager;
    }

    @Override
    public void a() {
        // The ready check runs as a task, and the restore callback runs only after it finishes.
        c.o_2.a(new ReadyCheckTask(this)).b(new RestoreCallback(this));
    }

    @Override
    public void a(int errorCode, Throwable error) {
    }

    @Override
    public void b() {
    }
}
