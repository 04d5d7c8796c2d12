/*
 * Shows a one-time subscription offer built from two purchase records, an offer price and a
 * discounted product. The host must call setOffer and setProduct before the view is created,
 * because onViewCreated binds the price views only when both are set. setProduct also fixes the
 * month count that every per-month figure uses. While the fragment is resumed, its root view holds
 * focus and a BackKeyListener turns the back key into handleSkip, which posts an event and
 * schedules a DelayedRefreshRunnable. Destroying the view restores the host's bottom navigation.
 */
package app.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;

import app.events.Counter;
import app.store.model.PurchaseRecord;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

public class OneTimeOfferFragment extends Fragment {

    public PurchaseRecord productRecord;
    public PurchaseRecord offerRecord;
    public int months;

    public OneTimeOfferFragment() {
    }

    /**
     * These static entry points let the listener classes reach the fragment's skip path, its
     * product and its removal.
     */
    public static void handleSkip(OneTimeOfferFragment fragment) {
        fragment.notifyAndDelayClose();
    }

    public static PurchaseRecord getProduct(OneTimeOfferFragment fragment) {
        return fragment.productRecord;
    }

    public static void remove(OneTimeOfferFragment fragment) {
        fragment.removeFragment();
    }

    public final void removeFragment() {
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
        }
    }

    public final void notifyAndDelayClose() {
        if (getActivity() != null) {
            EventBus.getDefault().post(new Counter(9));
            // The no-argument Handler is bound to the calling thread's looper, so the runnable
            // runs there one second after the event is posted; nothing is posted at all when the
            // fragment is detached.
            new Handler().postDelayed(new DelayedRefreshRunnable(this), 1000);
        }
    }
   

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.onboarding_deep_link_handler_layout, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (getContext() != null && (getContext() instanceof MainActivity)) {
            MainActivity mainActivity = (MainActivity) getContext();
            mainActivity.showBottomNavigation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The view must be focusable and focused to receive key events, or the back key
            // listener set below never fires.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        if (offerRecord != null && productRecord != null) {
            bindViews(view);
        }
    }

    public void setOffer(PurchaseRecord purchaseRecord) {
        this.offerRecord = purchaseRecord;
    }

    public void setProduct(PurchaseRecord purchaseRecord) {
        productRecord = purchaseRecord;
        // Only this exact SKU, compared case-insensitively, gives 6 months, and every other SKU
        // gives 12; productRecord must be non-null because getSku is called on it.
        if (productRecord.getSku().equalsIgnoreCase("com.fel.all.subscription.6month.50off")) {
            months = 6;
        } else {
            months = 12;
        }
    }

    public final void bindViews(View view) {
        TextView textView = view.findViewById(R.id.one_time_offer_skip_title);
        TextView textView2 = view.findViewById(R.id.one_time_offer_text_view);
        // The number is formatted with the default locale's grouping, so 6000 reads as 6,000 in an
        // English locale.
        textView2.setText(getString(R.string.one_time_offer_text_5, NumberFormat.getInstance().format(6000)));

        TouchFeedbackListener TouchFeedbackListener = new TouchFeedbackListener(textView, true);
        TouchFeedbackListener.setOnTapListener(new RestoreClickListener2(this));

        TextView textView3 = view.findViewById(R.id.one_time_offer_price_text_top_1);
        SpannableString spannableString = null;

        try {
            // The crossed-out reference price is the offer's price formatted with months. If that
            // call throws, spannableString stays null and the view keeps its layout text.
            spannableString = new SpannableString(AppUtils.formatPriceWithCurrency(getActivity(), this.offerRecord.getDetails().getPriceCurrencyCode(), this.offerRecord.getDetails().getPriceAmountMicros(), this.months));
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), 33);
        } catch (Exception unused) {
        }

        if (spannableString != null) {
            textView3.setText(spannableString);
        }

        TextView textView4 = view.findViewById(R.id.one_time_offer_price_text_top_2);
        textView4.setText(AppUtils.getProductTitle(getContext(), this.productRecord.getDetails()));

        TextView textView5 = view.findViewById(R.id.one_time_offer_price_text_top_3);
        textView5.setText(this.productRecord.getSku().equalsIgnoreCase("com.fel.all.subscription.6month.50off") ? R.string.one_time_offer_text_11 : R.string.one_time_offer_text_10);

        TextView textView6 = view.findViewById(R.id.one_time_offer_price_text_percent);
        int percent = -1;

        try {
            // Example: an effective price of 30,000,000 micros over 6 months is 5.0 a month.
            // Against an offer price of 10,000,000 micros (10.0) the ratio is 0.5, and 50 / 5
            // rounds to 10, which times 5 is 50, so percent is 50.
            float discountPriceFormatted = AppUtils.getEffectivePrice(getContext(), this.productRecord.getDetails()) / 1000000.0f;
            float originalPriceFormatted = this.offerRecord.getDetails().getPriceAmountMicros() / 1000000.0f;
            // Discount of the per-month price, rounded to the nearest 5 percent
            percent = 100 - (Math.round(((discountPriceFormatted / months) / originalPriceFormatted) * 100.0f / 5.0f) * 5);

        } catch (Exception unused2) {
        }

        // The computed value is always 100 minus a multiple of 5, so -1 can only mean the try
        // block threw; in that case the badge keeps its layout text.
        if (percent != -1) {
            textView6.setText("-" + percent + "%");
        }
        // The offer is recorded with the server time and the SKU even when percent is -1.
        PreferenceStore.setDeepLinkOffer(getContext(), AppUtils.getServerTime(), productRecord.getSku(), percent);

        TextView textView7 = view.findViewById(R.id.one_time_offer_price_at_bottom);
        // Both branches pass the same two per-month figures, the effective price and the base
        // price amount, each formatted with months; only the string template depends on the SKU.
        String bottomPrices = productRecord.getSku().equalsIgnoreCase("com.fel.all.subscription.6month.50off") ?
                getActivity().getString(R.string.one_time_offer_6m_bottom_prices,
                        AppUtils.formatPricePerUnit(getActivity(), this.productRecord.getDetails().getPriceCurrencyCode(), AppUtils.getEffectivePrice(getContext(), this.productRecord.getDetails()), this.months),
                        AppUtils.formatPricePerUnit(getActivity(), this.productRecord.getDetails().getPriceCurrencyCode(), this.productRecord.getDetails().getPriceAmountMicros(), this.months)) :
                getActivity().getString(R.string.one_time_offer_bottom_prices,
                        AppUtils.formatPricePerUnit(getActivity(), this.productRecord.getDetails().getPriceCurrencyCode(), AppUtils.getEffectivePrice(getContext(), this.productRecord.getDetails()), this.months),
                        AppUtils.formatPricePerUnit(getActivity(), this.productRecord.getDetails().getPriceCurrencyCode(), this.productRecord.getDetails().getPriceAmountMicros(), this.months));
        textView7.setText(bottomPrices);

        // One listener instance serves both the OK button and the price container, so both taps
        // run the same handler.
        PurchaseClickListener purchaseListener = new PurchaseClickListener(this);
        new TouchFeedbackListener(view.findViewById(R.id.one_time_offer_button_ok), true).setOnTapListener(purchaseListener);
        new TouchFeedbackListener(view.findViewById(R.id.one_time_offer_price_container), true).setOnTapListener(purchaseListener);
    }
}
