package app.onboarding;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.norvotix.R;

import java.util.ArrayList;

import app.dialog.InfoDialogs;
import app.dialog.LoadingDialog;
import app.store.model.PurchaseRecord;
import app.util.BillingManager;

/**
 * Receives the offered subscription of the premium trial screen: hides the loading dialog and
 * starts buying the first product found. A finished purchase continues to the activation step;
 * nothing found, or a failed purchase other than a user cancel (code 1), only reports it.
 */
public class PurchaseLoadCallback implements BillingManager.SubscriptionsListener, BillingManager.PurchaseListener {
    public final PremiumTrialFragment fragment;
    public final LoadingDialog indicator;
    public final BillingManager manager;

    public PurchaseLoadCallback(PremiumTrialFragment fragment, LoadingDialog indicator, BillingManager manager) {
        this.fragment = fragment;
        this.indicator = indicator;
        this.manager = manager;
    }

    @Override
    public void onSubscriptions(ArrayList<PurchaseRecord> purchase) {
        indicator.dismiss();
        if (purchase != null && !purchase.isEmpty() && purchase.get(0).getDetails() != null) {
            manager.purchase(purchase.get(0).getDetails());
            manager.addPurchaseListener(this);
        } else {
            // A null or empty list, or a first record without details, shows the error with no
            // message. The message then reads "null".
            showError(null);
        }
    }

    @Override
    public void onError(String errorCode) {
        // Loading the products failed: the code is shown in the error dialog.
        indicator.dismiss();
        showError(errorCode);
    }

    /**
     * A finished purchase takes the same step as the continue and skip buttons.
     */
    @Override
    public void onPurchase(Purchase purchase) {
        PremiumTrialFragment.activate(fragment);
    }

    @Override
    public void onError(BillingResult billingResult) {
        if (billingResult.getResponseCode() != 1) {
            showError(billingResult.getDebugMessage());
        }
    }

    public final void showError(String message) {
        // A detached fragment has no context, so no dialog is shown.
        if (fragment.getContext() == null) return;
        new InfoDialogs().showInfoDialog(fragment.getContext(), fragment.getString(R.string.dialog_wrong_title),
                fragment.getString(R.string.dialog_wrong_message, String.valueOf(message)));
    }
}
