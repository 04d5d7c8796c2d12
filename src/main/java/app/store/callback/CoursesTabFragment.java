/*
 * Builds and shows the courses page of the store as a RecyclerView of StoreItem cards.
 * onViewCreated saves the context, view and region id, then calls buildSections. buildSections
 * reads subscription records from SubscriptionManager and offer state from OfferManager, and uses
 * buildPromoOffer, getOwnedSkus and the offer helpers to decide which sections and single-course
 * offers appear. refreshList rebuilds the cards and either refills the current adapter or installs
 * a new one. The listener classes it installs reach back into the fragment through the static
 * entry points. startPurchase changes a card's layout, shows a wait dialog and reports the action;
 * the next refreshList closes that dialog.
 */
package app.store.callback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialog;
import app.dialog.SubscriptionDialog;
import app.model3.Node;
import app.notification.OfferManager;
import app.progress.SubscriptionManager;
import app.store.adapter.StoreAdapter;
import app.store.model.ProgressRecord;
import app.store.model.PurchaseRecord;
import app.store.model.catalog.StoreItem;
import app.store.model.catalog.StoreItemDetails;
import app.store.model.catalog.StoreSection;
import app.util.AppUtils;
import app.util.BillingManager;

import java.util.ArrayList;

public class CoursesTabFragment extends Fragment {
    /**
     * Cards shown in the list. refreshList either refills this same list or replaces it together
     * with coursesAdapter, and markPurchased and startPurchase edit its entries in place.
     */
    public ArrayList<StoreItem> sections;
    public StoreAdapter coursesAdapter;
    public Context context;
    public BillingManager billingHelper;
    public SubscriptionDialog purchaseHelper;
    public View view;

    public int regionId;
    /**
     * Read from the "openFrom" argument, defaulting to 2 when the key is absent, and left at 0
     * when there are no arguments. A value of 2 makes refreshList scroll to the card with id 1.
     */
    public int openFrom;

    /**
     * Shown by startPurchase, and dismissed and cleared at the start of refreshList.
     */
    public LoadingDialog waitDialog;
    /**
     * Created lazily by showLoader and reused on later calls; it is shown while the first build
     * produced no cards.
     */
    public ProgressDialog loader;

    // Static entry points used by the listeners of this fragment
    public static void queryGamePackages(CoursesTabFragment fragment) {
        fragment.queryGamePackages();
    }

    public static void hideLoader(CoursesTabFragment fragment) {
        fragment.hideLoader();
    }

    public static void showRegisterDialog(CoursesTabFragment fragment) {
        fragment.showRegisterDialog();
    }

    public static int getRegionId(CoursesTabFragment fragment) {
        return fragment.regionId;
    }

    public static ArrayList<StoreItem> getSections(CoursesTabFragment fragment) {
        return fragment.sections;
    }

    public static StoreAdapter getCoursesAdapter(CoursesTabFragment fragment) {
        return fragment.coursesAdapter;
    }

    public static void queryPrices(CoursesTabFragment fragment) {
        fragment.queryPrices();
    }

    public static void refreshList(CoursesTabFragment fragment) {
        fragment.refreshList();
    }

    public static Context getHostContext(CoursesTabFragment fragment) {
        return fragment.context;
    }

    public static BillingManager getBillingHelper(CoursesTabFragment fragment) {
        return fragment.billingHelper;
    }

    public static SubscriptionDialog getPurchaseHelper(CoursesTabFragment fragment) {
        return fragment.purchaseHelper;
    }

    public static void registerPurchaseListener(CoursesTabFragment fragment) {
        fragment.registerPurchaseListener();
    }

    public static void showNoInternetDialog(CoursesTabFragment fragment) {
        fragment.showNoInternetDialog();
    }

    public static void startPurchase(CoursesTabFragment fragment, StoreItemDetails item, int adapterPosition, String actionType) {
        fragment.startPurchase(item, adapterPosition, actionType);
    }

    /**
     * Returns the helper that was passed in, so a caller can store it and use it in one
     * expression.
     */
    public static BillingManager setBillingHelper(CoursesTabFragment fragment, BillingManager billingHelper) {
        fragment.billingHelper = billingHelper;
        return billingHelper;
    }

    public static void markPurchased(CoursesTabFragment fragment, String sku) {
        fragment.markPurchased(sku);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain storeRecycler, which refreshList looks up through the view saved
        // in onViewCreated.
        return inflater.inflate(R.layout.more_store_tab_courses, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The builders all use the context, view and regionId saved here, so these assignments
        // must come before buildSections.
        context = getContext();
        this.view = view;
        regionId = AppUtils.getLanguageId(context);
        sections = buildSections();
        purchaseHelper = new SubscriptionDialog(context);
        if (getArguments() != null) {
            // Logs the openFrom value on each start.
            openFrom = getArguments().getInt("openFrom", 2);
            Log.d("iugiulilugjkbjkbilj", "storeTabCourses: " + openFrom);
        }

        // An empty first build shows the loader instead of a list. It stays up until hideLoader is
        // reached through its static entry point.
        if (sections == null || sections.isEmpty())
            showLoader();
        else
            refreshList();

        SubscriptionManager.getInstance(context).refreshAccount();
        registerPurchaseListener();
    }

    /**
     * Builds the section passed as the promo slot of the main card. The bestseller variant prices
     * an owned SKU plus three fixed subscriptions. The hot variant holds only the latest
     * subscription record and is always marked selected.
     */
    public final StoreSection buildPromoOffer() {
        SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(context);
        PurchaseRecord recentSubscription = subscriptionManager.findLatestCourseSubscription(regionId);
        StoreSection section = null;
        boolean isSelected = false;
        // The bestseller path is taken when there is no latest subscription for this region, when
        // its id differs from the current language id, or when its level and count are both 1. Any
        // other record takes the hot path.
        if (recentSubscription == null || recentSubscription.getId() != AppUtils.getLanguageId(context) || (recentSubscription.getLevel() == 1 && (recentSubscription.getLevel() == 1 && recentSubscription.getCount() == 1))) {

            // getOwnedSkus gives zero or one SKU, so the list holds three or four SKUs after the
            // fixed ones are added.
            ArrayList<String> productIds = getOwnedSkus();
            productIds.add("com.fel.one.subscription.12month.notrial");
            productIds.add("com.fel.one.subscription.6month");
            productIds.add("com.fel.one.subscription.1month");

            ArrayList<PurchaseRecord> purchases = subscriptionManager.loadSubscriptionsForSkus(productIds);
            if (purchases != null && !purchases.isEmpty()) {
                for (PurchaseRecord purchaseRecord : purchases) {
                    Log.d("iorenvre", purchaseRecord.getSku() + " " + purchaseRecord.getStatus());

                    // A record with a non-zero status and a start time after the server time marks
                    // the section selected. The first such record ends the scan.
                    if (purchaseRecord.getStatus() != 0 && purchaseRecord.getStartTime() > AppUtils.getServerTime()) {
                        isSelected = true;
                        break;
                    }
                }
            }
            int discount = 60;
            if (purchases != null && !purchases.isEmpty() && purchases.size() >= 3) {
                float annualYearPrice = purchases.get(0).getDetails().getPriceAmountMicros() / 1000000f;
                float monthlyPrice = purchases.get(2).getDetails().getPriceAmountMicros() / 1000000f;
                // The discount compares the first record's price per month with the third record's
                // and rounds it to a multiple of 5. For example, 59.99 and 12.99 give 59.99 / 12 /
                // 12.99 * 100 / 5 = 7.70, which rounds to 8. That makes 40, so the discount is 100
                // - 40 = 60. It stays at 60 when fewer than three records load.
                discount = 100 - Math.round(annualYearPrice / 12 / monthlyPrice * 100 / 5) * 5;

                Log.d("vfmkdovknoev", annualYearPrice + " " + monthlyPrice + " " + discount);
            }

            section = new StoreSection(1, getResources().getString(R.string.store_courses_bestseller_title), getResources().getString(R.string.store_courses_bestseller_discount, discount + "%"), isSelected, purchases);

        } else {
            ArrayList<PurchaseRecord> purchases = new ArrayList<>();
            purchases.add(recentSubscription);
            // The discount argument is an empty string, so the hot title shows no percentage.
            section = new StoreSection(1, getResources().getString(R.string.store_courses_hot_title), getResources().getString(R.string.store_courses_hot_discount, ""), true, purchases);
        }

        return section;
    }


    /**
     * Returns an empty list when the fragment has no context. Otherwise it builds either the full
     * offer set (a single-course offer, the main subscription card and other courses' offers) or a
     * single main card.
     */
    public final ArrayList<StoreItem> buildSections() {
        ArrayList<StoreItem> items = new ArrayList<>();
        if (getContext() == null)
            return items;

        SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(context);
        Node lifetimeNode = subscriptionManager.loadLifetimePurchase();
        Node defaultNode = subscriptionManager.loadDefaultPurchase();
        PurchaseRecord recentSubscription = subscriptionManager.findLatestCourseSubscription(0);
        StoreSection promoSection = buildPromoOffer();

        OfferManager offerManager = new OfferManager(context);
        boolean pendingOffer = offerManager.isOfferPending();

        Log.d("vjneorjnre", defaultNode.isFlagged() + " " + lifetimeNode.isFlagged() + " " + promoSection.isSelected() + " " + recentSubscription.getId() + " " + recentSubscription.getLevel() + " " + recentSubscription.getStatus());


        // The full offer set is built only when the default node is not flagged and the latest
        // subscription either has a non-zero id or has count and level both 1. Every other case
        // goes to the single-card branch below.
        if (!defaultNode.isFlagged() && (recentSubscription.getId() != 0 || (recentSubscription.getCount() == 1 && recentSubscription.getLevel() == 1))) {
            StoreItemDetails partialOffer = null;
            StoreSection bestSellerSection = null;
            StoreSection hotSection = null;
            ArrayList<PurchaseRecord> purchases = null;
            int offerType = 1; // 1 and 3 build the bestseller card, 2 and 4 the hot card
            boolean isSelected = false;

            long now = AppUtils.getServerTime();

            ArrayList<String> productIdsCourses = getOwnedSkus();
            // An OfferManager offer type is applied only when no offer is pending and no active
            // subscription SKU is owned. Type 4 produces the same hot card as type 2. Types 3 and
            // 6 both add the same annual SKU.
            if (!pendingOffer && productIdsCourses.isEmpty()) {
                Log.d("veonrueiovr", offerManager.getOfferType() + " " + offerManager.getPurchasedSku() + " " + offerManager.getOfferValue());
                switch (offerManager.getOfferType()) {
                    case 2:
                        if (offerManager.getPurchasedSku() != null) {
                            productIdsCourses.add(offerManager.getPurchasedSku());
                            offerType = 2;
                        }
                        break;
                    case 3:
                        productIdsCourses.add("com.fel.all.subscription.12month");
                        offerType = 3;
                        break;
                    case 4:
                        if (offerManager.getOfferSku() != null) {
                            productIdsCourses.add(offerManager.getOfferSku());
                            offerType = 2;
                        }
                        break;
                    case 6:
                        productIdsCourses.add("com.fel.all.subscription.12month");
                        offerType = 3;
                        break;
                    case 7:
                        productIdsCourses.add("com.fel.all.subscription.12month.30off");
                        offerType = 4;
                        break;
                }
            }

            // After this block and the monthly SKU added below, the list always holds exactly
            // three SKUs. It holds either an annual SKU and a six-month SKU, or the chosen offer
            // SKU and a companion.
            if (productIdsCourses.isEmpty()) {
                productIdsCourses.add("com.fel.all.subscription.12month.notrial");
                // The discounted six-month SKU is kept only when the latest subscription has a
                // non-zero status and already uses it.
                if (recentSubscription.getStatus() != 0 && recentSubscription.getSku().equalsIgnoreCase("com.fel.all.subscription.6month.50off"))
                    productIdsCourses.add("com.fel.all.subscription.6month.50off");
                else
                    productIdsCourses.add("com.fel.all.subscription.6month");
            } else {
                // When the first SKU is the discounted six-month plan, the annual no-trial plan
                // becomes the second product. In every other case the second product is the plain
                // six-month plan.
                if (productIdsCourses.get(0).equalsIgnoreCase("com.fel.all.subscription.6month.50off"))
                    productIdsCourses.add("com.fel.all.subscription.12month.notrial");
                else
                    productIdsCourses.add("com.fel.all.subscription.6month");
            }
            // The trial monthly SKU is used only when the latest subscription is that trial.
            // Otherwise the regular monthly SKU is used.
            productIdsCourses.add(!recentSubscription.getSku().equalsIgnoreCase("com.fel.all.subscription.1month.trial") ? "com.fel.all.subscription.1month" : "com.fel.all.subscription.1month.trial");

            purchases = subscriptionManager.loadSubscriptionsForSkus(productIdsCourses);

            if (purchases != null && !purchases.isEmpty()) {
                for (PurchaseRecord purchaseRecord : purchases) {
                    Log.d("iorenvre", purchaseRecord.getSku() + " " + purchaseRecord.getStatus());

                    if (purchaseRecord.getStatus() != 0 && purchaseRecord.getStartTime() > AppUtils.getServerTime()) {
                        isSelected = true;
                        break;
                    }
                }
            }
            // Offer types other than 2 and 4, including the default of 1, fall through to the
            // bestseller card.
            switch (offerType) {
                default:
                case 1:
                case 3:
                    int discount = 60;
                    if (purchases != null && !purchases.isEmpty() && purchases.size() >= 3) {
                        float annualYearPrice = purchases.get(0).getDetails().getPriceAmountMicros() / 1000000f;
                        float monthlyPrice = purchases.get(2).getDetails().getPriceAmountMicros() / 1000000f;
                        // The divisor is 6 when the first product is the six-month discounted
                        // plan. For example, 30 over 6 months against a 12 monthly price gives 30
                        // / 6 / 12 * 100 / 5 = 8.33, which rounds to 8. The discount is then 100 -
                        // 40 = 60.
                        discount = 100 - Math.round(annualYearPrice / (purchases.get(0).getSku().equalsIgnoreCase("com.fel.all.subscription.6month.50off") ? 6f : 12f) / monthlyPrice * 100 / 5) * 5;

                        Log.d("vfmkdovknoev", annualYearPrice + " " + monthlyPrice + " " + discount);
                    }

                    bestSellerSection = new StoreSection(offerType, getResources().getString(R.string.store_courses_bestseller_title), getResources().getString(R.string.store_courses_bestseller_discount, discount + "%"), isSelected, purchases);
                    break;
                case 2:
                case 4:
                    discount = 60;
                    if (purchases != null && !purchases.isEmpty() && purchases.size() >= 3) {
                        // The hot card prices the first product through AppUtils.getEffectivePrice
                        // instead of its list price micros.
                        float annualYearPrice = AppUtils.getEffectivePrice(context, purchases.get(0).getDetails()) / 1000000f;
                        float monthlyPrice = purchases.get(2).getDetails().getPriceAmountMicros() / 1000000f;
                        discount = 100 - Math.round(annualYearPrice / (purchases.get(0).getSku().equalsIgnoreCase("com.fel.all.subscription.6month.50off") ? 6f : 12f) / monthlyPrice * 100 / 5) * 5;

                        Log.d("vfmkdovknoev", annualYearPrice + " " + monthlyPrice + " " + discount);
                    }
                    hotSection = new StoreSection(offerType, getResources().getString(R.string.store_courses_hot_title), getResources().getString(R.string.store_courses_hot_discount, discount + "%"), isSelected, purchases);
                    break;
            }


            ArrayList<ProgressRecord> recentSubscriptions = subscriptionManager.loadPeriodicSubscriptions();

            boolean offerCreated = false;
            // A single-course offer is considered only when neither section is selected and the
            // lifetime node is not flagged.
            if (!isSelected && !promoSection.isSelected() && !lifetimeNode.isFlagged()) {
                if (!recentSubscriptions.isEmpty()) {
                    // A renewal offer found here sets offerCreated, which later suppresses both
                    // the main subscription card and the other courses' offers.
                    partialOffer = findRenewalOffer(recentSubscriptions);


                    if (partialOffer != null)
                        offerCreated = true;

                    if (partialOffer == null)
                        partialOffer = buildFallbackOffer(recentSubscriptions, now);
                } else {
                    // With no periodic subscription records, the default course offer (id 2,
                    // layout 5) is used.
                    partialOffer = new StoreItemDetails(2, 5, regionId, AppUtils.getLanguageTitleTo(context, regionId, AppUtils.getUiLanguageId(context)), getResources().getString(R.string.store_courses_text_features), null, 20000);
                }
            }

            // The single-course offer is listed only when the latest subscription's status is 0.
            if (partialOffer != null && recentSubscription.getStatus() == 0) {
                items.add(new StoreItem(partialOffer.getId(), partialOffer));
            }

            if (!offerCreated) {
                if (purchases != null && !purchases.isEmpty()) {
                    // The promo slot is left null when the main section is selected. The second
                    // slot holds whichever of the bestseller and hot sections was built.
                    items.add(new StoreItem(1, isSelected ? null : promoSection, bestSellerSection != null ? bestSellerSection : hotSection, lifetimeNode, defaultNode));
                }


                // Other courses' offers are added only when nothing is selected and
                // AppUtils.isSeparateApp is false.
                if (!isSelected && !AppUtils.isSeparateApp(context))
                    items.addAll(buildExpiredOffers(recentSubscriptions, now));
            }
        } else {
            StoreSection section = null;
            // The hot section appears beside the promo only when the latest subscription's id is
            // 0.
            if (recentSubscription.getId() == 0) {
                ArrayList<PurchaseRecord> purchases = new ArrayList<>();
                purchases.add(recentSubscription);
                section = new StoreSection(1, getResources().getString(R.string.store_courses_hot_title), getResources().getString(R.string.store_courses_hot_discount, ""), true, purchases);
            }

            items.add(new StoreItem(1, promoSection, section, lifetimeNode, defaultNode));
        }

        return items;
    }

    /**
     * Returns an offer with id 4 and layout 6 for the first record that has score 4 and a
     * timestamp after the server time. Its bottom text is that timestamp as dd.MM.yyyy. Returns
     * null when no record matches.
     */
    public final StoreItemDetails findRenewalOffer(ArrayList<ProgressRecord> recentSubscriptions) {
        for (ProgressRecord record : recentSubscriptions) {
            Log.d("vnreonrveklkvr", record.getScore() + " " + recentSubscriptions.size() + " " + record.getTimestamp());
            if (record.getScore() == 4 && record.getTimestamp() > AppUtils.getServerTime()) {
                return new StoreItemDetails(4, 6, regionId,
                        AppUtils.getLanguageTitleTo(context, regionId, AppUtils.getUiLanguageId(context)),
                        AppUtils.formatTimeMillis(record.getTimestamp(), "dd.MM.yyyy"));
            }
        }

        return null;
    }

    public final StoreItemDetails buildFallbackOffer(ArrayList<ProgressRecord> recentSubscriptions, long now) {
        StoreItemDetails partialOffer = null;
        for (ProgressRecord record : recentSubscriptions) {
            // A record qualifies when it belongs to regionId and either has score 2 with a
            // timestamp within the last 24 hours (86,400,000 ms), or has another score with a
            // future timestamp. The loop does not break, so the last qualifying record wins.
            if (record.getId() == regionId && ((record.getScore() == 2 && record.getTimestamp() > now - 24 * 60 * 60 * 1000) || (record.getScore() != 2 && record.getTimestamp() > now))) {
                partialOffer = buildOfferFromSubscription(record, now);
            }
        }

        // With no qualifying record, it falls back to the same default offer that buildSections
        // uses when there are no records.
        if (partialOffer == null) {
            partialOffer = new StoreItemDetails(2, 5, regionId,
                    AppUtils.getLanguageTitleTo(context, regionId, AppUtils.getUiLanguageId(context)),
                    getResources().getString(R.string.store_courses_text_features), null, 20000);
        }


        return partialOffer;
    }

    /**
     * Collects offers for courses other than regionId and id 0, using the same time window as
     * buildFallbackOffer.
     */
    public final ArrayList<StoreItem> buildExpiredOffers(ArrayList<ProgressRecord> recentSubscriptions, long now) {
        ArrayList<StoreItem> items = new ArrayList<>();
        for (ProgressRecord record : recentSubscriptions) {
            if (record.getId() != regionId && record.getId() != 0 && ((record.getScore() == 2 && record.getTimestamp() > now - 24 * 60 * 60 * 1000) || (record.getScore() != 2 && record.getTimestamp() > now))) {
                // A score-2 record is included only when no score-3 record exists for the same
                // course. Score-3 records are always included.
                if ((record.getScore() == 2 && !hasSharedSubscription(recentSubscriptions, record.getId())) || record.getScore() == 3) {
                    StoreItemDetails partialOffer = buildOfferFromSubscription(record, now);

                    items.add(new StoreItem(partialOffer.getId(), partialOffer));
                }
            }
        }

        return items;
    }

    /**
     * Returns true when any record for the given course id has score 3.
     */
    public final boolean hasSharedSubscription(ArrayList<ProgressRecord> recentSubscriptions, int courseId) {
        for (ProgressRecord record : recentSubscriptions) {
            if (record.getId() == courseId && record.getScore() == 3)
                return true;
        }

        return false;
    }

    /**
     * The record's type and age decide the offer's id, layout, course and bottom date. Score-2
     * offers use the record's own name as the title; all others use the language title of the
     * chosen course.
     */
    public final StoreItemDetails buildOfferFromSubscription(ProgressRecord record, long now) {
        int id;
        int courseId;
        String bottomDescription;
        int layoutType = 6;
        String textFeatures = getResources().getString(R.string.store_courses_text_features);

        // Type-1 records always keep their score as the id, use layout 6 and show their date.
        if (record.getType() == 1) {
            id = record.getScore();
            courseId = record.getId();
            layoutType = 6;
            bottomDescription = AppUtils.formatTimeMillis(record.getTimestamp(), "dd.MM.yyyy");
        } else {
            // Among other types, a record newer than 24 hours keeps its score as the id. A score
            // of 2 selects layout 7. Scores other than 2 and 3 are shown under regionId instead of
            // their own course.
            if (record.getTimestamp() > now - 24 * 60 * 60 * 1000) {
                id = record.getScore();
                layoutType = record.getScore() == 2 ? 7 : 6;
                bottomDescription = AppUtils.formatTimeMillis(record.getTimestamp(), "dd.MM.yyyy");
                courseId = (record.getScore() == 2 || record.getScore() == 3) ? record.getId() : regionId;
            } else {
                id = 2;
                layoutType = 5;
                bottomDescription = null;
                courseId = record.getId();
            }
        }

        return new StoreItemDetails(
                id,
                layoutType,
                courseId,
                record.getScore() == 2 ? record.getName() : AppUtils.getLanguageTitleTo(context, courseId, AppUtils.getUiLanguageId(context)), textFeatures, bottomDescription,
                20000);
    }


    /**
     * Maps 6 to 7 and every other value to 6. For example, 5 becomes 6 and 7 becomes 6.
     */
    public final int mapOfferType(int type) {
        switch (type) {
            default:
            case 5:
                return 6;
            case 6:
                return 7;
        }
    }

    public final void refreshList() {
        // The wait dialog from startPurchase is closed here, so any refresh after a purchase
        // result ends the waiting state.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }

        if (getContext() == null)
            return;

        ArrayList<StoreItem> newData = buildSections();
        boolean areSame = true;
        // The lists count as the same only when they have equal size and matching ids at every
        // position.
        if (sections.size() == newData.size()) {
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i).getId() != newData.get(i).getId()) {
                    areSame = false;
                    break;
                }
            }
        } else {
            areSame = false;
        }
        // When the same cards come back, the existing list object and adapter are reused and only
        // notified, which keeps the current scroll position.
        if (areSame && coursesAdapter != null) {
            sections.clear();
            sections.addAll(newData);

            coursesAdapter.notifyDataSetChanged();
        } else {
            // A changed layout gets a fresh list, adapter and layout manager on storeRecycler.
            sections = new ArrayList<StoreItem>(newData);
            coursesAdapter = new StoreAdapter(this.context, sections);
            RecyclerView recyclerView = view.findViewById(R.id.storeRecycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(coursesAdapter);
            Log.d("iugiulilugjkbjkbilj", "coursesAdapter: " + openFrom);
            // Scrolls to the first card with id 1, or to the last card when there is none, then
            // shifts the children by the action bar dash size.
            if (openFrom == 2) {
                int position = sections.size() - 1;
                for (int i = 0; i < sections.size(); i++) {
                    if (sections.get(i).getId() == 1) {
                        position = i;
                        break;

                    }
                }
                recyclerView.scrollToPosition(position);
                recyclerView.offsetChildrenVertical(getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size));
            }
        }

        // The click handler is installed again on every refresh, because the else branch may have
        // created a new adapter.
        coursesAdapter.setListener(new StoreItemClickHandler(this));
    }

    /**
     * Registers a ReceiptListener on the shared BillingManager and requests details for every name
     * from AppUtils.getAllNames.
     */
    public final void queryGamePackages() {
        billingHelper = BillingManager.getInstance(context);
        billingHelper.addPremiumListener(new ReceiptListener(this));
        billingHelper.querySkuDetails(AppUtils.getAllNames(context));
    }

    /**
     * Registers a CourseSyncListener on the shared BillingManager and hands it every product id as
     * the SKUs to use.
     */
    public final void queryPrices() {

        billingHelper = BillingManager.getInstance(context);
        billingHelper.addSubscriptionsListener(new CourseSyncListener(this));
        billingHelper.setSkus(AppUtils.getAllProductIds());
    }

    /**
     * Returns a list with at most one SKU: the first subscription record with a non-zero status
     * and a start time after the server time. It returns an empty list when there is none.
     */
    public final ArrayList<String> getOwnedSkus() {
        SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(context);
        ArrayList<String> ownedSkus = AppUtils.getSubscriptionSkus();
        ArrayList<PurchaseRecord> records = subscriptionManager.loadSubscriptionsForSkus(ownedSkus);
        // The list is cleared only after the records were loaded from it, and is then reused for
        // the result.
        ownedSkus.clear();

        if (records != null && !records.isEmpty()) {
            for (PurchaseRecord purchaseRecord : records) {
                if (purchaseRecord.getStatus() != 0 && purchaseRecord.getStartTime() > AppUtils.getServerTime()) {
                    ownedSkus.add(purchaseRecord.getSku());
                    break;
                }
            }
        }

        return ownedSkus;
    }

    /**
     * Installs a CourseUploadListener as the SubscriptionManager's void callback. onViewCreated
     * calls this after refreshAccount.
     */
    public final void registerPurchaseListener() {
        SubscriptionManager.getInstance(context).setVoidCallback(new CourseUploadListener(this));
    }

    public final void showNoInternetDialog() {
        new InfoDialogs().showInfoDialog(context, getResources().getString(R.string.internet_connection_title), getResources().getString(R.string.internet_connection_message));
    }

    public final void showRegisterDialog() {
        // Returns without showing anything when the fragment has no saved context.
        if (context == null)
            return;
        MessageDialog dialog = new MessageDialog(context);
        dialog.showDialog(getResources().getString(R.string.dialog_register_to_buy_with_flowers_title), getResources().getString(R.string.dialog_register_to_buy_with_flowers_message), getResources().getString(R.string.dialog_register_to_buy_with_flowers_button_ok), getResources().getString(R.string.dialog_register_to_buy_with_flowers_button_cancel), false);
        dialog.setListeners(new MainActivityDialogListener(this));
    }

    public final void showLoader() {
        if (loader == null)
            loader = new ProgressDialog();
        loader.show(context);
    }

    public final void hideLoader() {
        if (loader != null)
            loader.dismiss();
    }


    /**
     * Sets status 1 on every product in a card's second section whose details SKU matches,
     * ignoring case. The adapter is then notified. It does nothing when the list is null or empty.
     */
    public final void markPurchased(String sku) {
        if (sections == null || sections.isEmpty())
            return;

        for (StoreItem item : sections) {
            if (item.getSecond() != null) {
                for (PurchaseRecord record : item.getSecond().getProducts()) {
                    if (record.getDetails().getSku().equalsIgnoreCase(sku)) {
                        record.setStatus(1);
                    }
                }
            }
        }

        if (coursesAdapter != null) coursesAdapter.notifyDataSetChanged();
    }

    public final void startPurchase(StoreItemDetails item, int adapterPosition, String actionType) {
        // When AppUtils.getConnectionState returns 0, only the no-internet dialog is shown.
        if (AppUtils.getConnectionState(context) != 0) {
            waitDialog = new LoadingDialog();
            waitDialog.show(context);
            // Positions outside the list skip the card update, but the subscription is still
            // reported.
            if (adapterPosition >= 0 && adapterPosition < sections.size()) {
                int offerType = sections.get(adapterPosition).getInfo().getPosition();
                // Swaps the card's layout using mapOfferType and clears its icon URL before the
                // adapter redraws that card.
                sections.get(adapterPosition).getInfo().setPosition(mapOfferType(offerType));
                sections.get(adapterPosition).getInfo().setIconUrl("");
                coursesAdapter.updateCard(sections.get(adapterPosition), adapterPosition);
            }

            SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(context);
            // The result listener is installed before the report call, so it is in place whenever
            // the result arrives. It gets the original actionType and position.
            subscriptionManager.setBoolCallback(new SubscriptionResultListener(this, item, actionType, adapterPosition));
            // A "resubscribe" action is reported as "subscribe", along with the item's count.
            subscriptionManager.reportSubscription(actionType.equalsIgnoreCase("resubscribe") ? "subscribe" : actionType, item.getCount());
        } else showNoInternetDialog();
    }
}
