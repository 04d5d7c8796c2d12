/*
 * Shows a time-limited subscription offer whose content depends on billing data. show lays out the
 * dialog and asks BillingManager for two subscription SKUs. Once both products arrive,
 * HotOfferProductsCallback shows the dialog and calls bindPrices. bindPrices fills in the price
 * and discount text, starts a HotOfferTimer that dismisses the dialog when it ends, and wires the
 * cancel, close and purchase handlers. Those listener classes reach the private dialog, context,
 * timer and callback holder through the static accessors here. The one shared callback reports
 * cancel, close and purchase alike.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.auth.AuthActivity;
import app.store.model.PurchaseRecord;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.HotOfferTimer;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class HotOfferDialog {

    private Dialog dialog;
    private Context context;
    /**
     * Null until bindPrices runs; dismiss and the listeners check for that.
     */
    private HotOfferTimer timer;

    /**
     * Created on the first setCallback and null otherwise, so every reader null-checks it.
     */
    private HotOfferHolder holder;

    /**
     * *************************************************************************************************************
     * Constructor
     * *************************************************************************************************************
     */

    public HotOfferDialog(Context context) {
        dialog = new Dialog(context);
        this.context = context;
    }

    /**
     * These static accessors let the package's listener classes read private state of the owner
     * they were given.
     */
    static Dialog getDialog(HotOfferDialog owner) {
        return owner.dialog;
    }

    static Context getContext(HotOfferDialog owner) {
        return owner.context;
    }

    static HotOfferHolder getCallbacks(HotOfferDialog owner) {
        return owner.holder;
    }

    static HotOfferTimer getTimer(HotOfferDialog owner) {
        return owner.timer;
    }

    /**
     * Replaces the Dialog so show can configure a fresh one, and returns it for chaining.
     */
    static Dialog setDialog(HotOfferDialog owner, Dialog dialog) {
        owner.dialog = dialog;
        return dialog;
    }


    /**
     * *************************************************************************************************************
     * Interfaces
     * *************************************************************************************************************
     */

    public interface HotOfferCallback {
        boolean handle();
    }

    static class HotOfferHolder {
        HotOfferCallback callback;

        static HotOfferCallback getCallback(HotOfferHolder holder) {
            return holder.callback;
        }
    }

    public DialogAction getDismissAction() {
        return new HotOfferDismissAction(this);
    }

    private HotOfferHolder getOrCreateCallbacks() {
        if (holder != null) return holder;
        holder = new HotOfferHolder();
        return holder;
    }

    /**
     * *************************************************************************************************************
     * Dialog methods
     * *************************************************************************************************************
     */

    public void show(boolean from_menu) {
        // A finishing activity gets neither a dialog nor a billing request. The context must be an
        // Activity for the cast.
        if (((Activity) this.context).isFinishing()) {
            return;
        }

        // requestWindowFeature has to come before setContentView, which is why a Dialog can only
        // be set up once.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hot_offer_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        LinearLayout descriptionContainer = dialog.findViewById(R.id.descriptionContainer);
        AppUtils.updateStoreView(context, descriptionContainer, false, false, 0, false, false);

        // Only an AuthActivity host records that the offer was presented.
        if (context instanceof AuthActivity) {
            ((AuthActivity) context).logPresentOffer("Premium Hot Offer");
        }

        // The dialog is not shown here. HotOfferProductsCallback shows it once the subscription
        // records come back, with from_menu choosing how.
        BillingManager billingManager = BillingManager.getInstance(context);

        billingManager.addSubscriptionsListener(new HotOfferProductsCallback(this, from_menu));

        // The SKU order matters: yearly is listed first and monthly second.
        List<String> skuList = new ArrayList<>();
        skuList.add("com.fel.all.subscription.12month.30off");
        skuList.add("com.fel.all.subscription.1month");

        billingManager.setSkus(skuList);
    }

    /**
     * Fills the offer text from the yearly and monthly records, starts the countdown and attaches
     * the listeners. It must run after setContentView, because every view is looked up in the
     * dialog's layout.
     */
    @SuppressLint("SetTextI18n")
    protected void bindPrices(PurchaseRecord monthlyRecord, PurchaseRecord yearlyRecord) {

        TextViewCustom supportText = dialog.findViewById(R.id.supportTxt);
        TextView discountTxt = dialog.findViewById(R.id.bestseller_discount);
        TextView priceTotal = dialog.findViewById(R.id.price_total_txt);
        TextView price = dialog.findViewById(R.id.price_txt);
        TextViewCustom availableTxt = dialog.findViewById(R.id.available_txt);

        TextView buttonTxt = dialog.findViewById(R.id.subscribe_button_txt);
        TextView perMonth = dialog.findViewById(R.id.per_month_txt);

        LinearLayout closeBtn = dialog.findViewById(R.id.close_btn);
        LinearLayout purchaseBtn = dialog.findViewById(R.id.purchase_btn);

        String currency = yearlyRecord.getDetails().getPriceCurrencyCode();
        // The effective price is treated as micros: further down it is divided by 1,000,000 and
        // then by 12 to get a per-month amount.
        String cost = String.valueOf(AppUtils.getEffectivePrice(context, yearlyRecord.getDetails()));
        int quantity = yearlyRecord.getCount();

        // The support text spreads the yearly cost over 12 units.
        supportText.setText(context.getResources().getString(R.string.store_courses_unlock_support_levels, AppUtils.formatPricePerUnit(context, currency, Long.valueOf(cost), 12)));
        perMonth.setText(String.valueOf("/" + context.getResources().getString(R.string.month_text_singular)));
        float monthlyPrice = AppUtils.getEffectivePrice(context, yearlyRecord.getDetails()) / 1000000f / 12;
        float nonDiscountPrice = monthlyRecord.getDetails().getPriceAmountMicros() / 1000000f;
        // Rounds the discount to the nearest 5 percent. For example, 83,880,000 yearly micros
        // gives 6.99 a month against a 9.99 monthly price. 6.99 / 9.99 * 100 / 5 is about 13.99,
        // which rounds to 14; times 5 that is 70, so the text shows 100 - 70 = 30 percent.
        float calcDiscount = ((monthlyPrice / nonDiscountPrice) * 100) / 5f;
        int discountPercentage = (100 - (Math.round(calcDiscount) * 5));
        discountTxt.setText(context.getResources().getString(R.string.store_courses_bestseller_discount, discountPercentage + "%"));
        buttonTxt.setText(context.getResources().getString(R.string.store_courses_subscribe_title));

        // Unlike the support text, which uses 12, the price line passes the yearly record's own
        // count.
        price.setText(AppUtils.formatPricePerUnit(context, currency, Long.valueOf(cost), quantity));
        priceTotal.setText(AppUtils.getProductTitle(context, yearlyRecord.getDetails()));

        // The start comes from the stored hot offer value, and the countdown ends 86,400,000 ms
        // (24 hours) after it.
        long startTime = PreferenceStore.getHotOffer(context);
        // The offer ends one day after it started
        long endTime = startTime + 86400000l;

        // The timer receives availableTxt and both bounds. When it finishes, HotOfferTimerListener
        // dismisses the dialog.
        timer = new HotOfferTimer(context, availableTxt, startTime, endTime);
        timer.setListener(new HotOfferTimerListener(this));
        timer.startTimer();

        // The cancel listener is attached only after the timer exists, so a cancel can stop this
        // timer.
        dialog.setOnCancelListener(new HotOfferCancelListener(this));

        (new TouchFeedbackListener(closeBtn, true)).setOnTapListener(new HotOfferCloseClickListener(this));
        (new TouchFeedbackListener(purchaseBtn, true)).setOnTapListener(new HotOfferPurchaseClickListener(this, yearlyRecord));
    }

    /**
     * Stops the countdown before closing so it cannot finish against a closed dialog. This also
     * works when prices were never bound, because timer is then null.
     */
    public void dismiss() {
        if (timer != null) timer.cancelTimer();

        dialog.dismiss();
    }

    /**
     * Starts billing for the given product and then registers PurchaseEventListener. A null
     * product does nothing. The context argument, not the field, selects the BillingManager
     * instance.
     */
    public void startPurchase(Context context, PurchaseRecord product) {
        // We should jump to purchase
        final BillingManager billingClient = BillingManager.getInstance(context);

        if (product != null) {
            billingClient.purchase(product.getDetails());
            billingClient.addPurchaseListener(new PurchaseEventListener(this));
        }
    }

    /**
     * Replaces any earlier callback; the holder is created on first use.
     */
    public void setCallback(HotOfferCallback callback) {
        getOrCreateCallbacks().callback = callback;
    }
}
