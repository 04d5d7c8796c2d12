/*
 * Reacts to billing results. Failures show an error dialog. A completed purchase credits hints to
 * the local repository, refreshes the on-screen counters and then consumes the purchase. The hint
 * amount and the second value passed to addHints come from remote-config thresholds, chosen by the
 * first SKU of the purchase.
 */
package app.game.animation;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;

import app.model3.Thresholds;
import app.progress.HintsRepository;
import app.dialog.InfoDialogs;
import app.util.BillingManager;
import app.util.RemoteConfigReader;

/**
 * ------------------------------------------------------------
 * PurchaseListener — obsługa zakupu i błędów
 */
public class PurchaseListener implements BillingManager.PurchaseListener {

    public final AbstractActivity activity;
    public final BillingManager billingManager;

    public PurchaseListener(AbstractActivity activity, BillingManager billingManager) {
        this.activity = activity;
        this.billingManager = billingManager;
    }

    @Override
    public void onError(BillingResult billingResult) {

        // Errors with response code 1 are neither shown nor logged. Any other code opens a dialog
        // with the billing debug message.
        if (billingResult.getResponseCode() != 1) {

            InfoDialogs d = new InfoDialogs();
            d.showInfoDialog(activity,
                    activity.getResources().getString(R.string.dialog_wrong_title),
                    activity.getResources().getString(R.string.dialog_wrong_message, billingResult.getDebugMessage()));

            Log.d("hintDialogBuy", "onPurchaseError: " + billingResult.getDebugMessage());
        }

    }

    @Override
    public void onPurchase(final Purchase purchase) {

        // Only purchases in the PURCHASED state go on. Any other state is just logged, so nothing
        // is credited or consumed.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {

            Log.d("hintDialogBuy", "onPurchase: state " + purchase.getPurchaseState());
            return;
        }

        RemoteConfigReader calc = new RemoteConfigReader();

        // Each threshold field is a pair: index 0 is used as the amount and index 1 as the price.
        // For example, if minimums were {50, 20}, the base package would add 50 with price 20.
        Thresholds thresholds = calc.getFlowerPrices(activity);
        HintsRepository repo = new HintsRepository();

        int amount, price;

        // Only the first SKU is read. For gamepackage through gamepackage4 the values come from
        // minimums, midpoints, maximums, limits and caps in that order.
        switch (purchase.getSkus().get(0)) {
            case "com.fel.all.gamepackage":
                amount = thresholds.minimums[0];
                price  = thresholds.minimums[1];
                break;
            case "com.fel.all.gamepackage1":
                amount = thresholds.midpoints[0];
                price  = thresholds.midpoints[1];
                break;
            case "com.fel.all.gamepackage2":
                amount = thresholds.maximums[0];
                price  = thresholds.maximums[1];
                break;
            case "com.fel.all.gamepackage3":
                amount = thresholds.limits[0];
                price  = thresholds.limits[1];
                break;
            case "com.fel.all.gamepackage4":
                amount = thresholds.caps[0];
                price  = thresholds.caps[1];
                break;
            default:
                // Any SKU not listed falls back to fixed values of 100 and 50.
                amount = 100;
                price  = 50;
                break;
        }

        // Hints are credited before the purchase is consumed, and the counters are updated after
        // that.
        repo.addHints(activity, amount, price);

        activity.updateHintCounters(activity.gameId, true, true);

        // Consuming with the same SKU and purchase token comes last, after hints are added and
        // counters refreshed.
        billingManager.consumePurchase(purchase.getSkus().get(0), purchase.getPurchaseToken());

        Log.d("hintDialogBuy", "onPurchaseSuccess: " + purchase.getSkus().get(0));
    }
}
