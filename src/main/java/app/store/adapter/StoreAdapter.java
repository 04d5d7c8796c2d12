/*
 * Builds the store screen's RecyclerView of purchase cards from a list of StoreItem records and
 * routes taps on their buttons to a StoreListener. onCreateViewHolder picks one of three card
 * layouts from the item's id. onBindViewHolder sends ids 1 and 5 to bindCardLayout, which sizes
 * the card's panels and then calls bindCardContent; every other id goes to bindSubscribedCard.
 * bindCardContent fills the premium-subscription container with one view per subscription product
 * and a manage button, and calls bindOfferPrices for the lifetime price row either before or after
 * that list, as the remote store layout decides. The layoutType field is shared across all binds:
 * it starts from the saved last tab and decides which half of every item is shown.
 */
package app.store.adapter;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.model3.Node;
import app.store.holders.PurchaseOptionHolder;
import app.store.model.PurchaseRecord;
import app.store.model.catalog.StoreItem;
import app.store.model.catalog.StoreItemDetails;
import app.store.model.catalog.StoreSection;
import app.notification.OfferManager;
import app.progress.SubscriptionManager;
import app.dialog.InfoDialogs;
import app.util.AppUtils;
import app.util.HotOfferTimer;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;
import app.util.ThemeColorPalette;
import app.util.ThemeColorPalette.ThemeColor;
import app.util.TouchFeedbackListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class StoreAdapter extends RecyclerView.Adapter<PurchaseOptionHolder> {

    /**
     * Receives purchase, manage and item actions. It may be null; onItemSelected checks for that
     * and then drops the action, but the other paths never call it directly.
     */
    public StoreListener listener;
    public Context context;
    /**
     * Read on every bind to learn whether the lifetime price row goes above the subscription list
     * (STORE_LF_TOP) or below it (STORE_LF_BOTTOM).
     */
    public RemoteConfigReader layoutHelper;
    /**
     * Backing list shared with the caller. Positions in it are also used as view types, so its
     * order decides which holder each row gets.
     */
    public ArrayList<StoreItem> items;
    /**
     * Two inflaters built from the same context: inflater is used only in onCreateViewHolder, and
     * bindInflater for every view added during binding.
     */
    public LayoutInflater inflater, bindInflater;
    /**
     * Holds only the most recently started hot-offer countdown; each bind of a case-4 first option
     * replaces the reference.
     */
    public HotOfferTimer countdownTimer;

    /**
     * Language id of the app context. It selects the course subscription in bindCardContent when
     * layoutMode is 1, and it is checked with isActiveFor before the extra bottom button is added.
     */
    public int regionCode;

    /**
     * Callbacks the hosting screen implements. Within this class, only onItemAction is called
     * directly, from onItemSelected.
     */
    public interface StoreListener {
        void onItemAction(PurchaseRecord record);
        void onPurchaseRequested(SkuDetails sku);
        void onManageRequested();
        void onSubscriptionAction(int position, StoreItemDetails item);
    }

    /**
     * Keeps the caller's list without copying it and reads the saved store tab into layoutType. A
     * saved value of -1 leaves the mode to be worked out by resolveLayoutMode on the first bind.
     */
    public StoreAdapter(Context ctx, ArrayList<StoreItem> list) {
        this.context = ctx;
        this.items = list;
        this.inflater = LayoutInflater.from(ctx);
        this.layoutHelper = new RemoteConfigReader();
        this.bindInflater = LayoutInflater.from(ctx);
        this.regionCode = AppUtils.getLanguageId(ctx);
        this.layoutType = PreferenceStore.getStoreLastTab(context);
    }

    public void setListener(StoreListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces one item and redraws only that row. A position at or past the end of the list, or a
     * null list, is ignored without an error.
     */
    public void updateCard(StoreItem item, int position){
        if(items != null && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * Returning the position makes every row its own view type, so onCreateViewHolder can look the
     * item up by viewType. Holders are then never reused between different positions, which keeps
     * per-row views and listeners apart.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Stays at 2 once set; -1 means it still has to be resolved from the item
    public int layoutType;
    /**
     * Runs only while layoutType is -1. It switches to mode 2 when the item's right node is
     * flagged, when its second section is selected, when another course is active while the left
     * node and first section are both unset, or when the OfferManager reports a pending offer or a
     * nonzero offer type. If none of these holds, layoutType stays -1 and the checks run again on
     * the next bind.
     */
    public final int resolveLayoutMode(StoreItem item){
        if(layoutType == -1 && item != null){
            if(item.getRight() != null && item.getRight().isFlagged()){
                layoutType = 2;
            }else if(item.getSecond() != null && item.getSecond().isSelected()){
                layoutType = 2;
            }else if(SubscriptionManager.getInstance(context).hasOtherActiveCourse() && item.getLeft() != null && !item.getLeft().isFlagged() && item.getFirst() != null && !item.getFirst().isSelected()){
                layoutType = 2;
            }else{
                OfferManager manager = new OfferManager(context);
                if(manager.isOfferPending() || manager.getOfferType() != 0){
                    layoutType = 2;
                }
            }
        }
        return layoutType;
    }

    /**
     * Gives 2 when the right-hand side is owned (right node flagged or second section selected), 1
     * when only the left node is flagged, and 2 again when another course is active and neither
     * left-hand value is set. Everything else, including a null item, gives 0, which
     * bindCardLayout treats as the interactive card with tab buttons.
     */
    public final int classifyCard(StoreItem item){
        if(item != null){
            if((item.getRight() != null && item.getRight().isFlagged()) || (item.getSecond() != null && item.getSecond().isSelected())){
                return 2;
            }else if(item.getLeft() != null && item.getLeft().isFlagged()){
                return 1;
            }else if(SubscriptionManager.getInstance(context).hasOtherActiveCourse() && item.getLeft() != null && !item.getLeft().isFlagged() && item.getFirst() != null && !item.getFirst().isSelected()){
                return 2;
            }
        }
        return 0;
    }

    /**
     * viewType equals the adapter position, because getItemViewType returns the position, so the
     * item's own id picks the layout. Ids 2 and 3 get the free-type layout, 4 gets the subscribed
     * promo layout, and any other id, including 1 and 5, gets the premium pack layout.
     */
    @NonNull
    @Override
    public PurchaseOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = items.get(viewType).getId();

        Log.d("voevnroevmre", "onCreateViewHolder viewType: " + layout);

        PurchaseOptionHolder holder;
        if (layout == 2 || layout == 3) {
            View view = inflater.inflate(R.layout.more_store_item_free_type, parent, false);
            holder = new PurchaseOptionHolder(view, layout);
        } else if (layout != 4) {
            View view = inflater.inflate(R.layout.more_store_item_premium_pack, parent, false);
            holder = new PurchaseOptionHolder(view, layout);
        } else {
            View view = inflater.inflate(R.layout.more_store_item_subscribed_promo_all, parent, false);
            holder = new PurchaseOptionHolder(view, layout);
        }
        return holder;
    }

    /**
     * Reads the item through getAdapterPosition rather than the position argument. Ids 1 and 5 are
     * premium pack cards. All other ids are bound from item.getInfo(), which must be non-null for
     * those ids or the log line fails first.
     */
    @Override
    public void onBindViewHolder(@NonNull PurchaseOptionHolder holder, int position) {

        StoreItem item = items.get(holder.getAdapterPosition());
        if (item.getId() == 1 || item.getId() == 5) {
            Log.d("voevnroevmre", "position: " + holder.getAdapterPosition() + " " + item.getId() + " ");
            bindCardLayout(holder, item);
        } else {
            Log.d("voevnroevmre", "position: " + holder.getAdapterPosition() + " " + item.getId() + " " + item.getInfo().getPosition() + " ");
            bindSubscribedCard(holder, item.getInfo());
        }
    }

    /**
     * The all-languages label shows the stored count of available course resources, for example
     * "courses" = 12 gives the store_all_lang string with "12".
     */
    public final void bindCardLayout(@NonNull PurchaseOptionHolder holder, @NonNull StoreItem item){

        TextView allLangText = holder.itemView.findViewById(R.id.allLanguagesTxt);
        if(allLangText != null){
            int langCount = PreferenceStore.getAvailableResource(context, "courses");
            allLangText.setText(context.getResources().getString(R.string.store_all_lang, String.valueOf(langCount)));
        }

        // resolveLayoutMode runs before classifyCard so that layoutType is settled before the
        // content is bound with it.
        int layoutMode = resolveLayoutMode(item);
        int cardKind = classifyCard(item);
        // A card that already owns something collapses the sliding move panel and widens the
        // static panel to weight 2. The one-language button keeps weight 2 only when the left node
        // is the owned one (kind 1) and is hidden by weight 0 otherwise. No tap listeners are
        // attached in this branch.
        if(cardKind != 0){
            LinearLayout moveView = holder.itemView.findViewById(R.id.moveView);
            if(moveView != null) {
                LinearLayout.LayoutParams moveParams = (LinearLayout.LayoutParams) moveView.getLayoutParams();
                moveParams.weight = 0;
                moveView.setLayoutParams(moveParams);
            }

            LinearLayout staticView = holder.itemView.findViewById(R.id.staticView);
            if(staticView != null){
                LinearLayout.LayoutParams staticParams = (LinearLayout.LayoutParams) staticView.getLayoutParams();
                staticParams.weight = 2;
                staticView.setLayoutParams(staticParams);
            }

            LinearLayout langBtn = holder.itemView.findViewById(R.id.oneLanguageBtn);
            if(langBtn != null) {
                LinearLayout.LayoutParams langParams = (LinearLayout.LayoutParams) langBtn.getLayoutParams();
                langParams.weight = (cardKind == 1) ? 2 : 0;
                langBtn.setLayoutParams(langParams);
            }
        }else {
            LinearLayout.LayoutParams moveParams = (LinearLayout.LayoutParams) holder.getMoveView().getLayoutParams();
            moveParams.weight = (layoutMode == 1) ? 0 : 1;
            holder.getMoveView().setLayoutParams(moveParams);

            TouchFeedbackListener langFeedback = new TouchFeedbackListener(holder.getOneLanguageBtn(), true);
            langFeedback.setOnTapListener(new ShowItemClickListener(this, holder, item));

            TouchFeedbackListener allFeedback = new TouchFeedbackListener(holder.getAllLanguageBtn(), true);
            allFeedback.setOnTapListener(new HintBuyClickListener(this, holder, item));
        }

        // Content is always bound without the fade-in here; callers that rebind after a tab change
        // can pass true instead.
        bindCardContent(holder, item, layoutMode, false);
        Log.d("mvrkenrlkerv", cardKind + " " + layoutMode + " " + (item.getFirst() == null) + " " + (item.getSecond() != null && item.getSecond().isSelected()));
    }

    /**
     * Mode 1 selects the left node and first section, and any other mode (2, or an unresolved -1)
     * selects the right node and second section. The same test picks regionCode or 0 as the course
     * id for the latest subscription, whose level is passed to updateStoreView.
     */
    public final void bindCardContent(@NonNull PurchaseOptionHolder holder, @NonNull StoreItem item, int layoutMode, boolean animate){
        if(holder == null || item == null){ return; }

        Node node = (layoutMode == 1) ? item.getLeft() : item.getRight();
        StoreSection courseInfo = (layoutMode == 1) ? item.getFirst() : item.getSecond();

        boolean purchased = node != null && node.isFlagged();
        boolean subscribed = courseInfo != null && courseInfo.isSelected();

        SubscriptionManager manager = SubscriptionManager.getInstance(context);
        PurchaseRecord main = manager.findLatestCourseSubscription(layoutMode == 1 ? regionCode : 0);
        AppUtils.updateStoreView(context, holder.itemView, purchased, subscribed, main.getLevel(), false, layoutMode == 1);

        // Owned card: the in-app price row is hidden and the subscription container shows only the
        // purchased banner. If the section is also subscribed, the first product with status 1
        // adds one more view with its month count and start date, then the method returns. The
        // fade-in and bottom buttons belong to the other branch and are never applied here.
        if(purchased){
            holder.getInAppPurchaseContainer().setVisibility(View.GONE);
            holder.getPremiumSubsContainer().removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.more_store_item_premium_pack_type_purchased, null, false);
            holder.getPremiumSubsContainer().addView(view);

            if(courseInfo != null && courseInfo.isSelected()){
                for (PurchaseRecord subscription : courseInfo.getProducts()) {
                    Log.d("nevrieosddsv", subscription.getSku() + " " + subscription.getStatus());
                    if (subscription != null) {
                        if(subscription.getStatus() == 1){
                            View subView = inflater.inflate(R.layout.more_store_item_premium_pack_type_9, null, false);
                            holder.getPremiumSubsContainer().addView(subView);

                            TextView countTxt = subView.findViewById(R.id.pack_subscribed_months_txt);
                            TextView countVelTxt = subView.findViewById(R.id.months_title_txt);
                            TextView renewalTxt = subView.findViewById(R.id.renewal_date_txt);

                            String date = AppUtils.formatTimeMillis(subscription.getStartTime(), "dd.MM.yyyy");

                            int count = subscription.getCount();
                            countTxt.setText(String.valueOf(count));
                            // Plural text is used for any count above 1, so a count of 0 or 1
                            // reads as singular.
                            countVelTxt.setText(count > 1 ? context.getResources().getString(R.string.month_text_plural) : context.getResources().getString(R.string.month_text_singular));
                            renewalTxt.setText(date);

                            return;
                        }
                    }
                }
            }
        }else{
            // In top mode the lifetime row goes into the in-app container, so clearing the
            // subscription container just below does not remove it.
            if(layoutHelper.getStoreLayout(context) == RemoteConfigReader.StoreLifetimePosition.STORE_LF_TOP){
                bindOfferPrices(holder, node, layoutMode);
            }

            Log.d("oenrioefdsfve", SubscriptionManager.getInstance(context).needsResync() + "");

            // Every bind starts from an empty subscription container. Because of this, the
            // addView(view, i) calls in the loop below insert at the current end: each earlier
            // record added exactly one view.
            holder.getPremiumSubsContainer().removeAllViews();
            if(courseInfo != null) {
                ArrayList<PurchaseRecord> list = courseInfo.getProducts();
                if(list != null && !list.isEmpty()) {

                    // The support line is driven by the first product's store details only. If
                    // they are missing, supportTxt is left as it was.
                    if (list.get(0).getDetails() != null) {
                        TextViewCustom supportTxt = holder.itemView.findViewById(R.id.supportTxt);

                        if (!courseInfo.isSelected()) {
                            // Sections 2 and 4 show the effective price, which goes through a
                            // string round trip to a long. Other sections use the raw micros
                            // amount. Both are shown per 12 units, so for example 12,000,000
                            // micros becomes the format of 1,000,000 micros per unit.
                            if (courseInfo.getId() == 2 || courseInfo.getId() == 4) {
                                String subsPrice = list.get(0).getDetails().getPriceCurrencyCode();
                                String subsAmount = String.valueOf(AppUtils.getEffectivePrice(context, list.get(0).getDetails()));
                                long price = Long.parseLong(subsAmount);

                                supportTxt.setText(context.getResources().getString(R.string.store_courses_unlock_support_levels, AppUtils.formatPricePerUnit(context, subsPrice, price, 12)));
                            } else {
                                String subsPrice = list.get(0).getDetails().getPriceCurrencyCode();
                                long price = list.get(0).getDetails().getPriceAmountMicros();

                                supportTxt.setText(context.getResources().getString(R.string.store_courses_unlock_support_levels, AppUtils.formatPricePerUnit(context, subsPrice, price, 12)));
                            }
                            TouchFeedbackListener infoFeedback = new TouchFeedbackListener(supportTxt, true);
                            // Tapping the support line is wired only for sections the user is not
                            // subscribed to; subscribed sections get the fixed message without a
                            // tap handler.
                            infoFeedback.setOnTapListener(new MainMenuClickListener(this));
                        } else {
                            String message = context.getResources().getString(R.string.store_courses_unlock_support_levels_subs);
                            supportTxt.setText(message);
                        }
                    }

                    // Purchasable options are listed until the first active or problem subscription,
                    // which is shown with a manage button after it
                    for (int i = 0; i < list.size(); i++) {
                        PurchaseRecord subscription = list.get(i);
                        Log.d("rjkehnireref", subscription.getSku() + " " + subscription.getStatus());
                        if (subscription != null) {
                            // A record is offered for purchase when its status is 0, or when it is
                            // 1 and its start time is not later than the server time. For example,
                            // status 1 with a start time one day in the future falls through to
                            // the status-1 branch below instead.
                            if (subscription.getStatus() == 0 || (subscription.getStatus() == 1 && subscription.getStartTime() <= AppUtils.getServerTime())) {
                                View subView;
                                // Only the first record gets the large card with a header, whose
                                // layout is chosen by the section id: 2 gives type_4, 4 gives
                                // type_5 and anything else gives type_1. Later records use the
                                // compact type_2 row.
                                if (i == 0) {
                                    if (courseInfo.getId() == 2) {
                                        subView = bindInflater.inflate(R.layout.more_store_item_premium_pack_type_4, null, false);
                                    } else if (courseInfo.getId() == 4) {
                                        subView = bindInflater.inflate(R.layout.more_store_item_premium_pack_type_5, null, false);
                                    } else {
                                        subView = bindInflater.inflate(R.layout.more_store_item_premium_pack_type_1, null, false);
                                    }
                                    holder.getPremiumSubsContainer().addView(subView, i);

                                    LinearLayout bestSellerLayout = subView.findViewById(R.id.bestseller_bg);
                                    TextViewCustom bestSellerTitleTxt = subView.findViewById(R.id.bestseller_title);
                                    TextViewCustom bestSellerDiscountTxt = subView.findViewById(R.id.bestseller_discount);
                                    TextViewCustom monthTxt = subView.findViewById(R.id.months_txt);
                                    TextViewCustom monthTitleTxt = subView.findViewById(R.id.months_title_txt);
                                    TextViewCustom pricrTotalTxt = subView.findViewById(R.id.price_total_txt);
                                    TextViewCustom priceTxt = subView.findViewById(R.id.price_txt);
                                    TextViewCustom perMonthTxt = subView.findViewById(R.id.per_month_txt);
                                    TextViewCustom subscribeBtnTitleTxt = subView.findViewById(R.id.subscribe_button_txt);
                                    TextViewCustom bottomInfoTxt = subView.findViewById(R.id.bottom_info_txt);
                                    LinearLayout feedbackLayout = subView.findViewById(R.id.purchase_btn);

                                    String title = courseInfo.getTitle();
                                    String discount = courseInfo.getSubtitle();
                                    int count = subscription.getCount();
                                    bestSellerTitleTxt.setText(title);
                                    bestSellerDiscountTxt.setText(discount);
                                    monthTxt.setText(String.valueOf(count));
                                    monthTitleTxt.setText(count > 1 ? context.getResources().getString(R.string.month_text_plural) : context.getResources().getString(R.string.month_text_singular));
                                    perMonthTxt.setText("/" + context.getResources().getString(R.string.month_text_singular));

                                    // A subscribed section offers an upgrade. Otherwise section 3
                                    // shows the free-trial label and the rest show the subscribe
                                    // label.
                                    if (courseInfo.isSelected()) {
                                        subscribeBtnTitleTxt.setText(context.getResources().getString(R.string.store_courses_upgrade_title));
                                    } else {

                                        if (courseInfo.getId() == 3) {
                                            subscribeBtnTitleTxt.setText(context.getResources().getString(R.string.store_courses_free_trial_title));
                                        } else {
                                            subscribeBtnTitleTxt.setText(context.getResources().getString(R.string.store_courses_subscribe_title));
                                        }

                                    }

                                    String price;
                                    String pricePerMonth;
                                    // Pricing depends on the section id. Case 2 uses the effective
                                    // price with the best-seller colour. Cases 1 and 3 use the
                                    // list micros and the store's formatted total. Case 4 uses the
                                    // effective price and starts a countdown. Any other id leaves
                                    // the price fields as inflated.
                                    switch (courseInfo.getId()) {
                                        case 2:
                                            String subsPrice = subscription.getDetails().getPriceCurrencyCode();
                                            long price1 = AppUtils.getEffectivePrice(context, subscription.getDetails());

                                            Log.d("euhruievr", subsPrice + " " + price1 + " " + count);
                                            price = AppUtils.formatPricePerUnit(context, subsPrice, price1, count);
                                            priceTxt.setText(price);
                                            priceTxt.setTextColor(context.getResources().getColor(R.color.store_best_seller_top_bg_color));
                                            bestSellerLayout.setBackgroundColor(context.getResources().getColor(R.color.store_best_seller_top_bg_color));
                                            // One fixed SKU spreads both prices over 6 units and
                                            // uses the 6-month bottom text; every other SKU uses
                                            // 12 units. The line shows the effective price next to
                                            // the full list price, both from the same record,
                                            // since list.get(i) is the current subscription.
                                            if (subscription.getSku().equalsIgnoreCase("com.fel.all.subscription.6month.50off")) {
                                                pricePerMonth = context.getResources().getString(R.string.store_courses_6_months_hot_offer_bottom_info, AppUtils.formatPricePerUnit(context, list.get(i).getDetails().getPriceCurrencyCode(), AppUtils.getEffectivePrice(context, list.get(i).getDetails()), 6), AppUtils.formatPricePerUnit(context, list.get(i).getDetails().getPriceCurrencyCode(), list.get(i).getDetails().getPriceAmountMicros(), 6));
                                            } else {
                                                pricePerMonth = context.getResources().getString(R.string.store_courses_hot_offer_bottom_info, AppUtils.formatPricePerUnit(context, list.get(i).getDetails().getPriceCurrencyCode(), AppUtils.getEffectivePrice(context, list.get(i).getDetails()), 12), AppUtils.formatPricePerUnit(context, list.get(i).getDetails().getPriceCurrencyCode(), list.get(i).getDetails().getPriceAmountMicros(), 12));
                                            }
                                            bottomInfoTxt.setText(pricePerMonth);
                                            pricrTotalTxt.setText(AppUtils.getProductTitle(context, subscription.getDetails()));

                                            break;
                                        case 1:
                                        case 3:
                                            String subsPrice5 = subscription.getDetails().getPriceCurrencyCode();
                                            long price2 = subscription.getDetails().getPriceAmountMicros();
                                            price = AppUtils.formatPricePerUnit(context, subsPrice5, price2, count);
                                            priceTxt.setText(price);
                                            bestSellerLayout.setBackgroundColor(context.getResources().getColor(R.color.store_card_offer_bg_1_color));
                                            pricrTotalTxt.setText(subscription.getDetails().getPrice());
                                            break;
                                        case 4:
                                            String subsPrice2 = subscription.getDetails().getPriceCurrencyCode();
                                            long price4 = AppUtils.getEffectivePrice(context, subscription.getDetails());


                                            priceTxt.setText(AppUtils.formatPricePerUnit(context, subsPrice2, price4, count));
                                            pricrTotalTxt.setText(AppUtils.getProductTitle(context, subscription.getDetails()));
                                            TextViewCustom available = subView.findViewById(R.id.available_txt);
                                            long time = PreferenceStore.getHotOffer(context);
                                            // The countdown runs from the stored hot-offer time to
                                            // 86,400,000 ms (24 hours) later. Its events go to
                                            // HintActionForwarder, which gets this adapter.
                                            countdownTimer = new HotOfferTimer(context, available, time, time + 86400000L);
                                            countdownTimer.setListener(new HintActionForwarder(this));
                                            countdownTimer.startTimer();
                                            break;
                                        default:
                                            break;
                                    }

                                    TouchFeedbackListener buyItemFeedback = new TouchFeedbackListener(feedbackLayout, true);
                                    // The listener keeps the whole list and the index, so the tap
                                    // handler can find which product was chosen.
                                    buyItemFeedback.setOnTapListener(new ActionClickListener(this, courseInfo, list, i));
                                } else {
                                    subView = bindInflater.inflate(R.layout.more_store_item_premium_pack_type_2, null, false);
                                    holder.getPremiumSubsContainer().addView(subView, i);

                                    TextViewCustom monthTxt = subView.findViewById(R.id.months_txt);
                                    TextViewCustom monthTitleTxt = subView.findViewById(R.id.months_title_txt);
                                    TextViewCustom priceTotalTxt = subView.findViewById(R.id.price_total_txt);
                                    TextViewCustom priceTxt = subView.findViewById(R.id.price_txt);
                                    TextViewCustom perMonthTxt = subView.findViewById(R.id.per_month_txt);
                                    TextViewCustom subscribeBtnTitleTxt = subView.findViewById(R.id.subscribe_button_txt);
                                    LinearLayout feedbackLayout = subView.findViewById(R.id.purchase_btn);

                                    int count = subscription.getCount();
                                    monthTxt.setText(String.valueOf(count));
                                    monthTitleTxt.setText(count > 1 ? context.getResources().getString(R.string.month_text_plural) : context.getResources().getString(R.string.month_text_singular));
                                    // The unit price is the list micros divided over the record's
                                    // count, with no effective-price adjustment, unlike the first
                                    // card in cases 2 and 4.
                                    priceTxt.setText(AppUtils.formatPricePerUnit(context, subscription.getDetails().getPriceCurrencyCode(), subscription.getDetails().getPriceAmountMicros(), count));
                                    perMonthTxt.setText(String.valueOf("/" + context.getResources().getString(R.string.month_text_singular)));

                                    priceTotalTxt.setText(subscription.getDetails().getPrice());

                                    if (courseInfo.isSelected()) {
                                        subscribeBtnTitleTxt.setText(context.getResources().getString(R.string.store_courses_upgrade_title));
                                    } else {
                                        subscribeBtnTitleTxt.setText(context.getResources().getString(R.string.store_courses_subscribe_title));
                                    }

                                    TouchFeedbackListener buyItemFeedback = new TouchFeedbackListener(feedbackLayout, true);
                                    buyItemFeedback.setOnTapListener(new ListItemClickListener(this, courseInfo, list, i));
                                }
                                // Purchasable records skip the manage view and the break below, so
                                // the loop goes on to the next product.
                                continue;
                            } else if (subscription.getStatus() == 1) {
                                View subView = bindInflater.inflate(R.layout.more_store_item_premium_pack_type_3, null, false);
                                holder.getPremiumSubsContainer().addView(subView, i);

                                TextViewCustom countTxt = subView.findViewById(R.id.pack_subscribed_months_txt);
                                TextViewCustom countVelTxt = subView.findViewById(R.id.months_title_txt);
                                TextViewCustom renewalTxt = subView.findViewById(R.id.renewal_date_txt);

                                int count = subscription.getCount();
                                countTxt.setText(String.valueOf(count));
                                countVelTxt.setText(count > 1 ? context.getResources().getString(R.string.month_text_plural) : context.getResources().getString(R.string.month_text_singular));
                                renewalTxt.setText(AppUtils.formatTimeMillis(subscription.getStartTime(), "dd.MM.yyyy"));
                            } else {
                                // The date stays empty when the start time is 0, so the renewal
                                // label is blank rather than showing the epoch date.
                                String date = "";
                                if (subscription.getStartTime() != 0) {
                                    date = String.valueOf(AppUtils.formatTimeMillis(subscription.getStartTime(), "dd.MM.yyyy"));
                                }

                                View subView;
                                // Status 2 uses the type_7 layout and every other status here (3,
                                // 4, 5 or anything unknown) uses type_8. The switch below only
                                // fills text for 2, 3, 4 and 5, so other statuses keep the
                                // inflated text.
                                if (subscription.getStatus() == 2) {
                                    subView = bindInflater.inflate(R.layout.more_store_item_premium_pack_type_7, null, false);
                                } else {
                                    subView = bindInflater.inflate(R.layout.more_store_item_premium_pack_type_8, null, false);
                                }

                                holder.getPremiumSubsContainer().addView(subView, i);

                                LinearLayout messageLayout = subView.findViewById(R.id.messageContainer);
                                TextViewCustom subscribeBtnTitleTxt = subView.findViewById(R.id.subscribe_button_txt);
                                TextViewCustom warningMessage = subView.findViewById(R.id.messageWarningTxt);
                                TextViewCustom renewalTxt = subView.findViewById(R.id.renewal_date_txt);
                                LinearLayout googlePlayButton = subView.findViewById(R.id.goToGooglePlayBtn);

                                int status = subscription.getStatus();
                                switch (status) {
                                    // Statuses 3 and 4 show the fix label, reveal the warning area
                                    // and take the message from getSubscriptionProblemMessage.
                                    case 3:
                                    case 4:
                                        subscribeBtnTitleTxt.setText(context.getResources().getString(R.string.store_courses_fix_subscribe_title));

                                        if (messageLayout != null) {
                                            messageLayout.setVisibility(View.VISIBLE);
                                        }
                                        if (warningMessage != null) {
                                            warningMessage.setText(AppUtils.getSubscriptionProblemMessage(context, subscription.getStatus(), null));
                                        }

                                        renewalTxt.setText(date);
                                        break;
                                    case 2:
                                        subscribeBtnTitleTxt.setText(context.getResources().getString(R.string.store_courses_resubscribe_title));

                                        renewalTxt.setText(date);
                                        break;
                                    // Status 5 reads the end time: 0 means the start-on texts and
                                    // the start date are used, and any other value means the
                                    // end-on texts and the end date are used.
                                    case 5:
                                        subscribeBtnTitleTxt.setText(context.getResources().getString(R.string.store_courses_subscribe_button_resume_text));

                                        if (messageLayout != null) {
                                            messageLayout.setVisibility(View.GONE);
                                        }

                                        boolean isStartDate = subscription.getEndTime() == 0;

                                        TextView pauseSubsStateTxt = subView.findViewById(R.id.subscribeStatusTxt);
                                        if (pauseSubsStateTxt != null) {
                                            pauseSubsStateTxt.setText(context.getResources().getString(isStartDate ? R.string.store_courses_subscribe_title_pause_start_on : R.string.store_courses_subscribe_title_pause_end_on));
                                        }

                                        TextView pauseSubsCommentTxt = subView.findViewById(R.id.expireOnTxt);
                                        if (pauseSubsCommentTxt != null) {
                                            pauseSubsCommentTxt.setText(context.getResources().getString(isStartDate ? R.string.store_courses_subscribe_message_pause_start_on : R.string.store_courses_subscribe_message_pause_end_on));
                                        }

                                        subscribeBtnTitleTxt.setText(context.getResources().getString(R.string.store_courses_subscribe_button_resume_text));

                                        String dateTime = AppUtils.formatTimeMillis((isStartDate ? subscription.getStartTime() : subscription.getEndTime()), "dd.MM.yyyy");
                                        renewalTxt.setText(dateTime);

                                        break;
                                }
                                int finalStatus = subscription.getStatus();
                                // The help flag is true when AppUtils.isNotNull accepts the note.
                                // The flag and the status travel with the record to the Google
                                // Play button's handler.
                                boolean isHelp = AppUtils.isNotNull(subscription.getNote());
                                TouchFeedbackListener googleFeedback = new TouchFeedbackListener(googlePlayButton, true);
                                googleFeedback.setOnTapListener(new SubscribeClickListener(this, isHelp, subscription, finalStatus));
                            }

                            // The manage button is appended after every other view and carries the
                            // record's note and SKU. The break that follows ends the loop, so
                            // later records in the list are not shown.
                            String note = subscription.getNote();
                            Log.d("fenrklevrev", note == null ? "null..." : note);
                            subscription.getDetails();
                            String sku = subscription.getSku();
                            View manageView = bindInflater.inflate(R.layout.more_store_item_premium_pack_type_6, null, false);
                            holder.getPremiumSubsContainer().addView(manageView, holder.getPremiumSubsContainer().getChildCount());

                            LinearLayout manageButton = manageView.findViewById(R.id.manageSubBtn);
                            TouchFeedbackListener manageFeedback = new TouchFeedbackListener(manageButton, true);
                            manageFeedback.setOnTapListener(new ManageSubscriptionClickListener(this, note, sku));
                        }

                        break;
                    }
                }
            }

            // The fade runs over 250 ms from fully transparent, and only when the caller asks for
            // it.
            if(animate){
                holder.getPremiumSubsContainer().setAlpha(0f);
                holder.getPremiumSubsContainer().animate().alpha(1f).setDuration(250).start();
            }

            // In bottom mode the lifetime row is added here, after the subscription list, because
            // bindOfferPrices adds into the subscription container in that mode.
            if(layoutHelper.getStoreLayout(context) == RemoteConfigReader.StoreLifetimePosition.STORE_LF_BOTTOM){
                bindOfferPrices(holder, node, layoutMode);
            }

            // An extra bottom button is shown in development builds, or in the separate app when
            // the region's course has no active subscription. It reuses the manage layout with a
            // different label and opens the premium flow.
            if(AppUtils.isDevelopment(context) || (AppUtils.isSeparateApp(context) && !SubscriptionManager.getInstance(context).isActiveFor(regionCode))){

                View bottomView = bindInflater.inflate(R.layout.more_store_item_premium_pack_type_6, null, false);
                holder.getPremiumSubsContainer().addView(bottomView, holder.getPremiumSubsContainer().getChildCount());

                TextView manageButtonTxt = bottomView.findViewById(R.id.manageSubscriptionTxt);
                manageButtonTxt.setText(context.getResources().getString(R.string.r_p_bt_t));

                LinearLayout goToManageSub = bottomView.findViewById(R.id.manageSubBtn);
                TouchFeedbackListener goToMainFeedback = new TouchFeedbackListener(goToManageSub, true);
                goToMainFeedback.setOnTapListener(new PremiumClickListener(this));
            }
        }
    }

    /**
     * Does nothing when the node or its store details are missing. The in-app container is always
     * emptied, even in bottom mode, so a row left over from top mode never stays on screen. The
     * offer layout is used only in mode 2 with a pending offer.
     */
    public final void bindOfferPrices(PurchaseOptionHolder holder, Node item, int layoutMode){
        if(item == null || item.getDetails() == null){ return; }

        Log.d("oenrvjkenvr", item.getName() + " " + layoutHelper.getStoreLayout(context));

        boolean isOffer = layoutMode == 2 && new OfferManager(context).isOfferPending();
        LinearLayout priceContainer = (layoutHelper.getStoreLayout(context) == RemoteConfigReader.StoreLifetimePosition.STORE_LF_TOP) ? holder.getInAppPurchaseContainer() : holder.getPremiumSubsContainer();
        if(holder.getInAppPurchaseContainer() != null){
            holder.getInAppPurchaseContainer().removeAllViewsInLayout();
        }

        if(priceContainer != null){
            priceContainer.setVisibility(View.VISIBLE);

            View bottomView = bindInflater.inflate((isOffer ? R.layout.more_store_item_premium_pack_type_in_app_offer : R.layout.more_store_item_premium_pack_type_in_app), null, false);
            priceContainer.addView(bottomView);
            bottomView.setVisibility(View.VISIBLE);

            TextView price = bottomView.findViewById(R.id.priceTxt);
            LinearLayout button = bottomView.findViewById(R.id.purchase_btn);

            Node lifeOffer = null;
            OfferManager manager = new OfferManager(context);
            String lifeTimeSku = manager.getLifetimeSku();
            if(lifeTimeSku != null){
                // The lifetime SKU chooses the node holding the sale price: one fixed SKU points
                // to the item's parent and any other SKU to its child. With no lifetime SKU there
                // is no sale node, and the plain price row is shown.
                lifeOffer = lifeTimeSku.equalsIgnoreCase("com.fel.premium.lifetime.30off") ? item.getParent() : item.getChild();
            }

            if(isOffer && lifeOffer != null){
                TextView discount = bottomView.findViewById(R.id.bestseller_discount);

                int percent = -1;

                // Worked example: a sale price of 7,000,000 micros and a full price of 10,000,000
                // give 7.0 / 10.0 * 100 = 70, then 70 / 5 = 14, rounded to 14, times 5 = 70, so
                // percent = 30. A price of 6.99 against 9.99 gives 69.97 / 5 = 13.99, which rounds
                // to 14, so the result is also 30. Any exception leaves percent at -1 and the
                // discount label unset.
                try{
                    float sale = lifeOffer.getDetails().getPriceAmountMicros() / 1000000f;
                    float full = item.getDetails().getPriceAmountMicros() / 1000000f;

                    // discount rounded to the nearest 5 %
                    percent =100 - Math.round((sale / full * 100) / 5) * 5;
                }catch (Exception ignored){}


                if(percent != -1 && discount != null){
                    discount.setText(context.getResources().getString(R.string.store_courses_bestseller_discount, (percent + "%")));
                }

                TextView sale = bottomView.findViewById(R.id.offerPriceTxt);
                if(sale != null){
                    sale.setText(lifeOffer.getDetails().getPrice());
                }

                // In the offer case, the full price is struck through and the tap buys the sale
                // node, passing its owned flag, button text and details.
                if(price != null){
                    SpannableString spannable = new SpannableString(item.getDetails().getPrice());
                    spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    price.setText(spannable);

                    boolean isPurchased = lifeOffer.isFlagged();
                    String buttonTitle = lifeOffer.findText();
                    SkuDetails details = lifeOffer.getDetails();

                    TouchFeedbackListener itemFeedback = new TouchFeedbackListener(button, true);
                    itemFeedback.setOnTapListener(new PurchaseClickListener(this, isPurchased, buttonTitle, details));
                }

            }else{
                // Without an offer, the plain price is shown and the tap goes to the product info
                // handler for the node itself.
                if(price != null){
                    price.setText(item.getDetails().getPrice());

                    TouchFeedbackListener itemFeedback = new TouchFeedbackListener(button, true);
                    itemFeedback.setOnTapListener(new ProductInfoClickListener(this, item));
                }
            }
        }
    }

    /**
     * The start value is derived from the target: a target of 1.0 animates from 0 to 1, and any
     * other target, for example 0, animates from 1 to it. The animation runs for 450 ms with a
     * fast-out-slow-in curve, and each frame is applied to the view by
     * LayoutWeightAnimatorListener.
     */
    public final void animateWeight(LinearLayout view, float weight) {
        float startVal = weight == 1.0f ? 0.0f : 1.0f;
        ValueAnimator animator = ValueAnimator.ofFloat(startVal, weight);
        animator.setDuration(450);
        animator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        animator.addUpdateListener(new LayoutWeightAnimatorListener(this, view));
        animator.start();
    }

    /**
     * Fills the non-premium cards. Id 4 only updates the store view and writes the getIconUrl
     * value into the until label. All other ids need a theme colour found by the item's count, and
     * return early if there is none.
     */
    public final void bindSubscribedCard(@NonNull PurchaseOptionHolder holder, @NonNull StoreItemDetails item){

        if(holder == null || item == null){ return; }

        Log.d("vnfoknrelrvev", item.getId() + " " + item.getPosition() + " " + item.getIconUrl());
        if (item.getId() == 4) {
            AppUtils.updateStoreView(context, holder.itemView, false, false, 5, true, false);

            holder.getUntilTxt().setText(String.valueOf(item.getIconUrl()));
        } else {
            ThemeColorPalette themeColorPalette = new ThemeColorPalette();
            ThemeColor colorBundle = themeColorPalette.findColor(item.getCount());

            if (colorBundle == null) { return; }

            View container = null;
            // Id 3 always shows the subscribed-promo view. Other ids choose a view by position: 5
            // gives the unsubscribed view, 6 the subscribed view with a renewal date, and 7 the
            // no-flowers view. Any other position leaves the container null, so nothing is added
            // and the shared image step is skipped.
            if (item.getId() == 3) {
                AppUtils.updateStoreView(context, holder.itemView, false, false, 5, true, true);
                container = bindInflater.inflate(R.layout.more_store_item_subscribed_promo, null, false);
                holder.getFreeContainer().removeAllViewsInLayout();
                holder.getFreeContainer().addView(container);

                TextView untilTxt = container.findViewById(R.id.until_txt);
                untilTxt.setText(String.valueOf(item.getIconUrl()));
            } else {
                switch (item.getPosition()) {
                    case 5:
                        container = bindInflater.inflate(R.layout.more_store_item_unsubscribed, null, false);
                        holder.getFreeContainer().removeAllViewsInLayout();
                        holder.getFreeContainer().addView(container);

                        TextView descriptionTxt = container.findViewById(R.id.description_txt);
                        TextView flowerMonthTxt = container.findViewById(R.id.flower_per_month_txt);
                        TextView perMonthTxt = container.findViewById(R.id.per_month_txt);
                        LinearLayout subscribeTriangle = container.findViewById(R.id.subscribe_triangle);

                        descriptionTxt.setText(item.getSubtitle());
                        flowerMonthTxt.setText(String.valueOf(formatNumber(item.getFlags())));
                        perMonthTxt.setText("/" + context.getResources().getString(R.string.month_text_singular));

                        subscribeTriangle.setBackgroundColor(Color.parseColor(colorBundle.getPrimaryColor()));
                        break;
                    case 6:
                        container = bindInflater.inflate(R.layout.more_store_item_subscribed, null, false);
                        holder.getFreeContainer().removeAllViewsInLayout();
                        holder.getFreeContainer().addView(container);

                        TextView untilTxt2 = container.findViewById(R.id.renew_date_txt);
                        LinearLayout subscribeTriangle2 = container.findViewById(R.id.subscribe_triangle);

                        untilTxt2.setText(String.valueOf(item.getIconUrl()));

                        subscribeTriangle2.setBackgroundColor(Color.parseColor(colorBundle.getPrimaryColor()));

                        break;
                    case 7:
                        container = bindInflater.inflate(R.layout.more_store_item_subscribed_no_flowers, null, false);
                        holder.getFreeContainer().removeAllViewsInLayout();
                        holder.getFreeContainer().addView(container);

                        TextView flowersPerMonthNoFlowerTxt = container.findViewById(R.id.flower_per_month_txt);
                        TextView untilNoFlowerTxt = container.findViewById(R.id.until_txt);
                        TextView perMonthNoFlowerTxt = container.findViewById(R.id.per_month_txt);
                        LinearLayout subsTriangle = container.findViewById(R.id.subscribe_triangle);

                        String fpm = String.valueOf(formatNumber(item.getFlags()));

                        flowersPerMonthNoFlowerTxt.setText(fpm);
                        untilNoFlowerTxt.setText(String.valueOf(item.getIconUrl()));
                        perMonthNoFlowerTxt.setText("/" + context.getResources().getString(R.string.month_text_singular));
                        subsTriangle.setBackgroundColor(Color.parseColor(colorBundle.getPrimaryColor()));

                        break;
                }

                // Only position-based views get a subscribe tap handler; the id-3 promo view does
                // not.
                if(container != null) {
                    LinearLayout buttonLayout = container.findViewById(R.id.subscribe_btn);
                    if(buttonLayout != null) {
                        TouchFeedbackListener buttonFeedback = new TouchFeedbackListener(buttonLayout, true);
                        buttonFeedback.setOnTapListener(new PositionClickListener(this, holder, item));
                    }
                }
            }

            // Flag and course images are looked up by name from the item's count, so a count of 7
            // loads the drawables "flag_7" and "course_7". The top and bottom backgrounds use the
            // theme's primary and accent colours.
            if(container != null) {
                int flagId = AppUtils.getDrawableId(context, "flag_" + item.getCount());
                int countryId = AppUtils.getDrawableId(context, "course_" + item.getCount());

                ImageView bgTop = container.findViewById(R.id.course_bg_top);
                ImageView bgBottom = container.findViewById(R.id.course_bg_bottom);
                ImageView upcomingFlag = container.findViewById(R.id.flag_img);
                TextView languageTitle = container.findViewById(R.id.language_title_txt);
                ImageView viewBg = container.findViewById(R.id.subscripe_laguage_image);

                bgTop.setBackgroundColor(Color.parseColor(colorBundle.getPrimaryColor()));
                bgBottom.setBackgroundColor(Color.parseColor(colorBundle.getAccentColor()));

                upcomingFlag.setImageResource(flagId);
                languageTitle.setText(item.getTitle());

                viewBg.setImageResource(countryId);
            }
        }
    }

    /**
     * Opens a fixed web address with an ACTION_VIEW intent through the adapter's context.
     */
    public final void openWebsite(){
        String url = "https://app.learnapp.example/";
        Intent intentWeb = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try {
            context.startActivity(intentWeb);
        } catch (ActivityNotFoundException e) {
            context.startActivity(intentWeb);
        }
    }

    /**
     * The action goes to the listener when the record's status is 0, when its start time is not
     * later than the server time, or when it has a note. A record that meets none of these, for
     * example one starting in the future with no note, gets the manage dialog instead.
     */
    public final void onItemSelected(ArrayList<PurchaseRecord> subs, PurchaseRecord item){
        if(item.getStatus() == 0 || item.getStartTime() <= AppUtils.getServerTime() || item.getNote() != null){

            if(listener != null) {
                listener.onItemAction(item);
            }
        }else{
           showManageDialog();
        }
    }

    public final void showManageDialog(){
        InfoDialogs dialogs = new InfoDialogs();
        dialogs.showInfoDialog(context, context.getString(R.string.dialog_store_manage_title), context.getString(R.string.dialog_store_manage_message));
    }

    /**
     * Builds the Play store account subscriptions page address, with the SKU and the application's
     * package name as query parameters, and opens it with ACTION_VIEW.
     */
    public final void openSubscriptionPage(String sku) {
        String url = "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=" + context.getApplicationContext().getPackageName();
        Intent intentWeb = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try {
            context.startActivity(intentWeb);
        } catch (ActivityNotFoundException e) {
            context.startActivity(intentWeb);
        }
    }

    /**
     * Groups thousands with a space using the "#,###" pattern, so 1234567 becomes "1 234 567" and
     * 950 stays "950". The other symbols come from the default locale.
     */
    public final String formatNumber(int flowers){
        String result;

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');

        DecimalFormat formatter = new DecimalFormat("#,###", symbols);
        result = formatter.format(flowers);

        return result;
    }
}
