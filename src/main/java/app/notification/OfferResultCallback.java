/*
 * Turns the lifetime SKU-details result requested by OfferManager.launchOfferPurchase into a
 * LifetimeOfferFragment. When no fragment is added, it calls the manager's close listener instead.
 */
package app.notification;

import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.SkuDetails;

import app.auth.AuthActivity;
import app.onboarding.LifetimeOfferFragment;
import app.util.BillingManager;

import java.util.List;

public class OfferResultCallback implements BillingManager.SkuListener {

    public final AuthActivity activity;
    public final int containerId;
    public final OfferManager owner;

    public OfferResultCallback(OfferManager owner, AuthActivity activity, int containerId) {
        this.owner = owner;
        this.activity = activity;
        this.containerId = containerId;
    }

    @Override
    public void onSkus(List<SkuDetails> detailsList) {
        // Exactly two details are expected: the first is used as the regular price and the second
        // as the discounted one. Any other count closes instead, and nothing happens once the
        // activity is finishing.
        if (detailsList != null && detailsList.size() == 2 && !activity.isFinishing()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            LifetimeOfferFragment fragment = new LifetimeOfferFragment();
            fragment.setRegularSku(detailsList.get(0));
            fragment.setDiscountedSku(detailsList.get(1));
            transaction.add(containerId, fragment);
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state.
            transaction.commitAllowingStateLoss();
        } else if (!activity.isFinishing()) {
            if (OfferManager.holderOf(owner) != null) {
                if (OfferManager.CloseHolder.getListener(OfferManager.holderOf(owner)) != null) {
                    OfferManager.CloseHolder.getListener(OfferManager.holderOf(owner)).onClose();
                }
            }
        }
    }

    @Override
    public void onError(String message) {
        if (OfferManager.holderOf(owner) != null) {
            if (OfferManager.CloseHolder.getListener(OfferManager.holderOf(owner)) != null) {
                OfferManager.CloseHolder.getListener(OfferManager.holderOf(owner)).onClose();
            }
        }
    }
}
