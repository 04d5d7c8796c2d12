/*
 * SKU-details listener for the lifetime offers requested by DashboardActivity.loadPurchaseOptions;
 * it opens an NpsOfferDialog of offer type 2 with the returned SKUs and ignores errors.
 */
package app.auth;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;

import app.util.BillingManager;
import app.dialog.NpsOfferDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LifetimeSkuListener implements BillingManager.SkuListener {
    public final WeakReference activityRef;
    public final DashboardActivity activity;

    public LifetimeSkuListener(DashboardActivity activity, WeakReference weakReference) {
        this.activity = activity;
        this.activityRef = weakReference;
    }

    @Override
    public void onSkus(List<SkuDetails> skuList) {
        Context context = (Context) activityRef.get();
        // Exactly two SKUs are needed, the plain and the discounted lifetime product, and the
        // activity must not be finishing; any other result shows nothing.
        if (skuList != null && !skuList.isEmpty() && skuList.size() == 2 && !activity.isFinishing()) {
            NpsOfferDialog npsOfferDialog = new NpsOfferDialog(context);
            npsOfferDialog.setOfferType(2);
            npsOfferDialog.setSkuDetails(new ArrayList<>(skuList));
            npsOfferDialog.show(false);
        }
    }

    @Override
    public void onError(String message) {

    }
}
