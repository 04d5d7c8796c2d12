/*
 * Turns billing SKU details into PurchaseItems for the hint store and places them as a type-2
 * catalog at the front of the fragment's hint categories. Each of four game package SKUs gets its
 * formatted price and a pair of values from one array of the remote-config flower thresholds. Any
 * other SKU is skipped. An existing category list is rearranged in place, while a missing or empty
 * one is replaced by a new list, and refreshCategories runs on that new list. Both paths end with
 * refreshRecycler.
 */
package app.store.callback;

import com.android.billingclient.api.SkuDetails;

import app.model3.Thresholds;
import app.store.model.purchase.ItemCatalog;
import app.store.model.purchase.PurchaseItem;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.RemoteConfigReader;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsListener implements BillingManager.SkuListener {

    public final HintStoreFragment owner;

    public SkuDetailsListener(HintStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSkus(List<SkuDetails> skuDetailsList) {
        Thresholds flowerThresholds = new RemoteConfigReader().getFlowerPrices(HintStoreFragment.getHostContext(owner));
        ArrayList<PurchaseItem> items = new ArrayList<>();
        for (SkuDetails details : skuDetailsList) {
            String currency = details.getPriceCurrencyCode();
            // The price text is formatted from the currency code and the price in micros.
            String price = AppUtils.formatPrice(owner.getContext(), currency, details.getPriceAmountMicros());
            switch (details.getSku()) {
                case "com.fel.all.gamepackage1":
                    items.add(new PurchaseItem(details, price, flowerThresholds.midpoints[0], flowerThresholds.midpoints[1]));
                    break;
                case "com.fel.all.gamepackage2":
                    items.add(new PurchaseItem(details, price, flowerThresholds.maximums[0], flowerThresholds.maximums[1]));
                    break;
                case "com.fel.all.gamepackage3":
                    items.add(new PurchaseItem(details, price, flowerThresholds.limits[0], flowerThresholds.limits[1]));
                    break;
                case "com.fel.all.gamepackage4":
                    items.add(new PurchaseItem(details, price, flowerThresholds.caps[0], flowerThresholds.caps[1]));
                    break;
            }
        }

        // When no package SKU matched, the categories and the list are left untouched.
        if (items.isEmpty()) return;

        if (HintStoreFragment.getHintCategories(owner) != null && !HintStoreFragment.getHintCategories(owner).isEmpty()) {
            // These steps append the first two entries, drop index 1, and overwrite index 0. For
            // example, [A, B] becomes [A, B, A, B], then [A, A, B], then [new, A, B].
            HintStoreFragment.getHintCategories(owner).add(HintStoreFragment.getHintCategories(owner).get(0));
            HintStoreFragment.getHintCategories(owner).add(HintStoreFragment.getHintCategories(owner).get(1));
            HintStoreFragment.getHintCategories(owner).remove(1);
            HintStoreFragment.getHintCategories(owner).set(0, new ItemCatalog(2, items));
        } else {
            HintStoreFragment.setHintCategories(owner, new ArrayList<>());
            HintStoreFragment.getHintCategories(owner).add(new ItemCatalog(2, items));
            HintStoreFragment.refreshCategories(owner);
        }

        HintStoreFragment.refreshRecycler(owner);

    }

    /**
     * Errors are ignored, so the categories keep their previous contents.
     */
    @Override
    public void onError(String content) {

    }
}
