/*
 * Keeps purchase offers for the device in PreferenceStore and decides which offer screen, price
 * and SKU apply. Each activate method first wipes every stored offer through resetOffers. It then
 * writes the offer value, a server timestamp and an unseen flag, and refreshes the stored discount
 * through fetchOfferSkus. getOfferType ranks the inherited OfferState checks, and getOfferValue,
 * getLifetimeSku and showOfferIfAvailable all branch on its result. launchOfferPurchase registers
 * a billing callback that either adds an offer fragment or calls the listener kept in CloseHolder.
 */
package app.notification;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import app.auth.AuthActivity;
import app.progress.SubscriptionManager;
import app.store.model.PurchaseRecord;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class OfferManager extends OfferState {

    /**
     * The purchase callbacks call onClose when they add no fragment: on a billing error, or when
     * the result does not hold the number of products they expect.
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Stays null until ensureCloseHolder or setOnCloseListener runs, so the callbacks check
     * holderOf for null first.
     */
    public CloseHolder closeHolder;

    public OfferManager(Context context) {
        this.context = context;
    }

    /**
     * Clearing first leaves only this offer's value set. The shared timestamp starts its 24-hour
     * window, and zeroing the opened flag lets showReturnPromptIfDue fire again.
     */
    public void activateOffer(int percent) {
        resetOffers();
        PreferenceStore.setOneSignalValue(context, TYPE_OFFER, percent);
        PreferenceStore.setOneSignalTimestamp(context, AppUtils.getServerTime());
        PreferenceStore.setOneSignalValue(context, "opened", 0);
        fetchOfferSkus(context, TYPE_OFFER, percent);
    }

    /**
     * Always stores 50 and writes the same timestamp key as the 12-month and trial offers.
     */
    public void activateSixMonthOffer() {
        resetOffers();
        PreferenceStore.setOneSignalValue(context, TYPE_OFFER_6MONTH, 50);
        PreferenceStore.setOneSignalTimestamp(context, AppUtils.getServerTime());
        PreferenceStore.setOneSignalValue(context, TYPE_OFFER_6MONTH + "_opened", 0);
        fetchOfferSkus(context, TYPE_OFFER_6MONTH, 50);
    }

    /**
     * Stores 30, which getOfferValue returns for type 6; no prices are fetched, so the discount
     * stays at the zero resetOffers wrote.
     */
    public void activateTrial() {
        resetOffers();
        PreferenceStore.setOneSignalValue(context, TYPE_TRIAL, 30);
        PreferenceStore.setOneSignalTimestamp(context, AppUtils.getServerTime());
        PreferenceStore.setOneSignalValue(context, TYPE_TRIAL + "_opened", 0);
    }

    /**
     * Returns true at most once per activation: the first qualifying call marks all four opened
     * flags as 1, and later calls return false until an activate method zeroes its own flag again.
     */
    public boolean showReturnPromptIfDue() {
        long now = AppUtils.getServerTime();
        long offerTime = PreferenceStore.getOneSignalTimestamp(context);
        int offerValue = PreferenceStore.getOneSignalValue(context, TYPE_OFFER);
        int sixMonthValue = PreferenceStore.getOneSignalValue(context, TYPE_OFFER_6MONTH);
        int trialValue = PreferenceStore.getOneSignalValue(context, TYPE_TRIAL);
        int lifeTimeValue = PreferenceStore.getOneSignalValue(context, TYPE_LIFETIME);
        long lifetimeTime = PreferenceStore.getLifetimeOffer(context);

        if ((offerTime == 0 && lifetimeTime == 0) ||
                (offerValue <= 0 && sixMonthValue <= 0 && trialValue <= 0 && lifeTimeValue <= 0)) {
            return false;
        }

        // One day is 86,400,000 ms, so an offer stored at server time T is valid while now is
        // under T + 86,400,000; a zero lifetime timestamp fails once server time passes one day.
        boolean validOffer = now - offerTime < 24 * 60 * 60 * 1000L;
        boolean validLifetime = now - lifetimeTime < 24 * 60 * 60 * 1000L;

        // Both windows have lapsed, so all offer state is cleared; with both timestamps now zero,
        // the first check returns false on later calls.
        if (!validOffer && !validLifetime) {
            resetOffers();
            return false;
        }

        int opened = PreferenceStore.getOneSignalValue(context, "opened");
        int opened6M = PreferenceStore.getOneSignalValue(context, TYPE_OFFER_6MONTH + "_opened");
        int openedTrial = PreferenceStore.getOneSignalValue(context, TYPE_TRIAL + "_opened");
        int openedLifetime = PreferenceStore.getOneSignalValue(context, "life_time_opened");

        if (openedTrial != 0 && openedLifetime != 0 && opened != 0 && opened6M != 0) {
            return false;
        }

        if (opened == 0) PreferenceStore.setOneSignalValue(context, "opened", 1);
        if (opened6M == 0) PreferenceStore.setOneSignalValue(context, TYPE_OFFER_6MONTH + "_opened", 1);
        if (openedTrial == 0) PreferenceStore.setOneSignalValue(context, TYPE_TRIAL + "_opened", 1);
        if (openedLifetime == 0) PreferenceStore.setOneSignalValue(context, "life_time_opened", 1);

        // The logged campaign follows a fixed priority: 12-month offer, then six-month, then
        // trial, with lifetime as the fallback.
        if (context instanceof AuthActivity) {
            ((AuthActivity) context).logCampaignDetails(offerValue > 0 ? TYPE_OFFER :
                    sixMonthValue > 0 ? TYPE_OFFER_6MONTH :
                            trialValue > 0 ? TYPE_TRIAL :
                                    TYPE_LIFETIME);
        }

        return true;
    }

    /**
     * Calling getOfferType can itself clear expired offers, and the listed subscription levels
     * then wipe every offer. Type 3 is not among the results that return true.
     */
    public boolean showOfferIfAvailable() {
        int type = getOfferType();
        int mode = SubscriptionManager.getInstance(context)
                .getSubscriptionStatus(AppUtils.getLanguageId(context)).getLevel();

        if (mode == 3 || mode == 4 || mode == 5 || mode == 1) {
            resetOffers();
            type = 0;
        }

        Log.d("rveoivneiovr", "type: " + type + " " + getOfferValue());
        return type == 1 || type == 2 || type == 4 || type == 5 || type == 7 || type == 6;
    }

    /**
     * Picks the discount source by type: the deep-link discount for 1 and 2, the discount
     * fetchOfferSkus computed for 4 and 5, the trial value for 6, the hot-offer discount from
     * applySkuPrices for 7, and 0 otherwise.
     */
    public int getOfferValue() {
        int type = getOfferType();
        if (type == 1 || type == 2) return PreferenceStore.getDeepLinkOfferDiscount(context);
        if (type == 5 || type == 4) return PreferenceStore.getOneSignalDiscount(context);
        if (type == 6) return PreferenceStore.getOneSignalValue(context, TYPE_TRIAL);
        if (type == 7) return PreferenceStore.getHotOfferDiscount(context);
        return 0;
    }

    public String getPurchasedSku() {
        return PreferenceStore.getDeepLinkOfferSku(context);
    }

    /**
     * Any lifetime amount other than 30 or 50, and any type besides 1 and 5, falls back to the
     * 30off lifetime SKU; a stored amount of 40, for example, yields it.
     */
    public String getLifetimeSku() {
        int type = getOfferType();
        if (type == 1) return PreferenceStore.getDeepLinkOfferSku(context);
        if (type == 5) {
            int amount = PreferenceStore.getOneSignalValue(context, TYPE_LIFETIME);
            if (amount != 0) {
                if (amount == 30) return "com.fel.premium.lifetime.30off";
                if (amount == 50) return "com.fel.premium.lifetime.50off";
            }
        }
        return "com.fel.premium.lifetime.30off";
    }

    public CloseHolder ensureCloseHolder() {
        return closeHolder != null ? closeHolder : (closeHolder = new CloseHolder());
    }

    /**
     * Because the six-month branch is an else, a 12-month value such as 40 returns null even when
     * a six-month value is stored.
     */
    public String getOfferSku() {
        int amount = PreferenceStore.getOneSignalValue(context, TYPE_OFFER);
        if (amount > 0) {
            if (amount == 30) return "com.fel.all.subscription.12month.30off";
            if (amount == 50) return "com.fel.all.subscription.12month.50off";
        } else if (PreferenceStore.getOneSignalValue(context, TYPE_OFFER_6MONTH) > 0) {
            return "com.fel.all.subscription.6month.50off";
        }
        return null;
    }

    /**
     * The order sets priority, so a deep-link sale outranks any push offer. Each check may also
     * clear its own expired state, so this call has side effects.
     */
    public int getOfferType() {
        if (hasActiveLifetimeSale()) return 1;
        if (hasOtherLifetimeSale()) return 2;
        if (hasActiveYearlyOffer()) return 3;
        if (hasLifetimeOffer()) return 5;
        if (hasTrialOffer()) return 6;
        if (hasOffer() || has6MonthOffer()) return 4;
        if (hasRecentLifetimePurchase()) return 7;
        return 0;
    }

    /**
     * Rechecks the condition that made getOfferType return 1 or 5, which reruns its expiry side
     * effects; every other type reports false.
     */
    public boolean isOfferPending() {
        int type = getOfferType();
        if (type == 1) return hasActiveLifetimeSale();
        if (type == 5) return hasLifetimeOffer();
        return false;
    }

    /**
     * Uses the separate lifetime timestamp rather than the shared one, so showReturnPromptIfDue
     * checks this window on its own.
     */
    public void activateLifetimeOffer(int percent) {
        resetOffers();
        PreferenceStore.setOneSignalValue(context, TYPE_LIFETIME, percent);
        PreferenceStore.setLifetimeOffer(context, AppUtils.getServerTime());
        PreferenceStore.setOneSignalValue(context, "life_time_opened", 0);
        fetchOfferSkus(context, TYPE_LIFETIME, percent);
    }

    /**
     * First refreshes the stored discount for the active offer, checking 12-month, then lifetime,
     * then six-month. It then compares the monthly and 12-month 30off prices in records to set the
     * hot-offer discount; if either is missing, nothing is stored.
     */
    public void applySkuPrices(ArrayList<PurchaseRecord> records) {
        int discount;
        if ((discount = PreferenceStore.getOneSignalValue(context, TYPE_OFFER)) != 0) {
            fetchOfferSkus(context, TYPE_OFFER, discount);
        } else if ((discount = PreferenceStore.getOneSignalValue(context, TYPE_LIFETIME)) != 0) {
            fetchOfferSkus(context, TYPE_LIFETIME, discount);
        } else if ((discount = PreferenceStore.getOneSignalValue(context, TYPE_OFFER_6MONTH)) != 0) {
            fetchOfferSkus(context, TYPE_OFFER_6MONTH, discount);
        }

        SkuDetails monthly = null;
        SkuDetails discounted = null;

        for (PurchaseRecord record : records) {
            if (record.getSku().equalsIgnoreCase("com.fel.all.subscription.1month")) {
                monthly = record.getDetails();
            }
            if (record.getSku().equalsIgnoreCase("com.fel.all.subscription.12month.30off")) {
                discounted = record.getDetails();
            }
        }

        if (monthly != null && discounted != null) {
            int percent = AppUtils.getDiscountPercent(context, monthly, discounted);
            // A computed percent of 0 is replaced with 70, so this path never stores a zero
            // hot-offer discount.
            PreferenceStore.setHotOfferDiscount(context, percent == 0 ? 70 : percent);
        }
    }

    /**
     * Lifetime SKUs go through a SKU-details query answered by OfferResultCallback, and
     * subscription SKUs go through setSkus answered by OfferSkuCallback. Each list matches the
     * size its callback expects: two for discounted offers and one for the plain 12-month SKU.
     */
    public void launchOfferPurchase(AuthActivity activity, int containerId, String sku) {
        BillingManager manager = BillingManager.getInstance(activity);
        List<String> skuList = new ArrayList<>();

        if (sku.equalsIgnoreCase("com.fel.premium.lifetime.30off") || sku.equalsIgnoreCase("com.fel.premium.lifetime.50off")) {
            skuList.add("com.fel.premium.lifetime");
            skuList.add(sku);
            manager.querySkuDetails(skuList);
            manager.addSkuListener(new OfferResultCallback(this, activity, containerId));
        } else {
            // The listener is registered before setSkus; a SKU that matches no case leaves it
            // registered with no list set.
            manager.addSubscriptionsListener(new OfferSkuCallback(this, sku, activity, containerId));
            switch (sku) {
                case "com.fel.all.subscription.12month.30off":
                case "com.fel.all.subscription.12month.50off":
                    skuList.add("com.fel.all.subscription.1month");
                    skuList.add(sku);
                    manager.setSkus(skuList);
                    break;
                case "com.fel.all.subscription.12month":
                    skuList.add("com.fel.all.subscription.12month");
                    manager.setSkus(skuList);
                    break;
                case "com.fel.all.subscription.6month.50off":
                    skuList.add("com.fel.all.subscription.1month");
                    skuList.add("com.fel.all.subscription.6month.50off");
                    manager.setSkus(skuList);
                    break;
            }
        }
    }

    /**
     * The callbacks look up the holder through holderOf only when a result arrives, so a listener
     * set after launchOfferPurchase is still found.
     */
    public void setOnCloseListener(OnCloseListener listener) {
        CloseHolder.setListener(ensureCloseHolder(), listener);
    }

    static class CloseHolder {
        public OnCloseListener listener;
        public static OnCloseListener getListener(CloseHolder holder) { return holder.listener; }
        public static OnCloseListener setListener(CloseHolder holder, OnCloseListener listener) { return holder.listener = listener; }
    }

    public static CloseHolder holderOf(OfferManager manager) { return manager.closeHolder; }
}
