/*
 * Shows one of five premium promotion pages, chosen by the page id in its arguments, and closes
 * the screen when its buttons are tapped. newInstance packs the page id and the open-from value
 * into arguments. onViewCreated reads them back, fills in the image and text for that page, and
 * wires close, skip and get-premium through TouchFeedbackListener to the tap listener classes.
 * Those listeners call dismissAndNotify or dismissWithDelay. These post EventBus messages when
 * openFromAd is 1 and finish the activity otherwise.
 */
package app.premium;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;
import com.norvotix.pojo.MainActivityEventBus;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class PremiumPageFragment extends Fragment {

    /**
     * Filled from the pagerID argument in onViewCreated; values 0 to 4 select a page.
     */
    public Integer pageId;
    /**
     * A value of 1 makes the dismiss methods post EventBus messages; any other value makes them
     * finish the activity. It defaults to 1 both here and in the argument read.
     */
    public int openFromAd = 1;

    /**
     * pageId is unboxed by putInt, so it must not be null; PremiumPagerAdapter passes the pager
     * position, 0 to 4.
     */
    public static PremiumPageFragment newInstance(int openFrom, Integer pageId) {
        PremiumPageFragment fragment = new PremiumPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pagerID", pageId);
        bundle.putInt("openFromAd", openFrom);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.premium_ad_itemm_pager_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            openFromAd = arg.getInt("openFromAd", 1);
            pageId = arg.getInt("pagerID", 0);
        }

        ImageView pageImage = view.findViewById(R.id.pageImage);
        TextView pageDescription = view.findViewById(R.id.descriptionTxt);

        // Positions 0 to 4 pick the matching image and text; any other value leaves the layout's
        // inflated defaults. Page 0 is the only one whose text takes a format argument.
        int page = pageId;
        if (pageImage != null && pageDescription != null) {
            switch (page) {
                case 1:
                    pageImage.setImageResource(R.drawable.more_promo_bee_2);
                    pageDescription.setText(getResources().getString(R.string.premium_item_text_2));
                    break;
                case 2:
                    pageImage.setImageResource(R.drawable.more_promo_bee_3);
                    pageDescription.setText(getResources().getString(R.string.premium_item_text_3));
                    break;
                case 3:
                    pageImage.setImageResource(R.drawable.more_promo_bee_4);
                    pageDescription.setText(getResources().getString(R.string.premium_item_text_4));
                    break;
                case 4:
                    pageImage.setImageResource(R.drawable.more_promo_bee_5);
                    pageDescription.setText(getResources().getString(R.string.premium_item_text_5));
                    break;
                case 0:
                    pageImage.setImageResource(R.drawable.more_promo_bee_1);
                    // The courses count read from PreferenceStore is turned into a string and used
                    // as the format argument of the page-0 text.
                    String courses = String.valueOf(PreferenceStore.getAvailableResource(getContext(), "courses"));
                    pageDescription.setText(getResources().getString(R.string.premium_item_text_1, courses));
                    break;
            }
        }

        LinearLayout close = view.findViewById(R.id.closeBtn);
        LinearLayout skip = view.findViewById(R.id.skipBtn);
        LinearLayout getPremium = view.findViewById(R.id.getPremiumBtn);

        // Tinting and tap handling are set up only when all three buttons exist in the layout;
        // otherwise the page shows but taps do nothing.
        if (close != null && skip != null && getPremium != null) {
            ImageView closeImage = view.findViewById(R.id.closeImage);
            Drawable closeDrawable = closeImage.getDrawable();
            AppUtils.tintDrawable(closeDrawable, getResources().getColor(R.color.text_type_1_color));


            new TouchFeedbackListener(close, true).setOnTapListener(new PageCloseClickListener(this));
            new TouchFeedbackListener(skip, true).setOnTapListener(new PageSkipClickListener(this));
            new TouchFeedbackListener(getPremium, true).setOnTapListener(new PageGetPremiumClickListener(this));
        }
    }

    /**
     * When openFromAd is 1, this posts MoreMenuEventBus(1, 1) and leaves the activity open.
     * Otherwise it resets the stored ad show count, finishes the activity, and 150 ms later posts
     * MainActivityEventBus(3) through PremiumPageEventPoster. That post runs on a Handler tied to
     * the calling thread's Looper. With a null activity, the second branch does nothing.
     */
    public void dismissWithDelay(Activity activity) {
        if (openFromAd == 1) {
            EventBus.getDefault().post(new MoreMenuEventBus(1, 1));
        } else {
            if (activity != null) {
                PreferenceStore.resetShowAdCount(activity);
                activity.finish();
                new Handler().postDelayed(new PremiumPageEventPoster(this), 150);
            }
        }
    }

    /**
     * Uses the same split as dismissWithDelay. When openFromAd is 1, it posts
     * MainActivityEventBus(7) followed by MoreMenuEventBus(0, -1). Otherwise it resets the ad
     * count and finishes the activity, with no delayed event.
     */
    public void dismissAndNotify(Activity activity) {
        if (openFromAd == 1) {
            EventBus.getDefault().post(new MainActivityEventBus(7));
            EventBus.getDefault().post(new MoreMenuEventBus(0, -1));
        } else {
            if (activity != null) {
                PreferenceStore.resetShowAdCount(activity);
                activity.finish();
            }
        }
    }
}
