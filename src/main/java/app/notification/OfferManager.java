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

/**
 * Activates, checks and launches offers. The close listener is held in a lazily created
 * CloseHolder.
 */
public class OfferManager extends OfferState {

    public interface OnCloseListener {
        void onClose();
    }

    public CloseHolder closeHolder;

    public OfferManager(Context context) {
        this.context = context;
    }

    /**
     * The percent is stored as the offer flag, so 30 or 50 later selects the SKU in getOfferSku.
     */
    public void activateOffer(int percent) {
        resetOffers();
        PreferenceStore.putInt(context, TYPE_OFFER, percent);
        PreferenceStore.setOfferTime(context, AppUtils.getServerTime());
        PreferenceStore.putInt(context, "opened", 0);
        fetchOfferSkus(context, TYPE_OFFER, percent);
    }

    public void activateSixMonthOffer() {
        resetOffers();
        PreferenceStore.putInt(context, TYPE_OFFER_6MONTH, 50);
        PreferenceStore.setOfferTime(context, AppUtils.getServerTime());
        PreferenceStore.putInt(context, TYPE_OFFER_6MONTH + "_opened", 0);
        fetchOfferSkus(context, TYPE_OFFER_6MONTH, 50);
    }

    public void activateTrial() {
        resetOffers();
        PreferenceStore.putInt(context, TYPE_TRIAL, 30);
        PreferenceStore.setOfferTime(context, AppUtils.getServerTime());
        PreferenceStore.putInt(context, TYPE_TRIAL + "_opened", 0);
    }

    /**
     * Returns true once per activation, marking every opened flag, and logs which campaign was
     * shown. A value of 0 on an opened flag means the offer has not been shown yet.
     */
    public boolean showReturnPromptIfDue() {
        long now = AppUtils.getServerTime();
        long offerTime = PreferenceStore.getOfferTime(context);
        int offerValue = PreferenceStore.getInt(context, TYPE_OFFER);
        int sixMonthValue = PreferenceStore.getInt(context, TYPE_OFFER_6MONTH);
        int trialValue = PreferenceStore.getInt(context, TYPE_TRIAL);
        int lifeTimeValue = PreferenceStore.getInt(context, TYPE_LIFETIME);
        long lifetimeTime = PreferenceStore.getLifetimeOfferTime(context);

        // Nothing is recorded, or every flag is zero, so there is nothing to show.
        if ((offerTime == 0 && lifetimeTime == 0) ||
                (offerValue <= 0 && sixMonthValue <= 0 && trialValue <= 0 && lifeTimeValue <= 0)) {
            return false;
        }

        // Uses a strict < here, while the has* checks use <=. At exactly 24 hours this method
        // treats the offer as expired.
        boolean validOffer = now - offerTime < 24 * 60 * 60 * 1000L;
        boolean validLifetime = now - lifetimeTime < 24 * 60 * 60 * 1000L;

        if (!validOffer && !validLifetime) {
            resetOffers();
            return false;
        }

        int opened = PreferenceStore.getInt(context, "opened");
        int opened6M = PreferenceStore.getInt(context, TYPE_OFFER_6MONTH + "_opened");
        int openedTrial = PreferenceStore.getInt(context, TYPE_TRIAL + "_opened");
        int openedLifetime = PreferenceStore.getInt(context, "life_time_opened");

        if (openedTrial != 0 && openedLifetime != 0 && opened != 0 && opened6M != 0) {
            return false;
        }

        // All opened flags are set at once, so the next call returns false until a new activation
        // resets its flag.
        if (opened == 0) PreferenceStore.putInt(context, "opened", 1);
        if (opened6M == 0) PreferenceStore.putInt(context, TYPE_OFFER_6MONTH + "_opened", 1);
        if (openedTrial == 0) PreferenceStore.putInt(context, TYPE_TRIAL + "_opened", 1);
        if (openedLifetime == 0) PreferenceStore.putInt(context, "life_time_opened", 1);

        if (context instanceof AuthActivity) {
            ((AuthActivity) context).logCampaignDetails(offerValue > 0 ? TYPE_OFFER :
                    sixMonthValue > 0 ? TYPE_OFFER_6MONTH :
                            trialValue > 0 ? TYPE_TRIAL :
                                    TYPE_LIFETIME);
        }

        return true;
    }

    /**
     * Modes 1, 3, 4 and 5 wipe all offers. Type 3, the yearly sale, is never reported as showable.
     */
    public boolean showOfferIfAvailable() {
        int type = getOfferType();
        int mode = SubscriptionManager.getInstance(context)
                .getLevelRecord(AppUtils.getLanguageId(context)).getMode();

        if (mode == 3 || mode == 4 || mode == 5 || mode == 1) {
            resetOffers();
            type = 0;
        }

        Log.d("rveoivneiovr", "type: " + type + " " + getOfferValue());
        return type == 1 || type == 2 || type == 4 || type == 5 || type == 7 || type == 6;
    }

    public int getOfferValue() {
        int type = getOfferType();
        if (type == 1 || type == 2) return PreferenceStore.getSaleDiscount(context);
        if (type == 5 || type == 4) return PreferenceStore.getOfferDiscountPercent(context);
        if (type == 6) return PreferenceStore.getInt(context, TYPE_TRIAL);
        if (type == 7) return PreferenceStore.getRecentPurchaseDiscount(context);
        return 0;
    }

    public String getPurchasedSku() {
        return PreferenceStore.getSaleSku(context);
    }

    /**
     * Falls back to the 30% lifetime SKU when no lifetime discount matches.
     */
    public String getLifetimeSku() {
        int type = getOfferType();
        if (type == 1) return PreferenceStore.getSaleSku(context);
        if (type == 5) {
            int amount = PreferenceStore.getInt(context, TYPE_LIFETIME);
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
     * Returns null when no yearly or 6-month offer is stored, or when the yearly percent is
     * neither 30 nor 50.
     */
    public String getOfferSku() {
        int amount = PreferenceStore.getInt(context, TYPE_OFFER);
        if (amount > 0) {
            if (amount == 30) return "com.fel.all.subscription.12month.30off";
            if (amount == 50) return "com.fel.all.subscription.12month.50off";
        } else if (PreferenceStore.getInt(context, TYPE_OFFER_6MONTH) > 0) {
            return "com.fel.all.subscription.6month.50off";
        }
        return null;
    }

    /**
     * Order sets priority: sales, then the lifetime offer, then the trial, then the yearly or
     * 6-month offer, then a recent purchase. Each check also expires its own stale state.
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

    public boolean isOfferPending() {
        int type = getOfferType();
        if (type == 1) return hasActiveLifetimeSale();
        if (type == 5) return hasLifetimeOffer();
        return false;
    }

    public void activateLifetimeOffer(int percent) {
        resetOffers();
        PreferenceStore.putInt(context, TYPE_LIFETIME, percent);
        PreferenceStore.setLifetimeOfferTime(context, AppUtils.getServerTime());
        PreferenceStore.putInt(context, "life_time_opened", 0);
        fetchOfferSkus(context, TYPE_LIFETIME, percent);
    }

    /**
     * Recomputes the offer percent, then stores the yearly savings. A computed 0 is replaced by
     * 70.
     */
    public void applySkuPrices(ArrayList<PurchaseRecord> records) {
        int discount;
        if ((discount = PreferenceStore.getInt(context, TYPE_OFFER)) != 0) {
            fetchOfferSkus(context, TYPE_OFFER, discount);
        } else if ((discount = PreferenceStore.getInt(context, TYPE_LIFETIME)) != 0) {
            fetchOfferSkus(context, TYPE_LIFETIME, discount);
        } else if ((discount = PreferenceStore.getInt(context, TYPE_OFFER_6MONTH)) != 0) {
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
            PreferenceStore.setYearlySavingsPercent(context, percent == 0 ? 70 : percent);
        }
    }

    /**
     * Lifetime discounts query SKU details for the regular and discounted lifetime SKUs.
     * Subscriptions register their listener before setSkus, so results arriving right away are not
     * missed.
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
