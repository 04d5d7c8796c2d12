/*
 * Background step of the restore chain: asks the billing helper to reload owned purchases from
 * Google Play and returns whether that succeeded, which RestoreCallback then checks.
 */
package app.util;

import java.util.concurrent.Callable;

public class ReadyCheckTask
implements Callable<Boolean> {
    public final SetupListener owner;

    public ReadyCheckTask(SetupListener setupListener) {
        this.owner = setupListener;
    }

    @Override
    public Boolean call() {
        return BillingManager.getIabHelper(this.owner.billing).loadOwnedPurchasesFromGoogle();
    }
}
