/*
 * Shows a one-time trial offer for a single PurchaseRecord, with OK and price taps that start its
 * purchase and a skip label that closes it. Callers must call setProduct before the view is
 * created; otherwise onViewCreated binds nothing and stores no offer. Skip taps and the Back key
 * go through closeOffer, which posts a Counter event and removes the fragment one second later.
 */
package app.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.events.Counter;
import app.store.model.PurchaseRecord;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import com.norvotix.R;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;

public class TrialOfferFragment extends androidx.fragment.app.Fragment  {
    /**
     * The record's SkuDetails supply the displayed price and are what TrialPurchaseClickListener
     * buys.
     */
    public PurchaseRecord product;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        view = inflater.inflate(R.layout.onboarding_deep_link_handler_trial_layout, container, false);

        return view;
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
        getView().setOnKeyListener(new TrialBackKeyListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews reads product details without a null check, so binding and the stored offer
        // both depend on setProduct having been called.
        if(product != null)
        {
            bindViews(view);
            // The shown offer is stored with the server time, the product id and a fixed 0 where
            // the lifetime screen passes its discount percentage.
            PreferenceStore.setDeepLinkOffer(getContext(), AppUtils.getServerTime(), product.getSku(), 0);
        }
    }

    public void setProduct(PurchaseRecord product) {
        this.product = product;
    }

    public final void bindViews(View view) {
        TextView closeBtn = (TextView) view.findViewById(R.id.one_time_offer_skip_title);
        TextView infoText = (TextView) view.findViewById(R.id.one_time_offer_text_view);

        // 6000 is formatted with the default locale's NumberFormat, so grouping separators follow
        // the device settings.
        String oneTimeOfferText = getString(R.string.one_time_offer_text_5, NumberFormat.getInstance().format(6000));
        infoText.setText(oneTimeOfferText);
        new TouchFeedbackListener(closeBtn, true).setOnTapListener(new ViewClickListener(this));

        TextView priceText = view.findViewById(R.id.one_time_offer_price_at_bottom);
        // The product's formatted price is inserted into the trial offer string shown at the
        // bottom.
        priceText.setText(getString(R.string.deep_link_trial_offer_text_2, product.getDetails().getPrice()));

        // One listener serves both the OK button and the price container, so a tap on either
        // starts the same purchase.
        TrialPurchaseClickListener trialPurchaseClickListener = new TrialPurchaseClickListener(this);

        new TouchFeedbackListener(view.findViewById(R.id.one_time_offer_button_ok), true).setOnTapListener(trialPurchaseClickListener);
        new TouchFeedbackListener(view.findViewById(R.id.one_time_offer_price_container), true).setOnTapListener(trialPurchaseClickListener);
    }

    /**
     * Static entry used by the key and skip listeners, so both close paths go through
     * postEventAndDismiss.
     */
    public static void closeOffer(TrialOfferFragment fragment) {
        fragment.postEventAndDismiss();
    }

    public static PurchaseRecord getProduct(TrialOfferFragment fragment) {
        return fragment.product;
    }

    public final void postEventAndDismiss() {
        // Without an attached activity no event is posted and no removal is scheduled.
        if(getActivity() == null) {
            return;
        }

        EventBus.getDefault().post(new Counter(9));
        // Removal waits 1000 ms. The Handler uses the looper of the calling thread, which is the
        // main thread for these UI callbacks.
        new Handler().postDelayed(new TrialDismissRunnable(this), 1000);
    }

    public static void dismissNow(TrialOfferFragment fragment) {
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
        // its state, which can happen during the delay.
        ft.commitAllowingStateLoss();
    }
}
