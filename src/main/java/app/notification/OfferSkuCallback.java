/*
 * Receives the subscription records requested by OfferManager.launchOfferPurchase and shows the
 * screen for the SKU it was built with. The plain 12-month SKU gets a TrialOfferFragment, and the
 * discounted 12-month and six-month SKUs get a OneTimeOfferFragment. When the record count does
 * not match, or the billing query fails, it calls the close listener kept by OfferManager instead.
 */
package app.notification;

import androidx.fragment.app.FragmentTransaction;

import app.auth.AuthActivity;
import app.onboarding.OneTimeOfferFragment;
import app.onboarding.TrialOfferFragment;
import app.store.model.PurchaseRecord;
import app.util.BillingManager;

import java.util.ArrayList;

public class OfferSkuCallback implements BillingManager.SubscriptionsListener {

    public final AuthActivity activity;
    public final int containerId;
    /**
     * Chooses the branch in onSubscriptions; a SKU outside the four cases produces neither a
     * fragment nor a close call.
     */
    public final String sku;
    public final OfferManager owner;

    public OfferSkuCallback(OfferManager owner, String sku, AuthActivity activity, int containerId) {
        this.owner = owner;
        this.sku = sku;
        this.activity = activity;
        this.containerId = containerId;
    }

    @Override
    public void onSubscriptions(ArrayList<PurchaseRecord> skuList) {
        switch (sku) {
            case "com.fel.all.subscription.12month":
                // launchOfferPurchase requests only this one SKU, so any other count closes the
                // flow.
                if (skuList != null && skuList.size() == 1 && !activity.isFinishing()) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    TrialOfferFragment fragment = new TrialOfferFragment();
                    fragment.setProduct(skuList.get(0));
                    transaction.add(containerId, fragment);
                    transaction.commitAllowingStateLoss();
                } else if (!activity.isFinishing()) {
                    if (OfferManager.holderOf(owner) != null) {
                        if (OfferManager.CloseHolder.getListener(OfferManager.holderOf(owner)) != null) {
                            OfferManager.CloseHolder.getListener(OfferManager.holderOf(owner)).onClose();
                        }
                    }
                }
                break;
            case "com.fel.all.subscription.12month.30off":
            case "com.fel.all.subscription.12month.50off":
            case "com.fel.all.subscription.6month.50off":
                // The two records match the two SKUs requested for these offers; the first is used
                // as the offer and the second as the product.
                if (skuList != null && skuList.size() == 2 && !activity.isFinishing()) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    OneTimeOfferFragment fragment = new OneTimeOfferFragment();
                    fragment.setOffer(skuList.get(0));
                    fragment.setProduct(skuList.get(1));
                    transaction.add(containerId, fragment);
                    transaction.commitAllowingStateLoss();
                } else if (!activity.isFinishing()) {
                    if (OfferManager.holderOf(owner) != null) {
                        if (OfferManager.CloseHolder.getListener(OfferManager.holderOf(owner)) != null) {
                            OfferManager.CloseHolder.getListener(OfferManager.holderOf(owner)).onClose();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onError(String message) {
        // A billing error closes without checking whether the activity is finishing.
        if (OfferManager.holderOf(owner) != null) {
            if (OfferManager.CloseHolder.getListener(OfferManager.holderOf(owner)) != null) {
                OfferManager.CloseHolder.getListener(OfferManager.holderOf(owner)).onClose();
            }
        }
    }
}
