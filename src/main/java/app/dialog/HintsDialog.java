/*
 * Builds and shows a hint-purchase flow with two screens: a buy prompt and a list of purchasable
 * packages. The constructor turns the supplied SKU details into PurchaseItem rows, pricing them
 * from remote-config thresholds. onHintSelected then routes an index to one of the screens.
 * selectedIndex records which screen is current (1 for the buy prompt, 2 for the short list, 3 for
 * the full list), and closeHints resets it to 1. Each offers screen creates its own HintsAdapter,
 * which renders hintItems and keeps the tapped row in selectedPosition.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model3.Thresholds;
import app.store.model.purchase.PurchaseItem;
import app.util.AppUtils;
import app.util.RemoteConfigReader;
import app.util.TouchFeedbackListener;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;

import java.util.ArrayList;

public class HintsDialog {
    public final Context context;
    public HintsCallbackHolder callbackHolder;
    public ArrayList<PurchaseItem> hintItems;
    public ArrayList<SkuDetails> skuDetails;
    /**
     * When true, onHintSelected redirects a request for screen 1 to screen 2.
     */
    public boolean skipGamePackage;
    /**
     * Starts at 1, the buy-prompt screen; showBuyDialog, showOffer, HintsOfferClickListener and
     * closeHints each overwrite it.
     */
    public int selectedIndex = 1;

    public HintsDialog(Context context, final ArrayList<SkuDetails> skuDetails, boolean skipGamePackage) {
        this.context = context;
        this.skuDetails = skuDetails;
        this.skipGamePackage = skipGamePackage;
        // Runs only here, so hintItems reflects the SKU list given at construction; skuDetails is
        // iterated directly and must not be null.
        buildHintItems();
    }

    /**
     * Creates the holder on first use and returns that same instance afterwards.
     */
    public HintsCallbackHolder ensureCallbackHolder() {
        if (callbackHolder != null) return callbackHolder;
        callbackHolder = new HintsCallbackHolder();
        return callbackHolder;
    }

    /**
     * Stores the one callback in both slots; closeHints reads only primaryCallback.
     */
    public void setCallback(HintsCallback callback) {
        ensureCallbackHolder().primaryCallback = callback;
        ensureCallbackHolder().secondaryCallback = callback;
    }

    static class HintsCallbackHolder {
        public HintsCallback primaryCallback;
        public HintsCallback secondaryCallback;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Example: index 1 with skipGamePackage true becomes 2 and opens the short offer list; index 3
     * opens the full list; any other value shows nothing.
     */
    public void onHintSelected(int index) {
        if (index == 1 && skipGamePackage) {
            index = 2;
        }

        switch (index) {
            case 1:
                showBuyDialog();
                break;
            case 2:
                showOffer(false);
                break;
            case 3:
                showOffer(true);
                break;
        }
    }

    /**
     * Shows the first screen. The context is cast to Activity, so it must be one, and nothing is
     * built while that activity is finishing.
     */
    public final void showBuyDialog() {
        if (!((Activity) context).isFinishing()) {
            selectedIndex = 1;
            Dialog hintsDialog = new Dialog(context);
            // The title feature has to be requested before setContentView, because a window
            // rejects feature requests once content is set.
            hintsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            hintsDialog.setContentView(R.layout.buy_hint_new_layout_1);
            // Outside taps are ignored, but back still cancels the dialog, and that cancel reaches
            // ExitCancelListener.
            hintsDialog.setCanceledOnTouchOutside(false);
            hintsDialog.setCancelable(true);

            if (hintsDialog.getWindow() != null) {
                hintsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                hintsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            /* CLOSE BTN */
            ImageView close = hintsDialog.findViewById(R.id.hints_close);
            close.setOnClickListener(new DismissClickListener(this, hintsDialog));

            TextView registerNow = hintsDialog.findViewById(R.id.register_now);
            TextView buyHints = hintsDialog.findViewById(R.id.buy_hints);
            TextView message = hintsDialog.findViewById(R.id.buy_hints_message_1);
            // The message is formatted with the first two values of the remote-config array, each
            // converted to a string for the format arguments.
            int[] counts = new RemoteConfigReader().getNewUserHints(context);
            message.setText(context.getResources().getString(R.string.s_b_h_t, String.valueOf(counts[0]), String.valueOf(counts[1])));

            hintsDialog.setOnCancelListener(new ExitCancelListener(this));


            // Taps go through TouchFeedbackListener, and each tap handler receives both this
            // object and the Dialog it belongs to.
            TouchFeedbackListener registerNowListener = new TouchFeedbackListener(registerNow, true);
            registerNowListener.setOnTapListener(new ExitAfterLoginClickListener(this, hintsDialog));

            TouchFeedbackListener buyHintsListener = new TouchFeedbackListener(buyHints, true);
            buyHintsListener.setOnTapListener(new DismissWithFlagClickListener(this, hintsDialog));

            new DialogShower().show(true, hintsDialog);
        }
    }


    /**
     * Each known SKU id picks one Thresholds pair (minimums, midpoints, maximums, limits or caps),
     * and that pair's two entries go into the item together with the formatted price. Rows keep
     * the order of skuDetails and SKUs with other ids are skipped, so five known SKUs give five
     * rows.
     */
    public final void buildHintItems() {
        RemoteConfigReader configReader = new RemoteConfigReader();
        Thresholds flowerPrices = configReader.getFlowerPrices(context);

        // A new list replaces the old one instead of clearing it.
        hintItems = new ArrayList<>();

        for (SkuDetails skuDetail : skuDetails) {
            // AppUtils.formatPrice formats the currency code and the price in micros together.
            String price = skuDetail.getPriceCurrencyCode();
            long currency = skuDetail.getPriceAmountMicros();
            String formatted = AppUtils.formatPrice(context, price, currency);

            switch (skuDetail.getSku()) {
                case "com.fel.all.gamepackage":
                    hintItems.add(new PurchaseItem(skuDetail, formatted, flowerPrices.minimums[0], flowerPrices.minimums[1]));
                    break;
                case "com.fel.all.gamepackage1":
                    hintItems.add(new PurchaseItem(skuDetail, formatted, flowerPrices.midpoints[0], flowerPrices.midpoints[1]));
                    break;
                case "com.fel.all.gamepackage2":
                    hintItems.add(new PurchaseItem(skuDetail, formatted, flowerPrices.maximums[0], flowerPrices.maximums[1]));
                    break;
                case "com.fel.all.gamepackage3":
                    hintItems.add(new PurchaseItem(skuDetail, formatted, flowerPrices.limits[0], flowerPrices.limits[1]));
                    break;
                case "com.fel.all.gamepackage4":
                    hintItems.add(new PurchaseItem(skuDetail, formatted, flowerPrices.caps[0], flowerPrices.caps[1]));
                    break;
            }
        }
    }

    /**
     * Shows the second screen. With showAll true it lists every item and sets selectedIndex to 3;
     * with false it lists the first three, sets 2, and wires a link that expands the list.
     */
    public final void showOffer(boolean showAll) {
        if (!((Activity) context).isFinishing()) {
            Dialog popUp = new Dialog(context);
            popUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popUp.setContentView(R.layout.buy_hint_new_layout_2);
            popUp.setCanceledOnTouchOutside(false);
            popUp.setCancelable(true);

            /* OFFERS LIST */
            HintsAdapter hintsAdapter = new HintsAdapter();

            /* CLOSE BTN */
            ImageView close = popUp.findViewById(R.id.hint_close_button);
            close.setOnClickListener(new ExitClickListener(this, popUp));


            /* BUY BTN */
            TextView hintsBuy = popUp.findViewById(R.id.hints_buy);
            TouchFeedbackListener buyBtnListener = new TouchFeedbackListener(hintsBuy, true);
            // The buy listener receives the adapter as well as the dialog.
            buyBtnListener.setOnTapListener(new ConfirmClickListener(this, popUp, hintsAdapter));


            /* HINTS LIST */
            RecyclerView recyclerView = popUp.findViewById(R.id.hintsRecycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context));


            TextView showOtherOffer = popUp.findViewById(R.id.hints_other_offer);

            // Full list: the expand link is hidden because every item is already shown.
            if (showAll) {
                selectedIndex = 3;
                hintsAdapter.showAllItems();
                showOtherOffer.setVisibility(View.GONE);
            } else {
                selectedIndex = 2;
                // Short list: tapping the link sets selectedIndex to 3 and switches this same
                // adapter to show every item.
                showOtherOffer.setOnClickListener(new HintsOfferClickListener(this, showOtherOffer, hintsAdapter));
            }

            // The adapter is attached after showAllItems, so the first layout already uses the
            // chosen item count.
            recyclerView.setAdapter(hintsAdapter);

            if (popUp.getWindow() != null) {
                popUp.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                popUp.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            // Back press runs closeHints through HintsCancelListener, while the close button uses
            // ExitClickListener instead.
            popUp.setOnCancelListener(new HintsCancelListener(this));
            new DialogShower().show(true, popUp);
        }
    }

    /**
     * Resets selectedIndex to the first screen and calls primaryCallback.onPrimary if a callback
     * is registered; the boolean it returns is ignored.
     */
    public final void closeHints() {
        selectedIndex = 1;
        if (callbackHolder != null
                && callbackHolder.primaryCallback != null) {
            callbackHolder.primaryCallback.onPrimary();
        }
    }

    /**
     * Renders hintItems. Its only state is showAll and selectedPosition, and both are read on
     * every bind.
     */
    class HintsAdapter extends RecyclerView.Adapter<HintViewHolder> {
        public boolean showAll = false;
        public int selectedPosition = 0;

        @Override
        public HintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hint_new_item, parent, false);
            return new HintViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HintViewHolder h, int position) {
            // Only the selected row gets the highlighted background and the filled check. Other
            // rows are reset explicitly, because recycled views keep their earlier state.
            if (position == this.selectedPosition) {
                h.background.setBackground(ContextCompat.getDrawable(context, R.drawable.backgrount_hints_selected));
                h.checkIcon.setImageResource(R.drawable.round_check_2);
            } else {
                h.background.setBackground(null);
                h.checkIcon.setImageResource(R.drawable.round_check_1);
            }

            // The fields cross over: easyText shows the quantity, titleText the cost and priceText
            // the name.
            h.easyText.setText(String.valueOf(hintItems.get(position).getQuantity()));
            h.titleText.setText(String.valueOf(hintItems.get(position).getCost()));
            h.priceText.setText(hintItems.get(position).getName());
            // Hides the divider under the last visible row: with the short list that row is
            // position 2, and with five items shown it is position 4.
            if (position == getItemCount() - 1) {
                h.divider.setVisibility(View.INVISIBLE);
            } else {
                h.divider.setVisibility(View.VISIBLE);
            }

            // Each bind creates a new listener that captures this row's position.
            h.background.setOnClickListener(new HintItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null or empty list, the full size when showAll is set, and 3
            // otherwise.
            if (hintItems == null || hintItems.size() == 0) {
                return 0;
            }
            if (showAll) return hintItems.size();

            return 3;
        }

        public void showAllItems() {
            showAll = true;
            notifyDataSetChanged();
        }


    }

    /**
     * Looks up the row's views once, so onBindViewHolder can set them without searching again.
     */
    class HintViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout background;
        public TextView titleText;
        public TextView easyText;
        public TextView priceText;
        public ImageView checkIcon;
        public View divider;

        public HintViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.hint_backgr);
            titleText = itemView.findViewById(R.id.smartTxt);
            easyText = itemView.findViewById(R.id.easyTxt);
            priceText = itemView.findViewById(R.id.hints_priceTxt);
            checkIcon = itemView.findViewById(R.id.hints_check);
            divider = itemView.findViewById(R.id.hint_line);
        }
    }

    /**
     * closeHints calls onPrimary; onSkuSelected is not called anywhere in this class.
     */
    public interface HintsCallback {
        boolean onSkuSelected(SkuDetails skuDetails);

        boolean onPrimary();
    }
}
