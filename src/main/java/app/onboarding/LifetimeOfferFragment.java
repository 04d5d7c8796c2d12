/*
 * Shows a one-time lifetime offer that sets a discounted product against its struck-through
 * regular price, and lets the user buy it or skip it. Callers must set both products through
 * setRegularSku and setDiscountedSku before the view is created; if either is missing,
 * onViewCreated binds nothing. Buy taps go to LifetimePurchaseClickListener, which reads
 * discountedSku back through getDiscountedSku. Skip taps, the Back key and a successful purchase
 * all end in closeOffer, which posts a Counter event and removes the fragment one second later.
 * When its view is destroyed, the fragment asks a MainActivity host to show its bottom navigation
 * again.
 */
package app.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.events.Counter;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;

public class LifetimeOfferFragment extends androidx.fragment.app.Fragment  {
    /**
     * Product this screen sells: its price is shown plainly, it is what both buy taps purchase,
     * and its id is stored as the shown offer.
     */
    public  SkuDetails discountedSku;
    /**
     * Used only as the struck-through reference price and as the base for the discount percentage.
     */
    public SkuDetails regularSku;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        view = inflater.inflate(R.layout.onboarding_deep_link_handler_layout_lifetime, container, false);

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

        // onResume can run when there is no view, so focus and key handling are set up only when a
        // view exists.
        if(getView() == null) {
            return;
        }

        // The root must be focusable and hold focus to receive key events; without this the Back
        // listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new LifetimeBackKeyListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews reads prices from both products without null checks, so binding waits until
        // both are set.
        if(regularSku != null && discountedSku != null)
        {
            bindViews(view);
        }
    }

    public final void bindViews(View view) {
        TextView closeBtn = (TextView) view.findViewById(R.id.one_time_offer_skip_title);
        TextView infoText = (TextView) view.findViewById(R.id.one_time_offer_text_view);

        // 6000 is formatted with the default locale's NumberFormat, so grouping separators follow
        // the device settings.
        String oneTimeOfferText = getString(R.string.one_time_offer_text_5, NumberFormat.getInstance().format(6000));
        infoText.setText(oneTimeOfferText);
        new TouchFeedbackListener(closeBtn, true).setOnTapListener(new LifetimeSkipClickListener(this));

        TextView priceText = (TextView) view.findViewById(R.id.one_time_offer_price_text_top_2);
        // setTextSize(float) treats its argument as scaled pixels, so the pixel dimension is
        // converted with AppUtils.pxToDp first.
        priceText.setTextSize(AppUtils.pxToDp(getResources().getDimensionPixelSize(R.dimen.medium_text_size)));

        priceText.setText(discountedSku.getPrice());

        TextView discountedPriceText = (TextView) view.findViewById(R.id.one_time_offer_price_text_top_4);
        // The strikethrough spans the whole regular price, from index 0 to its length; the
        // exclusive flags keep text inserted at either edge from inheriting it.
        SpannableString string = new SpannableString(regularSku.getPrice());
        string.setSpan(new StrikethroughSpan(), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        discountedPriceText.setText(string);

        TextView discountPercent = (TextView) view.findViewById(R.id.one_time_offer_price_text_percent);

        int percent = AppUtils.getDiscountPercent(regularSku, discountedSku);
        // A zero result leaves the percent label as laid out instead of showing -0%; a result of
        // 25 is shown as -25%.
        if(percent != 0) {
            discountPercent.setText("-" + percent + "%");
        }

        // Stores the shown offer each time views are bound: the server time, the discounted
        // product id and the percentage.
        PreferenceStore.setDeepLinkOffer(getContext(), AppUtils.getServerTime(), discountedSku.getSku(), percent);

        // One listener serves both the OK button and the price container, so a tap on either
        // starts the same purchase.
        LifetimePurchaseClickListener purchaseClickListener = new LifetimePurchaseClickListener(this);

        new TouchFeedbackListener(view.findViewById(R.id.one_time_offer_button_ok), true).setOnTapListener(purchaseClickListener);
        new TouchFeedbackListener(view.findViewById(R.id.one_time_offer_price_container), true).setOnTapListener(purchaseClickListener);
    }

    /**
     * Static entry used by the key, skip and purchase-result listeners, so every close path goes
     * through postEventAndDismiss.
     */
    public static void closeOffer(LifetimeOfferFragment fragment) {
        fragment.postEventAndDismiss();
    }

    public static SkuDetails getDiscountedSku(LifetimeOfferFragment fragment) {
        return fragment.discountedSku;
    }

    public final void postEventAndDismiss() {
        // Without an attached activity no event is posted and no removal is scheduled.
        if(getActivity() == null) {
            return;
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new app.events.Counter(9));
        // Removal waits 1000 ms. The Handler uses the looper of the calling thread, which is the
        // main thread for these UI callbacks.
        new Handler().postDelayed(new LifetimeDismissRunnable(this), 1000);
    }

    public static void dismissNow(LifetimeOfferFragment fragment) {
        fragment.removeFragment();
    }

    public final void removeFragment() {
        // The activity is checked again because the fragment may have detached during the
        // one-second delay.
        if(getActivity() == null) {
            return;
        }

        androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.remove(this);
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, which can happen during the delay. In that case the removal can be lost if
        // the state is restored.
        ft.commitAllowingStateLoss();
    }

    public void setRegularSku(SkuDetails regularSku) {
        this.regularSku = regularSku;
    }

    public void setDiscountedSku(SkuDetails sku) {
        this.discountedSku = sku;
    }
}
