/*
 * Holds the stored-offer checks that OfferManager builds on. Each has-method reads a value and a
 * timestamp from PreferenceStore and clears its own entry once the 24-hour window has passed. It
 * returns true only while the window is open and isEligibleForOffers allows it. fetchOfferSkus
 * loads product prices and stores the discount percent that getOfferValue later returns. The
 * subclass must set the context field before any method runs.
 */
package app.notification;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import app.course.model.LevelRecord;
import app.model3.Node;
import app.progress.SubscriptionManager;
import app.store.model.PurchaseRecord;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public abstract class OfferState {

    /**
     * These strings serve both as preference keys and as the push payload keys that
     * OfferNotificationHandler reads.
     */
    public static final String TYPE_OFFER = "offer";
    public static final String TYPE_OFFER_6MONTH = "offer6month";
    public static final String TYPE_TRIAL = "trial";
    public static final String TYPE_LIFETIME = "offer_lifetime";

    public Context context;

    /**
     * Zeroes every offer value, timestamp and the computed discount but leaves the opened flags
     * alone, which is why the activate methods reset those themselves.
     */
    public void resetOffers() {

        PreferenceStore.setOneSignalValue(context, TYPE_OFFER, 0);
        PreferenceStore.setOneSignalValue(context, TYPE_TRIAL, 0);
        PreferenceStore.setOneSignalValue(context, TYPE_LIFETIME, 0);

        PreferenceStore.setDeepLinkOffer(context, 0L, null, 0);
        PreferenceStore.setLifetimeOffer(context, 0L);
        PreferenceStore.setOneSignalTimestamp(context, 0L);
        PreferenceStore.setHotOfferTime(context, 0L);

        PreferenceStore.setOneSignalValue(context, TYPE_OFFER_6MONTH, 0);
        PreferenceStore.setOneSignalDiscount(context, 0);
    }

    /**
     * The three deep-link checks share one stored SKU and time but each accepts a different kind
     * of SKU. On expiry, each clears the entry only when the SKU is its own kind, so an expired
     * entry is removed by the check that owns it.
     */
    public boolean hasActiveLifetimeSale() {
        String sku = PreferenceStore.getDeepLinkOfferSku(context);
        long purchaseTime = PreferenceStore.getDeepLinkOfferTime(context);

        if (sku == null || purchaseTime <= 0) return false;

        // The comparison is inclusive, so a time exactly 86,400,000 ms old still counts.
        boolean within24h = AppUtils.getServerTime() - purchaseTime <= 24 * 60 * 60 * 1000L;

        if (!within24h) {
            if (sku.equalsIgnoreCase("com.fel.premium.lifetime.30off") || sku.equalsIgnoreCase("com.fel.premium.lifetime.50off")) {
                PreferenceStore.setDeepLinkOffer(context, 0L, null, 0);
            }
            return false;
        }

        return (isEligibleForOffers()) && (sku.equalsIgnoreCase("com.fel.premium.lifetime.30off") || sku.equalsIgnoreCase("com.fel.premium.lifetime.50off"));
    }

    public boolean hasOtherLifetimeSale() {
        String sku = PreferenceStore.getDeepLinkOfferSku(context);
        long purchaseTime = PreferenceStore.getDeepLinkOfferTime(context);

        if (sku == null || purchaseTime <= 0) return false;

        boolean within24h = AppUtils.getServerTime() - purchaseTime <= 24 * 60 * 60 * 1000L;

        if (!within24h) {
            if (!sku.equalsIgnoreCase("com.fel.premium.lifetime.30off") && !sku.equalsIgnoreCase("com.fel.premium.lifetime.50off")) {
                PreferenceStore.setDeepLinkOffer(context, 0L, null, 0);
            }
            return false;
        }

        // Any deep-link SKU other than the two lifetime ones is accepted here, including the plain
        // 12-month SKU.
        return isEligibleForOffers() &&
                !sku.equalsIgnoreCase("com.fel.premium.lifetime.30off") &&
                !sku.equalsIgnoreCase("com.fel.premium.lifetime.50off");
    }

    public boolean hasActiveYearlyOffer() {
        String sku = PreferenceStore.getDeepLinkOfferSku(context);
        long purchaseTime = PreferenceStore.getDeepLinkOfferTime(context);

        if (sku == null || purchaseTime <= 0) return false;

        boolean within24h = AppUtils.getServerTime() - purchaseTime <= 24 * 60 * 60 * 1000L;

        if (!within24h) {
            if (sku.equalsIgnoreCase("com.fel.all.subscription.12month")) {
                PreferenceStore.setDeepLinkOffer(context, 0L, null, 0);
            }
            return false;
        }

        return (isEligibleForOffers()) && sku.equalsIgnoreCase("com.fel.all.subscription.12month");
    }

    public boolean has6MonthOffer() {
        // The offer, six-month and trial checks read the one shared timestamp. On expiry only this
        // value is zeroed, and the timestamp stays.
        if (PreferenceStore.getOneSignalValue(context, TYPE_OFFER_6MONTH) == 0) return false;
        boolean withinTime = AppUtils.getServerTime() - PreferenceStore.getOneSignalTimestamp(context) <= 24 * 60 * 60 * 1000L;
        if (!withinTime) {
            PreferenceStore.setOneSignalValue(context, TYPE_OFFER_6MONTH, 0);
        }
        return withinTime && isEligibleForOffers();
    }

    public boolean hasOffer() {
        if (PreferenceStore.getOneSignalValue(context, TYPE_OFFER) == 0) return false;
        boolean withinTime = AppUtils.getServerTime() - PreferenceStore.getOneSignalTimestamp(context) <= 24 * 60 * 60 * 1000L;
        if (!withinTime) {
            PreferenceStore.setOneSignalValue(context, TYPE_OFFER, 0);
        }
        return withinTime && isEligibleForOffers();
    }

    public boolean hasLifetimeOffer() {
        if (PreferenceStore.getOneSignalValue(context, TYPE_LIFETIME) == 0) return false;
        // Reads the separate lifetime timestamp written by activateLifetimeOffer.
        boolean withinTime = AppUtils.getServerTime() - PreferenceStore.getLifetimeOffer(context) <= 24 * 60 * 60 * 1000L;
        if (!withinTime) {
            PreferenceStore.setOneSignalValue(context, TYPE_LIFETIME, 0);
        }
        return withinTime && isEligibleForOffers();
    }

    public boolean hasRecentLifetimePurchase() {
        // Reads the hot-offer time; zero means none is stored.
        long time = PreferenceStore.getHotOffer(context);
        if (time != 0) {
            boolean recent = AppUtils.getServerTime() - time <= 24 * 60 * 60 * 1000L;
            if (!recent) {
                PreferenceStore.setHotOfferTime(context, 0L);
            }
            return recent && isEligibleForOffers();
        }
        return false;
    }

    public boolean hasTrialOffer() {
        if (PreferenceStore.getOneSignalValue(context, TYPE_TRIAL) == 0) return false;
        boolean withinTime = AppUtils.getServerTime() - PreferenceStore.getOneSignalTimestamp(context) <= 24 * 60 * 60 * 1000L;
        if (!withinTime) {
            PreferenceStore.setOneSignalValue(context, TYPE_TRIAL, 0);
        }
        return withinTime && isEligibleForOffers();
    }

    /**
     * Every has-method applies this after its time check, so a level of 5 or a status of 12 or
     * more hides all offers.
     */
    public final boolean isEligibleForOffers() {
        LevelRecord levelRecord = SubscriptionManager.getInstance(context).getSubscriptionStatus(AppUtils.getLanguageId(context));
        Log.d("rveoivneiovr", levelRecord.getLevel() + " " + levelRecord.getStatus());
        return levelRecord.getLevel() != 5 && levelRecord.getStatus() < 12;
    }

    /**
     * Lifetime offers are priced from the default purchase node. Other types request their
     * discounted subscription SKUs plus the monthly one as the base price. A type with no case
     * adds only the monthly SKU, so no discount record is found and the stored discount is left
     * unchanged.
     */
    public void fetchOfferSkus(Context context, String offerType, int discount) {
        Log.d("djnnerueikv","ofter"+ PreferenceStore.getOneSignalDiscount(context));
        if (offerType.equalsIgnoreCase(TYPE_LIFETIME)) {
            applyOfferPrice(context, SubscriptionManager.getInstance(context).loadDefaultPurchase(), discount);
        } else {
            List<String> skuList = new ArrayList<>();
            switch (offerType) {
                case TYPE_OFFER:
                    skuList.add("com.fel.all.subscription.12month.30off");
                    skuList.add("com.fel.all.subscription.12month.50off");
                    break;
                case TYPE_OFFER_6MONTH:
                    skuList.add("com.fel.all.subscription.6month.50off");
                    break;
            }
            skuList.add("com.fel.all.subscription.1month");
            applyOfferPriceFromSkus(context, SubscriptionManager.getInstance(context).loadSubscriptionsForSkus(skuList), discount);
        }
        Log.d("djnnerueikv","before"+ PreferenceStore.getOneSignalDiscount(context));
    }

    /**
     * A zero or negative discount stores nothing. The node's own details give the base price; for
     * 30 the parent's details give the discounted price, and for 50 the child's do.
     */
    public final void applyOfferPrice(Context context, Node node, int discount) {
        if (discount <= 0) return;
        SkuDetails monthlyDetails = node != null ? node.getDetails() : null;
        SkuDetails discountDetails = null;
        if (discount == 30 && node != null && node.getParent() != null) {
            discountDetails = node.getParent().getDetails();
        }
        if (discount == 50 && node != null && node.getParent() != null) {
            discountDetails = node.getChild().getDetails();
        }
        PreferenceStore.setOneSignalDiscount(context, AppUtils.getLifetimeDiscountPercent(monthlyDetails, discountDetails));
    }

    /**
     * The monthly details are the base. The discounted record is picked by discount, and a
     * six-month record matches for any discount, so the last matching record in the list is the
     * one used. The percent is stored only when both are found; otherwise the previous discount
     * remains.
     */
    public final void applyOfferPriceFromSkus(Context context, ArrayList<PurchaseRecord> purchaseRecords, int discount) {
        SkuDetails details = null;
        SkuDetails discountDetails = null;
        for (PurchaseRecord record : purchaseRecords) {
            if (record.getSku().equalsIgnoreCase("com.fel.all.subscription.1month")) {
                details = record.getDetails();
            }
            if (discount == 30 && record.getSku().equalsIgnoreCase("com.fel.all.subscription.12month.30off")) {
                discountDetails = record.getDetails();
            }
            if (discount == 50 && record.getSku().equalsIgnoreCase("com.fel.all.subscription.12month.50off")) {
                discountDetails = record.getDetails();
            }
            if (record.getSku().equalsIgnoreCase("com.fel.all.subscription.6month.50off")) {
                discountDetails = record.getDetails();
            }
        }
        if (details != null && discountDetails != null) {
            // Six-month prices use a separate percent calculation from the 12-month ones.
            int percentage = discountDetails.getSku().equalsIgnoreCase("com.fel.all.subscription.6month.50off")
                    ? AppUtils.getSixMonthDiscountPercent(context, details, discountDetails)
                    : AppUtils.getDiscountPercent(context, details, discountDetails);
            PreferenceStore.setOneSignalDiscount(context, percentage);
        }
    }
}
