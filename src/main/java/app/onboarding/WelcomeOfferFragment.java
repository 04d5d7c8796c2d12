/*
 * Builds the welcome premium screen. It shows a horizontal carousel of premium features that
 * appears endless, and a vertical list of purchase offers taken from remote config. It also has a
 * continue button that buys the selected offer, terms and privacy links, and a close button.
 * buildOffers fills offers and makes the yearly product the initial selectedSku;
 * PlanSelectListener and the static helpers read and change that selection and fade the button
 * text. Both the close tap and a completed purchase end in proceedToSplash, which logs the outcome
 * and starts data loading only when the host is a SplashActivity.
 */
package app.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.SplashActivity;
import com.norvotix.widgets.SpeedyHorizontalLinearLayoutManager;

import app.dialog.InfoDialogs;
import app.model3.Node;
import app.onboarding.adapter.PlanAdapter;
import app.onboarding.adapter.WelcomeAdapter;
import billing.sku.CodeLabel;
import billing.sku.PurchaseItem;
import app.progress.CourseRepository;
import app.progress.SubscriptionManager;
import app.store.model.PurchaseRecord;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;
import app.util.TouchFeedbackListener;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

public class WelcomeOfferFragment extends androidx.fragment.app.Fragment {

    /**
     * Product bought by the continue button. It stays null unless buildOffers builds a yearly
     * offer or setSelectedSku assigns one.
     */
    public SkuDetails selectedSku;
    /**
     * Starts empty and is replaced by buildOffers only when a context is attached in
     * onViewCreated.
     */
    public ArrayList<PurchaseItem> offers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        view = inflater.inflate(R.layout.onboarding_welcome_layout, container, false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Bottom navigation is restored only when the host context is a MainActivity; other hosts
        // are left untouched.
        if(getContext() != null && getContext() instanceof MainActivity) {
            ((MainActivity)getContext()).showBottomNavigation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(getView() == null) {
            return;
        }

        // The root must be focusable and hold focus to receive key events; without this
        // WelcomeBackKeyListener never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new WelcomeBackKeyListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a context, only the close button below is wired; the carousel, offers and links
        // stay unbound.
        if(getContext()!=null) {
            TextView description =  view.findViewById(R.id.offerDescription);
            description.setText(getResources().getString(R.string.premium_screen_type2_text_2, "\uD83D\uDC51"));

            // The carousel list holds 60000 items, the six features repeated 10000 times in the
            // same order.
            ArrayList<CodeLabel> premiumFeatures = buildPremiumFeatures();

            RecyclerView horizontalList = view.findViewById(R.id.horizontalRecycler);

            SpeedyHorizontalLinearLayoutManager layoutManager =
                    new SpeedyHorizontalLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            horizontalList.setLayoutManager(layoutManager);
            WelcomeAdapter welcomeAdapter = new WelcomeAdapter(getContext(), premiumFeatures);
            horizontalList.setAdapter(welcomeAdapter);

            // Starting in the middle leaves about 30000 items on each side; with 60000 items this
            // is position 30000.
            int toPosition = premiumFeatures.size() / 2;
            horizontalList.scrollToPosition(toPosition);

            // After 200 ms, ScrollToLastItem moves right by a quarter of the list in pixels, so
            // the first visible position lands near 45000.
            new Handler().postDelayed(new ScrollToLastItem(this, horizontalList, premiumFeatures), 200);

            // When the user's scroll comes to rest, the idle listener keeps the position inside a
            // middle band by jumping a quarter of the list.
            horizontalList.addOnScrollListener(new ScrollIdleListener(this, horizontalList, premiumFeatures));

            TextView continueBtnTxt = view.findViewById(R.id.continueTxt);
            LinearLayout continueBtn = view.findViewById(R.id.continueBtn);

            RecyclerView offersList = view.findViewById(R.id.offersRecycler);
            RecyclerView.LayoutManager verticalListManager = new LinearLayoutManager(getContext());
            offersList.setLayoutManager(verticalListManager);

            // Offers must be built before the adapter is created, because the adapter receives
            // this list.
            offers = buildOffers();
            PlanAdapter offerAdapter = new PlanAdapter(getContext(), offers);
            offersList.setAdapter(offerAdapter);
            offersList.setNestedScrollingEnabled(false);

            // The selection listener gets the button text and the adapter so that a newly picked
            // plan can update both the text and selectedSku.
            offerAdapter.setListener(new PlanSelectListener(this, continueBtnTxt, offerAdapter));

            // The initial button text names the second offer in remote-config order; with fewer
            // than two offers the layout text stays.
            if(offers != null && offers.size() >= 2) {
                continueBtnTxt.setText(getResources().getString(R.string.on_of_ye_btn, offers.get(1).getLabel()));
            }

            // The continue button buys whatever selectedSku holds at the moment of the tap.
            new TouchFeedbackListener(continueBtn, true).setOnTapListener(new WelcomePurchaseClickListener(this));

            TextView termsLink = view.findViewById(R.id.termsTxt);
            TextView privacyLink = view.findViewById(R.id.privacyTxt);

            new TouchFeedbackListener(termsLink, true).setOnTapListener(new TermsLinkClickListener(this));
            new TouchFeedbackListener(privacyLink, true).setOnTapListener(new PrivacyLinkClickListener(this));
        }

        // The close button is wired whether or not a context was available, so the user can always
        // leave the screen.
        LinearLayout closeBtn = view.findViewById(R.id.closeBtn);
        new TouchFeedbackListener(closeBtn, true).setOnTapListener(new CloseButtonClickListener(this));
    }

    /**
     * Fades newText into textView only if it differs from the current text when case is ignored. A
     * change that is only in case is not applied, and the old casing stays.
     */
    public final void fadeTextIfChanged(TextView textView, String newText) {
        if(!(textView.getText().toString().equalsIgnoreCase(newText))) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(150);
            // One repeat in REVERSE mode fades out over 150 ms and back in over 150 ms; the text
            // is swapped in the repeat callback, while the view is invisible.
            fadeOut.setRepeatCount(1);
            fadeOut.setRepeatMode(Animation.REVERSE);

            fadeOut.setAnimationListener(new TextFadeAnimationListener(this,textView, newText));
            textView.startAnimation(fadeOut);
        }
    }

    /**
     * Returns the six feature entries, each a drawable paired with a text, repeated so that the
     * list has 60000 items.
     */
    public final ArrayList<CodeLabel> buildPremiumFeatures() {

        ArrayList<CodeLabel> innerCircle = new ArrayList<CodeLabel>();
        ArrayList<CodeLabel> outerCircle = new ArrayList<CodeLabel>();

        String phrases = getResources().getString(R.string.premium_screen_type2_text_8);
        outerCircle.add(new CodeLabel(R.drawable.offer_s1,phrases));

        // Three entries embed counts read from PreferenceStore under the keys words, phrases and
        // courses; the other three are fixed strings.
        String words = getResources().getString(R.string.premium_screen_type2_text_5, String.valueOf(PreferenceStore.getAvailableResource(getContext(), "words")));
        outerCircle.add(new CodeLabel(R.drawable.offer_s2,words));

        String sentences = getResources().getString(R.string.premium_screen_type2_text_6, String.valueOf(PreferenceStore.getAvailableResource(getContext(), "phrases")));
        outerCircle.add(new CodeLabel(R.drawable.offer_s3,sentences));

        String courses = getResources().getString(R.string.premium_screen_type2_text_3, String.valueOf(PreferenceStore.getAvailableResource(getContext(), "courses")));
        outerCircle.add(new CodeLabel(R.drawable.offer_s4,courses));

        String games = getResources().getString(R.string.premium_screen_type2_text_4);
        outerCircle.add(new CodeLabel(R.drawable.offer_s5,games));

        String pronouncing = getResources().getString(R.string.premium_screen_type2_text_7);
        outerCircle.add(new CodeLabel(R.drawable.offer_s6,pronouncing));

        // Repeat the features many times so the horizontal carousel appears endless
        for (int i = 0; i < 10000; i++) {
            // 6 entries times 10000 passes gives 60000 items, and each block of 6 repeats the same
            // order, so jumps by a multiple of 6 show the same feature.
            innerCircle.addAll(outerCircle);
        }

        return innerCircle;
    }

    /**
     * Builds the plan list in the order of the SKU ids from remote config. Monthly ids become type
     * 1 items, yearly ids become type 2 items with a discount, and lifetime ids become type 3
     * items with the undiscounted and the discounted price.
     */
    public final ArrayList<PurchaseItem> buildOffers() {
        ArrayList<PurchaseItem> offers = new ArrayList<PurchaseItem>();

        RemoteConfigReader configReader = new RemoteConfigReader();
        ArrayList<String> premiumOfferSkus = configReader.getOfferProducts(getContext());
        // Loaded records are later read by position, not by SKU: index 0 for monthly and index 1
        // for yearly.
        ArrayList<PurchaseRecord> records = SubscriptionManager.getInstance(getContext()).loadSubscriptionsForSkus(premiumOfferSkus);

        // With fewer than two courses, the lifetime node comes from loadLifetimePurchase, and
        // otherwise from loadDefaultPurchase. The same flag later decides where the undiscounted
        // lifetime price comes from.
        boolean singleCourse = new CourseRepository(getContext()).countCourses() < 2;
        Node lifetimePurchaseNode;

        if(singleCourse) {
            lifetimePurchaseNode = SubscriptionManager.getInstance(getContext()).loadLifetimePurchase();
        } else {
            lifetimePurchaseNode = SubscriptionManager.getInstance(getContext()).loadDefaultPurchase();
        }

        // With no records nothing is added, and the host is told to start loading data instead.
        if(!records.isEmpty()) {

            for (String sku: premiumOfferSkus) {
                Log.d("oreijnvrknev", sku);
                switch (sku) {
                    // Each configured SKU adds at most one item; ids that match no case are
                    // ignored.
                    case "com.fel.all.subscription.1month": case "com.fel.one.subscription.1month": {
                        // The monthly item takes the first loaded record, so that record must be
                        // the monthly product.
                        PurchaseRecord record = records.get(0);
                        String label = record.getDetails().getPriceCurrencyCode();
                        long key = AppUtils.getEffectivePrice(getContext(), record.getDetails());
                        String price = AppUtils.formatPrice(getContext(), label, key);
                        offers.add(new PurchaseItem(1, record.getDetails(), price, false));
                    }
                    break;
                    case "com.fel.all.subscription.12month": case "com.fel.one.subscription.12month": {

                        // The yearly discount is computed against the course subscription that
                        // findCourseSubscription returns for the first record's SKU.
                        PurchaseRecord courseYearly = SubscriptionManager.getInstance(getContext()).findCourseSubscription(getContext(), records.get(0).getSku());

                        // The yearly item takes the second loaded record, so at least two records
                        // must be loaded whenever a yearly id is configured.
                        PurchaseRecord record = records.get(1);

                        int discount = AppUtils.getDiscountPercent(getContext(), courseYearly.getDetails(), record.getDetails());
                        String label = record.getDetails().getPriceCurrencyCode();
                        long key = AppUtils.getEffectivePrice(getContext(), record.getDetails());
                        String price = AppUtils.formatPrice(getContext(), label, key);

                        offers.add(new PurchaseItem(2, record.getDetails(), price, getResources().getString(R.string.on_of_ye_ol), discount, true));

                        // Setting selectedSku here makes the yearly product the default that the
                        // continue button buys until the selection changes.
                        selectedSku = record.getDetails();
                    }
                    break;
                    case "com.fel.premium.lifetime.30off": case "com.fel.one.premium.lifetime": {

                        // Missing lifetime data, either the node or its details, leaves the switch
                        // and skips only this item; the loop goes on to the next SKU.
                        if (lifetimePurchaseNode == null) {
                            break;
                        }

                        SkuDetails discountDetails = lifetimePurchaseNode.getDetails();
                        // For a single course, both prices come from the node's own details; with
                        // more courses, the parent node's details give the undiscounted price.
                        SkuDetails initialDetails = singleCourse ? discountDetails : lifetimePurchaseNode.getParent().getDetails();

                        if(discountDetails == null || initialDetails == null) {
                            break;
                        }

                        String label = discountDetails.getPriceCurrencyCode();
                        // Both amounts are formatted with the discounted product's currency code:
                        // key comes from initialDetails and secondKey from discountDetails.
                        long key = AppUtils.getEffectivePrice(getContext(), initialDetails);
                        String initialPrice = AppUtils.formatPrice(getContext(), label, key);
                        long secondKey = AppUtils.getEffectivePrice(getContext(), discountDetails);
                        String price = AppUtils.formatPrice(getContext(), label, secondKey);

                        offers.add(new PurchaseItem(3, initialDetails, initialPrice, price, 0, false));
                    }
                    break;
                }
            }
        } else {
            // The list stays empty in this branch, so the offers list is bound with no items.
            if(getActivity() != null) {
                ((SplashActivity)getActivity()).startDataLoading();
            }
        }

        return offers;
    }

    /**
     * Logs which premium offer variant was configured, the offer screen, the skip-onboarding flag
     * and isMontly, then starts data loading. With any host other than a SplashActivity it does
     * nothing.
     */
    public final void proceedToSplash(boolean isMontly) {
        if(getActivity() != null && getActivity() instanceof SplashActivity) {

            RemoteConfigReader reader = new RemoteConfigReader();
            String state = reader.getPremiumOfferState(getActivity());
            // A null state counts as monthly; any state other than monthly, ignoring case, is
            // logged as yearly.
            state = state == null ? "monthly" : state;
            boolean testMode = reader.shouldSkipOnboarding(getContext());
            ((SplashActivity)getActivity()).logOnboardingTrialOffer(state.equalsIgnoreCase("monthly") ? "monthly" : "yearly", reader.getOfferScreen(getActivity()), testMode, isMontly);
            ((SplashActivity)getActivity()).startDataLoading();
        }
    }

    /**
     * Static helpers used by the listeners in this package, so they can reach the fragment's
     * selection, offers, fade and splash step.
     */
    public static void fadeTextTo(WelcomeOfferFragment fragment, TextView textView, String newText) {
        fragment.fadeTextIfChanged(textView, newText);
    }

    /**
     * Returns the sku it stores, so a caller can assign it and use it in one expression.
     */
    public static SkuDetails setSelectedSku(WelcomeOfferFragment fragment, SkuDetails sku) {
        fragment.selectedSku = sku;
        return sku;
    }

    public static SkuDetails getSelectedSku(WelcomeOfferFragment fragment) {
        return fragment.selectedSku;
    }

    /**
     * The flag is passed on as isMontly: the close button passes false and a completed purchase
     * passes true.
     */
    public static void openSplash(WelcomeOfferFragment fragment, boolean b) {
        fragment.proceedToSplash(b);
    }

    public static ArrayList<PurchaseItem> getOffers(WelcomeOfferFragment fragment) {
        return fragment.offers;
    }

    /**
     * Scrolls the carousel once, by a quarter of the list measured in item widths. With 60000
     * items that is 15000 times the item width, in pixels.
     */
    public static class ScrollToLastItem implements Runnable {
        private final WelcomeOfferFragment fragment;
        private final RecyclerView recyclerView;
        private final ArrayList<CodeLabel> data;

        public ScrollToLastItem(WelcomeOfferFragment fragment, RecyclerView horizontalList, ArrayList<CodeLabel> premiumFeatures) {
            this.fragment = fragment;
            this.recyclerView = horizontalList;
            this.data = premiumFeatures;
        }

        @Override
        public void run() {
            // Converting items to pixels relies on every carousel item being exactly
            // onboarding_welcome_item_width wide.
            recyclerView.scrollBy(recyclerView.getResources().getDimensionPixelSize(R.dimen.onboarding_welcome_item_width)*(data.size()/4),0);
        }
    }

    /**
     * Keeps the carousel looking endless by recentring it whenever scrolling stops near either
     * edge of the middle band.
     */
    public static class ScrollIdleListener extends RecyclerView.OnScrollListener {
        private final WelcomeOfferFragment fragment;
        private final RecyclerView recyclerView;
        private final ArrayList<CodeLabel> data;

        public ScrollIdleListener(WelcomeOfferFragment fragment, RecyclerView horizontalList, ArrayList<CodeLabel> premiumFeatures) {
            this.fragment = fragment;
            this.recyclerView = horizontalList;
            this.data = premiumFeatures;
        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            // Checking only on idle means the jump never interrupts a drag or a fling that is in
            // progress.
            if(newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                // The cast requires that the layout manager set in onViewCreated is a
                // LinearLayoutManager.
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleIndex = llm.findFirstVisibleItemPosition();

                // With 60000 items the band runs from 15000 to 30000. At rest on 31000 the list
                // jumps back 15000 items to 16000; at rest on 14000 it jumps forward to 29000.
                // Because 15000 is a multiple of 6, the same feature stays in view.
                if (firstVisibleIndex > (data.size() / 2)) {
                    recyclerView.scrollBy(-(fragment.getResources().getDimensionPixelSize(R.dimen.onboarding_welcome_item_width))*(data.size()/4),0);
                } else if(firstVisibleIndex < (data.size() / 4)) {
                    recyclerView.scrollBy((fragment.getResources().getDimensionPixelSize(R.dimen.onboarding_welcome_item_width))*(data.size()/4),0);
                }
            }
        }
    }

    /**
     * Billing result listener for the welcome screen's continue-button purchase, reaching the
     * fragment through the click listener that created it.
     */
    public static class PurchaseCompleteListener implements BillingManager.PurchaseListener {
        private final WelcomePurchaseClickListener fragment;

        public PurchaseCompleteListener(WelcomePurchaseClickListener welcomePurchaseClickListener) {
            this.fragment = welcomePurchaseClickListener;
        }

        @Override
        public void onPurchase(Purchase purchase) {
            Log.d("asfdsafd", "onPurchase");
            // A completed purchase moves on to the splash step with true.
            openSplash(fragment.welcomeFragment, true);
        }

        @Override
        public void onError(BillingResult error) {
            // A detached fragment has no context for a dialog, and a user cancellation is an
            // expected outcome, so both return silently. Any other error shows its debug message
            // in an info dialog.
            if(fragment.welcomeFragment.getContext() == null || error.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                return;
            }

            new InfoDialogs().showInfoDialog(fragment.welcomeFragment.getContext(),
                    fragment.welcomeFragment.getResources().getString(R.string.dialog_wrong_title),
                    fragment.welcomeFragment.getResources().getString(R.string.dialog_wrong_message, error.getDebugMessage()));
        }
    }
}
