package app.util;

public class PurchaseConsumer
implements d.b.a.a.f_2 {
    public final String purchaseToken;
    public final BillingManager billing;

    public PurchaseConsumer(BillingManager billingManager, String purchaseToken) {
        this.billing = billingManager;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void a(d.b.a.a.h_2 result) {
        // A consume request is sent only when the result code is 0; any other code drops the token
        // with no retry or log.
        if (result.b() == 0) {
            d.b.a.a.i_2.a_2 builder = d.b.a.a.i_2.b();
            builder.a(this.purchaseToken);
            d.b.a.a.i_2 params = builder.a();
            // The consume result goes to a listener that only logs, so nothing is reset on this
            // path.
            BillingManager.getBillingClient(this.billing).a(params, new ConsumeLogListener(this));
        }
    }

    /**
     * The disconnect callback is left empty, so a lost connection is not handled here.
     */
    @Override
    public void a() {
    }
}
