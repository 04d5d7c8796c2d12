/*
 * Hosts the premium promotion pager, advances it automatically, and closes the screen from its
 * buttons or the back key. onViewCreated restores the page index, builds a PremiumPagerAdapter on
 * the activity's fragment manager, and attaches PagerChangeListener and the tap listeners. It then
 * starts auto-scroll 5000 ms out. Each AutoScrollRunnable moves one page and reposts itself 3000
 * ms later through postAutoScroll. PagerChangeListener keeps currentIndex current and flags drags
 * in isDestroyed, while onDestroyView sets that flag and cancels the pending step.
 */
package app.premium;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;
import com.norvotix.pojo.MainActivityEventBus;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class PremiumPagerFragment extends Fragment {

    /**
     * Stays 2 when there are no arguments, but becomes 1 when arguments exist without the key. A
     * value of 1 makes the dismiss methods post EventBus messages; other values finish the
     * activity.
     */
    public int openFromAd = 2;

    public ViewPager pager;
    /**
     * Kept current by PagerChangeListener and saved across recreation under the "currentIndex"
     * key.
     */
    public int currentIndex = 0;


    /**
     * Set true by onDestroyView and by a pager drag. AutoScrollRunnable skips its page change
     * while it is true and then clears it.
     */
    public boolean isDestroyed = false;

    /**
     * Created lazily by postAutoScroll. onDestroyView removes the pending task and nulls both
     * fields, so a later postAutoScroll would create a new Handler.
     */
    public  Handler handler;
    public Runnable autoScrollTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_menu_item_premium_ad_layout, container, false);
    }

    /**
     * Cancels the scheduled step. autoScrollTask holds the runnable posted last, which is the only
     * one pending while each step posts the next only when it runs.
     */
    @Override
    public void onDestroyView() {
        isDestroyed = true;
        if(handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
            handler = null;
            autoScrollTask = null;
        }
        super.onDestroyView();
    }

    /**
     * Giving the root view focus, also in touch mode, lets its OnKeyListener receive key events so
     * BackKeyListener can catch back. Each resume installs a new listener in place of the old one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", currentIndex);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (getActivity() != null) {

            if (savedInstanceState != null) {
                currentIndex = savedInstanceState.getInt("currentIndex");
            }

            if (getArguments() != null) {
                openFromAd = getArguments().getInt("openFromAd", 1);
            }

            Log.d("reijnoienve", openFromAd + " ");

            // The adapter uses the activity's support FragmentManager rather than this fragment's
            // child manager, so page fragments are added to the activity's manager.
            PremiumPagerAdapter mPaggerAdapater = new PremiumPagerAdapter(getActivity().getSupportFragmentManager(), openFromAd);

            pager = view.findViewById(R.id.premiumViewpager);
            pager.setAdapter(mPaggerAdapater);

            // Index 0 is the pager's starting page, so only a later restored page needs setting.
            // This runs before the change listener is attached, so it does not reach
            // onPageSelected.
            if (currentIndex > 0)
                pager.setCurrentItem(currentIndex);

            pager.addOnPageChangeListener(new PagerChangeListener(this));

            LinearLayout close = view.findViewById(R.id.closeBtn);
            LinearLayout skip = view.findViewById(R.id.skipBtn);
            LinearLayout getPremium = view.findViewById(R.id.getPremiumBtn);

            if (close != null && skip != null && getPremium != null) {
                ImageView closeImage = view.findViewById(R.id.closeImage);
                Drawable closeDrawable = closeImage.getDrawable();
                AppUtils.tintDrawable(closeDrawable, getResources().getColor(R.color.text_type_1_color));

                new TouchFeedbackListener(close, true).setOnTapListener(new PagerCloseClickListener(this));
                new TouchFeedbackListener(skip, true).setOnTapListener(new PagerSkipClickListener(this));
                new TouchFeedbackListener(getPremium, true).setOnTapListener(new PagerGetPremiumClickListener(this));
            }

            // The first step fires after 5000 ms; AutoScrollRunnable reposts later steps every
            // 3000 ms.
            postAutoScroll(5000);
        }
    }

    /**
     * Each call replaces autoScrollTask with a new runnable, so onDestroyView can cancel only the
     * one posted most recently.
     */
    public final void postAutoScroll(long delay) {
        if(handler == null)
            handler = new Handler();

        autoScrollTask = new AutoScrollRunnable(this);

        handler.postDelayed(autoScrollTask, delay);
    }

    /**
     * When openFromAd is 1, this posts MoreMenuEventBus(1, 1) and keeps the activity. Otherwise it
     * resets the ad show count, finishes the activity, and posts MainActivityEventBus(3) through
     * PagerEventPoster 150 ms later. A null activity does nothing in that branch.
     */
    public void dismissWithDelay(Activity activity) {
        if (openFromAd == 1) {
            EventBus.getDefault().post(new MoreMenuEventBus(1, 1));
        } else {
            if (activity != null) {
                PreferenceStore.resetShowAdCount(activity);
                activity.finish();
                new Handler().postDelayed(new PagerEventPoster(this), 150);
            }
        }
    }

    /**
     * When openFromAd is 1, this posts MainActivityEventBus(7) and then MoreMenuEventBus(0, -1).
     * Otherwise it resets the ad count and finishes the activity, with no delayed event.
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

    /* Getters & Setters */

    public static int setCurrentIndex(PremiumPagerFragment fragment, int newInt) {
        // These static accessors are how PagerChangeListener and AutoScrollRunnable reach the
        // fragment's fields; each setter returns the value it stored.
        return fragment.currentIndex = newInt;
    }

    public static ViewPager getPager(PremiumPagerFragment fragment) {
        return fragment.pager;
    }

    public static boolean isDestroyed(PremiumPagerFragment fragment) {
        return fragment.isDestroyed;
    }

    public static boolean setDestroyed(PremiumPagerFragment fragment, boolean value) {
        return fragment.isDestroyed = value;
    }

    public static void postAutoScroll(PremiumPagerFragment fragment, long delay) {
        fragment.postAutoScroll(delay);
    }
}
