/*
 * Receives billing results for a purchase started from the welcome offer. On success it opens the
 * splash through WelcomeOfferFragment; on error, while the fragment is attached, it shows an info
 * dialog carrying the billing debug message.
 */
package app.onboarding;

import com.android.billingclient.api.Purchase;
import com.norvotix.R;

import app.util.BillingManager;
import app.dialog.InfoDialogs;
import com.android.billingclient.api.BillingResult;

public class PurchaseCompleteListener implements BillingManager.PurchaseListener {

    public final WelcomePurchaseClickListener clickListener;

    public PurchaseCompleteListener(WelcomePurchaseClickListener welcomePurchaseClickListener) {
        this.clickListener = welcomePurchaseClickListener;
    }

    @Override
    public void onPurchase(Purchase purchase) {
        WelcomeOfferFragment.openSplash(this.clickListener.welcomeFragment, true);
    }

    @Override
    public void onError(BillingResult error) {
        // A null context means the fragment is detached, and getResources would then throw, so the
        // error is dropped.
        if ((this.clickListener.welcomeFragment.getContext() != null)) {
            // Code 1 returns silently, while every other code shows the error text from error.getDebugMessage().
            if (error.getResponseCode() == 1) {
                return;
            }
            InfoDialogs infoDialogs = new InfoDialogs();
            // The message template receives the debug message as its only argument.
            infoDialogs.showInfoDialog(this.clickListener.welcomeFragment.getContext(), this.clickListener.welcomeFragment.getResources().getString(R.string.dialog_wrong_title), this.clickListener.welcomeFragment.getResources().getString(R.string.dialog_wrong_message, new Object[]{error.getDebugMessage()}));
        }
    }
}
