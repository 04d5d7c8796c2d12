/*
 * Wraps the billing client as a process-wide singleton that connects, queries product details,
 * launches purchases and reconciles purchase history with locally stored subscription records.
 * Connection work is handed to listener objects passed to startConnection, which read this
 * object's state through the static accessors near the end. History responses are the main sync
 * point. They record the first SKU of each history record in preferences, then either rebuild the
 * premium nodes from current in-app purchases or match the first current subscription against
 * stored records, and finally tell the registered listener. New purchases arrive in
 * onPurchasesUpdated, where game packages are consumed and everything else is acknowledged.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;
import com.google.firebase.auth.FirebaseAuth;

import app.auth.AuthActivity;
import app.model3.Node;
import app.store.model.PurchaseRecord;
import app.progress.SubscriptionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BillingManager implements com.android.billingclient.api.PurchasesUpdatedListener, com.android.billingclient.api.PurchaseHistoryResponseListener {
    /**
     * Shared instance made by the first getInstance call; later calls reuse it, so the context
     * given first is the one kept.
     */
    public static BillingManager instance;
    public com.android.billingclient.api.BillingClient billingClient;
    /**
     * Null until some add listener call creates it through ensureListeners, which is why every
     * notify path checks it first.
     */
    public ListenerHolder listeners;
    public PurchaseListenerHolder purchaseListeners;
    /**
     * Set by setSkus; when non-null it replaces the full product id list as the filter for stored
     * records in the subscription branch of the history response.
     */
    public List<String> skus;
    /**
     * Created only by setupBilling, and only for separate-app builds; otherwise it stays null.
     */
    public com.anjlab.android.iab.v3.BillingProcessor iabHelper;
    public Context context;
    public SubscriptionManager storage;
    /**
     * Rewritten on every getInstance call, 1 by default; the value 2 makes the history response
     * upload current purchases through storage.
     */
    public int mode;
    /**
     * Built on demand from current in-app purchases and kept across history responses; its own
     * text, its parent's text and its child's text hold lifetime purchase tokens.
     */
    public Node premium;
    /**
     * Holds the token and course id of a subscription-type product found among in-app purchases.
     */
    public Node inAppPremium;

    /**
     * Registers this object as the purchase update listener and enables pending purchases before
     * building the client; no connection is started here.
     */
    public BillingManager(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(context);
        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        storage = SubscriptionManager.getInstance(context);
    }

    public static BillingManager getInstance(Context context) {
        return getInstance(context, 1);
    }

    /**
     * Creates the instance only when none exists but overwrites mode every time, so
     * getInstance(ctx, 2) followed by getInstance(ctx) leaves mode at 1.
     */
    public static BillingManager getInstance(Context context, int mode) {
        if (instance == null) {
            instance = new BillingManager(context, mode);
        }
        instance.mode = mode;
        return instance;
    }

    /**
     * Returns true as soon as any entry's SKU equals one of the five game package ids, ignoring
     * case; an empty list gives false.
     */
    public final boolean containsGamePackage(List<SkuDetails> list) {
        for (SkuDetails details : list) {
            if (!details.getSku().equalsIgnoreCase("com.fel.all.gamepackage")
                    && !details.getSku().equalsIgnoreCase("com.fel.all.gamepackage1")
                    && !details.getSku().equalsIgnoreCase("com.fel.all.gamepackage2")
                    && !details.getSku().equalsIgnoreCase("com.fel.all.gamepackage3")
                    && !details.getSku().equalsIgnoreCase("com.fel.all.gamepackage4")) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Classifies a record by its first SKU only: "subs" when that SKU is in the full product id
     * list, otherwise "inapp", the two SKU type strings the billing client accepts.
     */
    public final String getSkuType(PurchaseHistoryRecord purchase) {
        if (AppUtils.getAllProductIds().indexOf(purchase.getSkus().get(0)) != -1)
            return "subs";

        return "inapp";
    }

    /**
     * Returns the first stored record whose status is non-zero and which has details; gives null
     * when nothing is stored or no record qualifies.
     */
    public final PurchaseRecord findOldSubscription(String newSku) {
        List<String> all = AppUtils.getAllProductIds();
        PurchaseRecord result = null;
        ArrayList<PurchaseRecord> subscriptions = SubscriptionManager.getInstance(context).loadSubscriptionsForSkus(all);

        if (subscriptions != null && !subscriptions.isEmpty()) {
            for (PurchaseRecord purchaseHistoryRecord : subscriptions) {
                Log.d("roeinverv", purchaseHistoryRecord.getStartTime() + " " + purchaseHistoryRecord.getStatus() + " " + purchaseHistoryRecord.getDetails().getDescription());
                if (purchaseHistoryRecord.getStatus() != 0 && purchaseHistoryRecord.getDetails() != null) {
                    Log.d("roeinverv", "oldSku: " + purchaseHistoryRecord.getDetails().getTitle());
                    return purchaseHistoryRecord;
                }
            }
        }

        return result;
    }

    /**
     * The SKU type of the first history record picks which of the two branches runs, so a mixed
     * history is handled by that first record alone.
     */
    @Override
    public void onPurchaseHistoryResponse(com.android.billingclient.api.BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords) {
        // Response code 0 is the billing library's OK; any other code goes to notifyError for all
        // listener kinds.
        if (billingResult.getResponseCode() == 0) {

            Log.d("inAppBilling", "onPurchaseHistoryResponse: " + billingResult.getResponseCode());
            if (purchaseHistoryRecords != null && !purchaseHistoryRecords.isEmpty()) {
                // Each record's first SKU joins the all-purchases set, and in-app SKUs also join
                // the old-purchases set; the all-purchases set feeds the once-per-install report
                // further down.
                for (PurchaseHistoryRecord sub : purchaseHistoryRecords) {
                    if (AppUtils.getInAppSkus().indexOf(sub.getSkus().get(0)) != -1) {
                        PreferenceStore.addOldUserPurchase(context, sub.getSkus().get(0));
                    }

                    PreferenceStore.addAllUserPurchase(context, sub.getSkus().get(0));
                    Log.d("rverevre", "onPurchaseHistoryResponse: " + sub.getOriginalJson());
                }

                //remove hot offer time after subscription purchased
                if (!PreferenceStore.isNotPurchased(context, "com.fel.all.subscription.12month.30off")) {
                    PreferenceStore.setHotOfferTime(context, 0);
                }

                // When isNotPurchased reports false for the 12-month plan, the "trial" tag value
                // is reset to 0.
                if (!PreferenceStore.isNotPurchased(context, "com.fel.all.subscription.12month")) {
                    PreferenceStore.setOneSignalValue(context, "trial", 0);
                }

                Log.d("inAppBilling", "77777 " + getSkuType(purchaseHistoryRecords.get(0)));
            }

            // A null or empty history, or a first record whose SKU is a product id, falls through
            // to the subscription branch.
            if (purchaseHistoryRecords != null && !purchaseHistoryRecords.isEmpty() && getSkuType(purchaseHistoryRecords.get(0)).equalsIgnoreCase("inapp")) {
                // queryPurchases answers synchronously from the client's cached purchases, so this
                // branch needs no further callback.
                List<Purchase> currentInApp = billingClient.queryPurchases("inapp").getPurchasesList();
                if (currentInApp != null && !currentInApp.isEmpty()) {
                    for (Purchase purchase : currentInApp) {
                        // Purchases failing the signature check are not acknowledged and never
                        // reach the premium nodes.
                        if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                            Log.d("inAppBilling", "getCurrent inApp Purchase: " + purchase.getSkus().get(0) + " = not valid");
                            continue;
                        }
                        acknowledgePurchase(purchase);
                        Log.d("inAppBilling", "getCurrent inApp Purchase: " + purchase.getSkus().get(0) + " action: " + mode);
                        // Only lifetime or subscription products touch the nodes; each node is
                        // created on first need and then reused across responses.
                        if (AppUtils.isLifetimeProduct(purchase.getSkus().get(0)) || AppUtils.isSubscriptionProduct(purchase.getSkus().get(0))) {
                            if (inAppPremium == null)
                                inAppPremium = new Node(0, "0", null, null, null, null, true, false);
                            if (premium == null)
                                premium = new Node(0, "0", null, null, null, null, true, false);

                            // The plain lifetime SKU sets the node's own text, while the .30off
                            // and .50off variants set the parent and child texts only when those
                            // nodes exist.
                            if (purchase.getSkus().get(0).equalsIgnoreCase("com.fel.premium.lifetime")) {
                                premium.setText(purchase.getPurchaseToken());
                            }

                            if (purchase.getSkus().get(0).equalsIgnoreCase("com.fel.premium.lifetime.30off")
                                    && premium.getParent() != null)
                                premium.getParent().setText(purchase.getPurchaseToken());

                            if (purchase.getSkus().get(0).equalsIgnoreCase("com.fel.premium.lifetime.50off")
                                    && premium.getChild() != null)
                                premium.getChild().setText(purchase.getPurchaseToken());

                            // Any lifetime or subscription purchase flags the premium node, which
                            // decides whether the premium listener is told below.
                            premium.setFlagged(true);

                            if (AppUtils.isSubscriptionProduct(purchase.getSkus().get(0))) {
                                int id = 0;

                                if (purchase.getAccountIdentifiers() != null && purchase.getAccountIdentifiers().getObfuscatedProfileId() != null) {
                                    id = AppUtils.getCourseIdFromJson(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                                }
                                // A parsed course id of -1, or a missing profile id, is stored as
                                // 0; a parsed id of 4 gives level 4.
                                inAppPremium.setLevel(id == -1 ? 0 : id);
                                inAppPremium.setText(purchase.getPurchaseToken());
                                inAppPremium.setFlagged(true);
                            }
                        }
                    }

                    // Each node is saved only when it holds at least one token.
                    if (inAppPremium != null && inAppPremium.findText() != null) {
                        storage.saveSubscriptionPurchase(inAppPremium);
                    }

                    if (premium != null && (premium.findText() != null ||
                            (premium.getParent() != null && premium.getParent().findText() != null) ||
                            (premium.getChild() != null && premium.getChild().findText() != null))) {
                        storage.saveSubscriptionPurchase(premium);
                    }

                    // Mode 2 uploads all current in-app purchases returned by the query.
                    if (mode == 2) {
                        Log.d("rjenvruekrve", "uploadPremiumSubscription INAPP");
                        if (!currentInApp.isEmpty()) {
                            storage.submitPurchases(currentInApp);
                        }
                    }
                }

                // Because premium is a field, a flag set by an earlier response still triggers
                // this notification even when the current query returned nothing.
                if (premium != null && premium.isFlagged()) {
                    if (listeners != null) {
                        if (ListenerHolder.getPremiumListener(listeners) != null)
                            ListenerHolder.getPremiumListener(listeners).onPremium(premium);
                    }
                }
            } else {
                // Only the first current subscription is used; when its signature fails, no stored
                // record is updated or acknowledged, though the purchases can still be uploaded
                // below.
                List<Purchase> values = billingClient.queryPurchases("subs").getPurchasesList();
                Purchase currentOne = null;
                if (values != null && !values.isEmpty()) {
                    currentOne = values.get(0);
                    if (!verifySignature(currentOne.getOriginalJson(), currentOne.getSignature())) {
                        Log.d("inAppBilling", "getCurrent subs Purchase: " + currentOne.getSkus().get(0) + " = not valid");
                        currentOne = null;
                    }
                }

                ArrayList<PurchaseRecord> subscriptions;
                if (skus != null) {
                    subscriptions = storage.loadSubscriptionsForSkus(skus);
                } else {
                    subscriptions = storage.loadSubscriptionsForSkus(AppUtils.getAllProductIds());
                }

                // For a verified subscription, the stored record with the same SKU gets the
                // purchase token as its note and, for SKUs in the AppUtils list, the course id
                // from the profile id with -1 or missing mapped to 0; records are saved before
                // acknowledging.
                if (currentOne != null) {
                    for (PurchaseRecord subscription : subscriptions) {
                        if (subscription != null && subscription.getSku().equalsIgnoreCase(currentOne.getSkus().get(0))) {
                            if (currentOne.getAccountIdentifiers() != null) {
                                Log.d("orenivrelRv", currentOne.getAccountIdentifiers().getObfuscatedAccountId() + " " + currentOne.getAccountIdentifiers().getObfuscatedProfileId());
                            }

                            if (AppUtils.isInList(subscription.getSku())) {
                                int aucCourseId = 0;
                                if (currentOne.getAccountIdentifiers() != null && currentOne.getAccountIdentifiers().getObfuscatedProfileId() != null) {
                                    aucCourseId = AppUtils.getCourseIdFromJson(currentOne.getAccountIdentifiers().getObfuscatedProfileId());
                                }

                                subscription.setId(aucCourseId == -1 ? 0 : aucCourseId);
                            }
                            subscription.setNote(currentOne.getPurchaseToken());
                            Log.d("eververvevs", mode + " " + subscription.getSku() + " ");
                        }
                    }
                    storage.saveCourseSubscriptions(subscriptions);
                    // acknowledgePurchase skips purchases already acknowledged, so repeat history
                    // responses send no second acknowledgement.
                    acknowledgePurchase(currentOne);
                }

                if (mode == 2 && values != null && !values.isEmpty()) {
                    Log.d("rjenvruekrve", "uploadPremiumSubscription SUBS");
                    storage.submitPurchases(values);
                }

                // The subscription listener gets the loaded records even when no current
                // subscription was found.
                if (listeners != null) {
                    if (ListenerHolder.getSubscriptionsListener(listeners) != null)
                        ListenerHolder.getSubscriptionsListener(listeners).onSubscriptions(subscriptions);
                }
            }

            // once per install: report previously bought subscriptions that are no longer active
            try {
                boolean isFirst = PreferenceStore.isFirstApplicationStartUp(context);
                // Runs only after the first start, when nothing has been reported yet, some
                // purchase was recorded and no subscription is active for the current language.
                if (!isFirst && !PreferenceStore.wasPurchaseStateSent(context)) {
                    Set<String> sent = PreferenceStore.getAllUserPurchases(context);
                    if (sent != null && sent.size() > 0) {
                        SubscriptionManager local = SubscriptionManager.getInstance(context);
                        if (!local.isActiveFor(AppUtils.getLanguageId(context))) {
                            // The sent flag is set before logging, so each SKU is reported at most
                            // once even when later responses reach this path.
                            PreferenceStore.markPurchaseStateSent(context);
                            // Only SKUs containing ".subscription." are logged; any exception
                            // here, such as a context that isn't an AuthActivity, is caught and
                            // dropped so the handler still returns normally.
                            for (String sku : sent) {
                                if (sku.contains(".subscription.")) {
                                    ((AuthActivity) context).logPaidUnsubscribe(sku);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        } else {
            // ALL reaches the subscription, premium and SKU listeners but not the ready listener.
            notifyError(ProductType.ALL, String.valueOf(billingResult.getResponseCode()));
        }
    }

    /**
     * Receives the results of purchase flows; every purchase is signature-checked, then game
     * packages are consumed and all others acknowledged.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> list) {
        Log.d("inAppBilling", "onPurchasesUpdated: " + billingResult.getResponseCode() + " ");

        if (list != null && !list.isEmpty())
            Log.d("inAppBilling", "onPurchasesUpdated: " + list.get(0).getSkus().get(0) + " " + list.get(0).getPurchaseToken());

        if (billingResult.getResponseCode() == 0) {
            if (list != null && !list.isEmpty()) {
                for (Purchase purchase : list) {
                    // Game packages are consumed right away so they can be bought again, and the
                    // purchase listener is told for each valid one.
                    if (AppUtils.isGamePackage(purchase.getSkus().get(0))) {
                        if (verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                            consumePurchase(purchase.getSkus().get(0), purchase.getPurchaseToken());
                            if (purchaseListeners != null && PurchaseListenerHolder.getListener(purchaseListeners) != null) {
                                PurchaseListenerHolder.getListener(purchaseListeners).onPurchase(purchase);
                            }
                        } else {
                            Log.d("inAppBilling", "onPurchasesUpdated: " + purchase.getSkus().get(0) + " = not valid");
                        }
                    } else {
                        if (verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                            Log.d("inAppBilling", "onPurchasesUpdated: " + billingResult.getResponseCode() + " " + purchase.getOriginalJson());
                            Log.d("inAppBilling", "onPurchasesUpdated: " + verifySignature(purchase.getOriginalJson(), purchase.getSignature()) + " " + purchase.getPurchaseState() + " " + purchase.isAcknowledged());
                            // Subscribe logging needs an AuthActivity context; other contexts skip
                            // it.
                            if (context instanceof AuthActivity) {
                                ((AuthActivity)context).logPaidSubscribe(purchase.getSkus().get(0));
                            }

                            PreferenceStore.setLastPaidSku(context, 1);

                            // Only purchases not yet acknowledged are acknowledged, uploaded and
                            // reported; the upload sends the whole list, once per such purchase.
                            if (!purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase);
                                Log.d("rjenvruekrve", "uploadPremiumSubscription onPurchasesUpdated");
                                storage.submitPurchases(list);

                                if (purchaseListeners != null && PurchaseListenerHolder.getListener(purchaseListeners) != null) {
                                    PurchaseListenerHolder.getListener(purchaseListeners).onPurchase(purchase);
                                }
                            }
                        } else {
                            Log.d("inAppBilling", "onPurchasesUpdated: " + purchase.getSkus().get(0) + " = not valid");
                        }
                    }
                }
            }
        } else {
            // Any non-OK result, including a user cancel, goes to the purchase listener's onError
            // with the raw result.
            if (purchaseListeners != null && PurchaseListenerHolder.getListener(purchaseListeners) != null) {
                PurchaseListenerHolder.getListener(purchaseListeners).onError(billingResult);
            }
        }
    }

    /**
     * Starts two connections, one for the detail query of the names list and one loading
     * subscription details for all product ids, then sets the ready listener, replacing any
     * earlier one.
     */
    public void init(final Context context) {
        querySkuDetails(AppUtils.getAllNames(context));
        // the subscription plans too, which the first start's offers page looks for
        billingClient.startConnection(new SubsSetupListener(this, AppUtils.getAllProductIds()));
        addReadyListener(new BillingCallbackImpl(this));
    }

    /**
     * Separate-app builds get the older billing processor, keyed with the same public key string
     * verifySignature uses.
     */
    public void setupBilling() {
        if (AppUtils.isSeparateApp(context)) {
            iabHelper = new com.anjlab.android.iab.v3.BillingProcessor(context, context.getResources().getString(R.string.BASE_64_ENCODED_PUBLIC_KEY), new SetupListener(this));
            iabHelper.initialize();
        }
    }

    /**
     * State 1 is the billing library's PURCHASED state, so pending and already acknowledged
     * purchases are skipped; the outcome goes to AcknowledgeListener.
     */
    public final void acknowledgePurchase(final Purchase purchase) {
        if (billingClient != null && purchase != null && purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            AcknowledgeListener listener = new AcknowledgeListener(this);
            com.android.billingclient.api.AcknowledgePurchaseParams.Builder builder = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            com.android.billingclient.api.AcknowledgePurchaseParams builtPack = builder.build();
            billingClient.acknowledgePurchase(builtPack, listener);
        }
    }

    /**
     * Routes an error by product type: IN_APP reaches the SKU listener and the ready listener's
     * onFailed, while ALL reaches the subscription, premium and SKU listeners but not onFailed.
     */
    public final void notifyError(ProductType productType, String error) {
        Log.d("inAppBilling", "Error: " + productType + " " + error);
        if (productType == ProductType.ALL || productType == ProductType.SUBSCRIPTIONS) {
            if (listeners != null) {
                if (ListenerHolder.getSubscriptionsListener(listeners) != null)
                    ListenerHolder.getSubscriptionsListener(listeners).onError(error);
            }
        }

        if (productType == ProductType.ALL || productType == ProductType.LIFE_TIME) {
            if (listeners != null) {
                if (ListenerHolder.getPremiumListener(listeners) != null)
                    ListenerHolder.getPremiumListener(listeners).onError(error);
            }
        }

        if (productType == ProductType.ALL || productType == ProductType.IN_APP) {
            if (listeners != null) {
                if (ListenerHolder.getSkuListener(listeners) != null)
                    ListenerHolder.getSkuListener(listeners).onError(error);
            }
        }

        // IN_APP is the only type that reports failure to the ready listener.
        if (productType == ProductType.IN_APP) {
            if (listeners != null) {
                if (ListenerHolder.getReadyListener(listeners) != null)
                    ListenerHolder.getReadyListener(listeners).onFailed();
            }
        }
    }

    /**
     * Each add method fills a single slot, so registering a second listener of the same kind
     * replaces the first.
     */
    public void addSubscriptionsListener(SubscriptionsListener subListener) {
        ListenerHolder.setSubscriptionsListener(ensureListeners(), subListener);
    }

    public void addPremiumListener(PremiumListener premiumListener) {
        ListenerHolder.setPremiumListener(ensureListeners(), premiumListener);
    }

    public void addSkuListener(SkuListener skuListener) {
        ListenerHolder.setSkuListener(ensureListeners(), skuListener);
    }

    public final void addReadyListener(ReadyListener readyListener) {
        ListenerHolder.setReadyListener(ensureListeners(), readyListener);
    }

    /**
     * Creates the holder on first use so the add methods never see null.
     */
    public final ListenerHolder ensureListeners() {
        if (listeners != null)
            return listeners;

        listeners = new ListenerHolder();
        return listeners;
    }

    public void addPurchaseListener(PurchaseListener listener) {
        PurchaseListenerHolder.setListener(ensurePurchaseListeners(), listener);
    }

    public final PurchaseListenerHolder ensurePurchaseListeners() {
        if (purchaseListeners != null)
            return purchaseListeners;

        purchaseListeners = new PurchaseListenerHolder();
        return purchaseListeners;
    }

    /**
     * Each call starts a new connection whose state listener carries the list, so repeated calls
     * start repeated connections.
     */
    public void querySkuDetails(List<String> list) {
        InAppSetupListener listener = new InAppSetupListener(this, list);
        billingClient.startConnection(listener);
    }

    /**
     * The stored list is later read by the subscription branch of the history response to filter
     * stored records.
     */
    public void setSkus(List<String> skus) {
        this.skus = skus;
        SubsSetupListener listener = new SubsSetupListener(this, skus);
        billingClient.startConnection(listener);
    }

    /**
     * Purchasing needs a signed-in Firebase user. Without one, an anonymous sign-in runs first and
     * its listener continues with the details, which requires context to be an Activity; with one,
     * the current uid goes straight to queuePurchase.
     */
    public void purchase(final SkuDetails details) {
        Log.d("inAppBilling", "|" + details.getSku() + "| " + details.getTitle());

        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null) {
            auth.signInAnonymously().addOnCompleteListener((Activity) context, new AnonymousSignInListener(this, auth, details));
        } else {
            queuePurchase(auth.getUid(), details);
        }
    }

    public final void queuePurchase(String obfuscatedAccountId, SkuDetails details) {
        PurchaseFlowListener listener = new PurchaseFlowListener(this, details, obfuscatedAccountId);
        billingClient.startConnection(listener);
    }

    /**
     * Does nothing when either argument is null. A ready client consumes at once and reports to a
     * listener holding the SKU; otherwise a reconnect starts with a listener holding only the
     * token.
     */
    public void consumePurchase(String sku, String purchaseToken) {
        Log.d("dssafrewvewvr", sku + " " + billingClient.isReady());
        if (sku != null && purchaseToken != null) {
            if (billingClient.isReady()) {
                com.android.billingclient.api.ConsumeParams.Builder builder = com.android.billingclient.api.ConsumeParams.newBuilder();
                builder.setPurchaseToken(purchaseToken);
                com.android.billingclient.api.ConsumeParams consumeParams = builder.build();
                PurchaseConsumeListener listener = new PurchaseConsumeListener(this, sku);
                billingClient.consumeAsync(consumeParams, listener);
            } else {
                PurchaseConsumer listener = new PurchaseConsumer(this, purchaseToken);
                billingClient.startConnection(listener);
            }
        }
    }

    /**
     * Checks the signed JSON against the public key string resource; an IOException counts as not
     * valid.
     */
    public final boolean verifySignature(String signedData, String signature) {
        try {
            return SignatureVerifier.verifyPurchase(context.getString(R.string.BASE_64_ENCODED_PUBLIC_KEY), signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    // Accessors used by the billing listener classes
    static Context getContext(BillingManager manager) {
        return manager.context;
    }

    static int getMode(BillingManager manager) {
        return manager.mode;
    }

    static com.anjlab.android.iab.v3.BillingProcessor getIabHelper(BillingManager manager) {
        return manager.iabHelper;
    }

    static SubscriptionManager getStorage(BillingManager manager) {
        return manager.storage;
    }

    /**
     * Lets listener classes swap the storage object used by later history responses and purchase
     * uploads.
     */
    static void setStorage(BillingManager manager, SubscriptionManager storage) {
        manager.storage = storage;
    }

    static com.android.billingclient.api.BillingClient getBillingClient(BillingManager manager) {
        return manager.billingClient;
    }

    /**
     * Selects which listener kinds notifyError reaches.
     */
    enum ProductType {
        LIFE_TIME, SUBSCRIPTIONS, IN_APP, ALL
    }

    /**
     * Holds one slot per listener kind; each setter overwrites its slot and returns the listener
     * given.
     */
    static class ListenerHolder {
        public PremiumListener premiumListener;
        public SubscriptionsListener subscriptionsListener;
        public SkuListener skuListener;
        public ReadyListener readyListener;

        public static ReadyListener getReadyListener(ListenerHolder item) {
            return item.readyListener;
        }

        public static SkuListener getSkuListener(ListenerHolder item) {
            return item.skuListener;
        }

        public static PremiumListener getPremiumListener(ListenerHolder item) {
            return item.premiumListener;
        }

        public static SubscriptionsListener getSubscriptionsListener(ListenerHolder item) {
            return item.subscriptionsListener;
        }

        public static ReadyListener setReadyListener(ListenerHolder item, ReadyListener listener) {
            item.readyListener = listener;
            return listener;
        }

        public static SkuListener setSkuListener(ListenerHolder item, SkuListener listener) {
            item.skuListener = listener;
            return listener;
        }

        public static PremiumListener setPremiumListener(ListenerHolder item, PremiumListener listener) {
            item.premiumListener = listener;
            return listener;
        }

        public static SubscriptionsListener setSubscriptionsListener(ListenerHolder item, SubscriptionsListener listener) {
            item.subscriptionsListener = listener;
            return listener;
        }
    }

    /**
     * Single slot for the purchase listener, created lazily by ensurePurchaseListeners.
     */
    static class PurchaseListenerHolder {
        public PurchaseListener listener;

        public static PurchaseListener getListener(PurchaseListenerHolder item) {
            return item.listener;
        }

        public static PurchaseListener setListener(PurchaseListenerHolder item, PurchaseListener listener) {
            item.listener = listener;
            return listener;
        }
    }

    /**
     * onPremium gets the premium node from the in-app branch of the history response.
     */
    public interface PremiumListener {
        void onError(String errorCode);

        void onPremium(Node purchase);
    }

    /**
     * onSubscriptions gets the stored records loaded in the subscription branch, possibly updated
     * with a token and course id.
     */
    public interface SubscriptionsListener {
        void onError(String errorCode);

        void onSubscriptions(ArrayList<PurchaseRecord> purchase);
    }

    public interface SkuListener {
        void onError(String errorCode);

        void onSkus(List<SkuDetails> details);
    }

    /**
     * onPurchase fires for consumed game packages and newly acknowledged purchases; onError gets
     * non-OK purchase results.
     */
    public interface PurchaseListener {
        void onError(com.android.billingclient.api.BillingResult billingResult);

        void onPurchase(Purchase purchase);
    }

    /**
     * Within this class, onFailed is reached only through notifyError with IN_APP.
     */
    interface ReadyListener {
        void onFailed();

        void onReady();
    }
}
