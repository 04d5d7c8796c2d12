/*
 * Builds a statistics screen that shows a promo card, a sign-in or profile area and a frozen list
 * of progress rows, then keeps them in step with app events. onViewCreated reads the views and the
 * locked flag, then runs showPremiumAd, updateAuthState, rebuildItems and refreshContent in that
 * order. The locked flag, read by buildProgressData and refreshContent, and profileShown,
 * stickyHandled and orientation are shared state that the event handler and configuration changes
 * rewrite before calling the same methods again. Auth screens are child fragments of the host
 * activity, found and removed by fixed tags.
 */
package app.stats.performance;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;
import com.norvotix.widgets.circleProgress.CircleProgressView;

import app.auth.AuthActivity;
import app.events.Counter;
import performance.adapter.PerformanceAdapter;
import app.performance.model.ProgressList;
import app.performance.model.Stats;
import app.performance.model.UserProgress;
import app.performance.ui.ProfileFragment;
import app.performance.ui.RegisterFragment;
import app.performance.ui.SignInFragment;
import app.progress.EarningsManager;
import app.progress.HintsRepository;
import app.util.AppUtils;
import app.util.RemoteConfigReader;
import app.util.TouchFeedbackListener;
import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Transition;
import app.core.animation.transition.TransitionMode;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class PerformanceFragment extends Fragment {

    /**
     * Kept so later methods can look up views by id after onViewCreated; every method that reads
     * it assumes onViewCreated has run with an attached activity.
     */
    public View rootView;
    public LayoutInflater inflater;
    /**
     * profileShown stops showProfileForm from adding a second ProfileFragment and is reset
     * wherever the sign-in layout takes over; this class only ever sets refreshPending to false.
     */
    public boolean profileShown = false, refreshPending = false;

    public Context context;
    /**
     * Rows handed to PerformanceAdapter; rebuildItems clears and refills this same list rather
     * than replacing it unless it is null.
     */
    public ArrayList<UserProgress> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public RelativeLayout lockedContainer;
    public LinearLayout mainContainer;
    // When false, demo values and the locked overlay are shown.
    public boolean locked;
    public NestedScrollView scrollView;
    /**
     * Set by event 10 or the static setter; layoutSignInForm reads it to choose a 1 ms instead of
     * a 101 ms delay for its height runnable.
     */
    public boolean stickyHandled = false;
    /**
     * Starts at -1, which matches no orientation constant, so the first configuration change
     * always triggers a rebuild.
     */
    public int orientation = -1;

    // Accessors used by the listener and runnable classes of this package
    public static NestedScrollView getScrollView(PerformanceFragment fragment) { return fragment.scrollView; }
    public static RecyclerView getRecyclerView(PerformanceFragment fragment) { return fragment.recyclerView; }
    public static RelativeLayout getLockedContainer(PerformanceFragment fragment) { return fragment.lockedContainer; }
    public static boolean isLocked(PerformanceFragment fragment) { return fragment.locked; }
    public static boolean isStickyHandled(PerformanceFragment fragment) { return fragment.stickyHandled; }
    public static void setStickyHandled(PerformanceFragment fragment, boolean handled) { fragment.stickyHandled = handled; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.performance_principal_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Plays a 400 ms entry transition on the whole view before any content is set up.
        Animations.TransitionBuilder builder = new Animations.TransitionBuilder(view);
        Transition transition = new DefaultTransition();
        transition.setDuration(400L);
        transition.setMode(TransitionMode.IN);
        builder.addTransition(transition);
        builder.build().start();

        // All setup is skipped when the fragment has no activity, so the fields stay null and
        // refreshContent's null check on recyclerView makes it a no-op.
        if (getActivity() != null) {
            context = getActivity();

            rootView = view;
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Read before any content is built, because buildProgressData and refreshContent
            // branch on it.
            locked = AppUtils.isHostActivityReady(context);

            lockedContainer = view.findViewById(R.id.lockedContainer);
            // The overlay starts hidden; refreshContent decides later whether it gets content.
            lockedContainer.setVisibility(View.GONE);
            scrollView = view.findViewById(R.id.performance_scroll);
            mainContainer = view.findViewById(R.id.performanceMainContainer);

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
            // A negative bottom margin of action_bar_dash_size plus one pixel lets the scroll view
            // extend past the bottom edge of its parent.
            params.setMargins(0, 0, 0, -(getResources().getDimensionPixelOffset(R.dimen.action_bar_dash_size) + 1));

            scrollView.setLayoutParams(params);

            // Must be assigned before updateAuthState, since both showProfileForm and
            // layoutSignInForm rewrite the recycler's layout params.
            recyclerView = view.findViewById(R.id.performance_recycle_view);

            // showPremiumAd returns early unless mainContainer and inflater are already set, which
            // the lines above ensure.
            showPremiumAd();
            updateAuthState();

            Log.d("mvoreovrre", "1. ProgressFragment: " + (savedInstanceState != null));

            rebuildItems();
            refreshContent();
        }
    }

    /**
     * Returns padding_small when the portrait_only flag is true; otherwise action_bar_dash_size,
     * less padding_small in landscape. With an action bar size of 56 px and padding_small of 8 px,
     * landscape gives 48 and portrait gives 56.
     */
    public final int getBottomPadding() {
        final int normal_padding = getResources().getDimensionPixelSize(R.dimen.padding_small);

        return getResources().getBoolean(R.bool.portrait_only) ? getResources().getDimensionPixelSize(R.dimen.padding_small) : getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size) - (AppUtils.getOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE ? normal_padding : 0);
    }

    public final Stats buildScreenMetrics() {
        // Takes two values from the earnings array and three from the hints array, so those arrays
        // must hold at least two and three entries.
        int[] bees = new EarningsManager().getCurrentCourseBees(context);
        int[] hints = new HintsRepository().getHints(context);

        return new Stats(bees[0], bees[1], hints[0], hints[1], hints[2]);
    }

    /**
     * Builds the rings shown by the progress row: an optional alphabet ring when the current
     * language is available, then words, then phrases. The first ring gets -1 as its previous icon
     * and the last gets -1 as its next icon. When locked is true every fraction and count is zero;
     * otherwise fixed values such as 0.21 with 68 and 1589 for words are used.
     */
    public final ProgressList buildProgressData() {
        ArrayList<CircleProgressView.ProgressItem> list = new ArrayList<>();

        float w_progress = locked ? 0f : 0.21f;
        int c_w = locked ? 0 : 68;
        int w_c = locked ? 0 : 1589;

        if (AppUtils.isLanguageAvailable(context, AppUtils.getLanguageId(context))) {
            list.add(new CircleProgressView.ProgressItem(1, context.getResources().getColor(R.color.progress_words_sel), context.getResources().getColor(R.color.progress_words_uns), locked ? 0f : 0.3f, 0, 0, context.getResources().getString(R.string.stats_type_performance_alphabet), -1, R.drawable.next_2));
            list.add(new CircleProgressView.ProgressItem(2, context.getResources().getColor(R.color.progress_words_sel), context.getResources().getColor(R.color.progress_words_uns), w_progress, c_w, w_c, context.getResources().getString(R.string.stats_type_performance_words), R.drawable.prev_2, R.drawable.next_2));
        } else {
            list.add(new CircleProgressView.ProgressItem(2, context.getResources().getColor(R.color.progress_words_sel), context.getResources().getColor(R.color.progress_words_uns), w_progress, c_w, w_c, context.getResources().getString(R.string.stats_type_performance_words), -1, R.drawable.next_2));
        }

        list.add(new CircleProgressView.ProgressItem(3, context.getResources().getColor(R.color.progress_words_sel), context.getResources().getColor(R.color.progress_words_uns), locked ? 0f : 0.17f, 0, 0, context.getResources().getString(R.string.stats_type_performance_phrases), R.drawable.prev_2, -1));

        return new ProgressList(list);
    }

    /**
     * Rebuilds the list from scratch on each call: a new layout manager, a new adapter over items
     * and a new scroll listener, so it can be called again after items or locked change.
     */
    public final void refreshContent() {
        if (recyclerView != null) {
            // When locked is true the overlay is only hidden if visible; when false its children
            // are replaced by a freshly inflated stats_locked_layout, so repeated calls never
            // stack copies.
            if (locked && lockedContainer.getVisibility() == View.VISIBLE) {
                lockedContainer.setVisibility(View.GONE);
            } else if (!locked) {
                lockedContainer.removeAllViewsInLayout();

                View v = inflater.inflate(R.layout.stats_locked_layout, null);
                lockedContainer.addView(v);
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // Freezing stops the RecyclerView from laying out and scrolling on its own, leaving
            // the surrounding NestedScrollView to do the scrolling.
            recyclerView.setLayoutFrozen(true);

            PerformanceAdapter adapter = new PerformanceAdapter(context, getChildFragmentManager(), items);

            recyclerView.setAdapter(adapter);

            int bottom_padding = getBottomPadding();

            NestedScrollView scrollView = rootView.findViewById(R.id.performance_scroll);

            // The listener receives the current bottom padding, so it is rebuilt here whenever the
            // padding may have changed with orientation.
            scrollView.setOnScrollChangeListener(new ScrollVisibilityListener(this, bottom_padding));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, hence the check; because the
        // subscription is sticky, the last posted Counter is delivered again on each registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the state-loss-tolerant removal path because by onDestroy the activity state may
        // already be saved, where a plain commit would throw.
        removeAuthFragments();
    }

    /**
     * Only indices 1, 5 and 6 add a row, so the list always ends with three entries in order:
     * metrics, progress rings, and a row with no data, each tagged with its index as its type.
     */
    public final void rebuildItems() {
        if (items == null) {
            items = new ArrayList<>();
        }

        items.clear();

        for (int i = 0; i < 8; i++) {
            switch (i) {
                case 1:
                    items.add(new UserProgress(i, buildScreenMetrics()));
                    break;
                case 5:
                    items.add(new UserProgress(i, buildProgressData()));
                    break;
                case 6:
                    items.add(new UserProgress(i));
                    break;
            }
        }
    }

    /**
     * The host activity must be an AuthActivity, or the cast fails. Signed-in users get the stale
     * auth fragments cleared and the profile shown; others get the sign-in layout.
     */
    public final void updateAuthState() {
        if (getActivity() != null) {
            if (((AuthActivity) getActivity()).isSignedIn()) {
                clearAuthFragments();

                showProfileForm();
            } else {
                layoutSignInForm();
            }
        }
    }

    /**
     * Gives the sign container wrap-content height and the configured weight, and sets the
     * recycler's bottom margin to the bottom padding.
     */
    public final void showProfileForm() {
        if (getActivity() != null) {
            refreshPending = false;

            int bottom_padding = getBottomPadding();

            LinearLayout.LayoutParams params;
            RelativeLayout mainContainer = rootView.findViewById(R.id.performance_sign_main_container);

            params = (LinearLayout.LayoutParams) mainContainer.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.weight = getResources().getInteger(R.integer.layout_width_percentage);
            mainContainer.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

            params.bottomMargin = bottom_padding;

            recyclerView.setLayoutParams(params);

            FrameLayout fragmentContainer = rootView.findViewById(R.id.performance_register_fragment_container);

            // Any views left in the register container are dropped before the profile fragment may
            // be added there.
            if (fragmentContainer != null) {
                if (fragmentContainer.getChildCount() > 0) {
                    fragmentContainer.removeAllViews();
                }
            }

            // Guards against adding ProfileFragment again on repeated calls; the sign-in layout
            // and events 2 and 8 reset the flag so it can be added again later.
            if (!profileShown) {
                profileShown = true;

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.performance_register_fragment_container, new ProfileFragment(), "performance_profile_fragment_tag");
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Replaces mainContainer's content with the promo card each time, so repeated calls after
     * rotation do not duplicate it.
     */
    public final void showPremiumAd() {
        if (mainContainer != null && getActivity() != null) {
            mainContainer.removeAllViews();

            View adContainer = inflater.inflate(R.layout.item_stats_premium_ad_layout, null);

            if (adContainer != null) {
                mainContainer.addView(adContainer);

                RemoteConfigReader calculator = new RemoteConfigReader();
                String reward = calculator.getReferrerReward(context);

                TextView tv = adContainer.findViewById(R.id.stats_promo_text);
                // The same reward string fills both placeholders of the share message.
                tv.setText(getResources().getString(R.string.dialog_share_earn_message, reward, reward));

                LinearLayout shareAdBtn = adContainer.findViewById(R.id.shareAdBtn);
                TouchFeedbackListener feedbackListener = new TouchFeedbackListener(shareAdBtn, true);
                // Taps on the share button, with touch feedback enabled, go to InfoClickListener,
                // which gets this fragment.
                feedbackListener.setOnTapListener(new InfoClickListener(this));
            }
        }
    }

    /**
     * Lays out the signed-out state and resets profileShown so a later sign-in adds the profile
     * fragment again.
     */
    public final void layoutSignInForm() {
        profileShown = false;

        int bottom_padding = getBottomPadding();
        int normal_padding = getResources().getDimensionPixelSize(R.dimen.padding_normal);

        LinearLayout.LayoutParams params;
        boolean needListener = false;
        RelativeLayout mainContainer = rootView.findViewById(R.id.performance_sign_main_container);

        params = (LinearLayout.LayoutParams) mainContainer.getLayoutParams();

        // Extra vertical padding is zero on portrait_only builds and twice padding_normal
        // otherwise.
        int landscapePadding = getResources().getBoolean(R.bool.portrait_only) ? 0 : normal_padding * 2;
        // True only on a portrait_only build that is currently in landscape; that case uses
        // wrap-content height and asks the layout listener to act.
        boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only) && AppUtils.getOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE;

        if (portraitOnly) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            needListener = true;
        } else {
            // Otherwise the height is a fixed value from AppUtils.enableNightMode minus twice the
            // bottom padding and the extra padding; with 56 and 16 px paddings that subtracts 112
            // + 32 = 144 px.
            params.height = AppUtils.enableNightMode(getActivity()) - (bottom_padding * 2 + landscapePadding);
        }

        params.weight = getResources().getInteger(R.integer.layout_width_percentage);

        mainContainer.setLayoutParams(params);
        // A global layout listener is added to the container on every call to this method.
        mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this, mainContainer, needListener));

        params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

        params.bottomMargin = bottom_padding;
        recyclerView.setLayoutParams(params);

        showRegisterForm();

        // The height runnable runs after the register form is set up, sooner once the sticky event
        // has been handled.
        scrollView.postDelayed(new LayoutHeightRunnable(this, portraitOnly, mainContainer), stickyHandled ? 1L : 101L);
    }

    /**
     * Removes all four auth fragments, profile included, each in its own transaction, allowing
     * state loss so it can run during teardown.
     */
    public final void removeAuthFragments() {
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("performance_password_forgot_fragment_tag");
            FragmentTransaction fragmentTransaction;

            if (fragment != null) {
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }

            fragment = getActivity().getSupportFragmentManager().findFragmentByTag("performance_register_fragment_tag");

            if (fragment != null) {
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }

            fragment = getActivity().getSupportFragmentManager().findFragmentByTag("performance_sign_in_fragment_tag");

            if (fragment != null) {
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }

            fragment = getActivity().getSupportFragmentManager().findFragmentByTag("performance_profile_fragment_tag");

            if (fragment != null) {
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Removes only the forgot-password, register and sign-in fragments with plain commits, leaving
     * a profile fragment in place; updateAuthState calls this before showing the profile.
     */
    public final void clearAuthFragments() {
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("performance_password_forgot_fragment_tag");
            FragmentTransaction fragmentTransaction;

            if (fragment != null) {
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }

            fragment = getActivity().getSupportFragmentManager().findFragmentByTag("performance_register_fragment_tag");

            if (fragment != null) {
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }

            fragment = getActivity().getSupportFragmentManager().findFragmentByTag("performance_sign_in_fragment_tag");

            if (fragment != null) {
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }
        }
    }

    public final void showRegisterForm() {
        if (getActivity() != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replace, not add, so whatever fragment already sits in the register container is
            // swapped out rather than stacked.
            fragmentTransaction.replace(R.id.performance_register_fragment_container, new RegisterFragment(), "performance_register_fragment_tag");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilds the promo card, auth area and list only when the orientation actually changed;
        // items are not rebuilt here.
        if (orientation != newConfig.orientation) {
            showPremiumAd();
            updateAuthState();
            refreshContent();

            orientation = newConfig.orientation;
        }
    }

    /**
     * Adds the sign-in fragment with slide animations when none is present; if one exists, it only
     * resets its fields and the email and immediately arguments are not used.
     */
    public void showSignIn(final String email, final boolean immediately) {
        if (getActivity() != null) {
            SignInFragment signInFragment = (SignInFragment) getActivity().getSupportFragmentManager().findFragmentByTag("performance_sign_in_fragment_tag");

            if (signInFragment == null) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                fragmentTransaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
                fragmentTransaction.add(R.id.performance_sign_fragment_container, SignInFragment.newInstanceWithFlag(email, immediately), "performance_sign_in_fragment_tag");
                fragmentTransaction.commit();
            } else {
                signInFragment.resetFields();
            }
        }
    }

    /**
     * Runs on the main thread and receives the latest sticky Counter on registration; the event's
     * size selects the action and unknown sizes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(Counter event) {
        if (event != null) {
            switch (event.getSize()) {
                // Size 2 sets locked to true and resets the auth flags, then refreshes auth, rows
                // and list in that order.
                case 2:
                    refreshPending = false;
                    profileShown = false;
                    locked = true;
                    updateAuthState();
                    rebuildItems();
                    refreshContent();
                    break;
                case 6:
                    // Size 6 notifies the adapter that row 0 changed, then refills items with
                    // fresh metrics without rebuilding the adapter.
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyItemChanged(0);
                    }
                    rebuildItems();
                    break;
                // Size 4 refreshes auth before clearing the locked flag, then rebuilds rows and
                // the list so the rings and overlay use locked = false.
                case 4:
                    refreshPending = false;
                    updateAuthState();
                    locked = false;
                    rebuildItems();
                    refreshContent();
                    break;
                // Sizes 7 and 5 both open sign-in with the event caption as the email, differing
                // only in the immediately flag.
                case 7:
                    showSignIn(event.getCaption(), false);
                    break;
                case 5:
                    showSignIn(event.getCaption(), true);
                    break;
                // Size 8 returns to the signed-out layout after removing the sign-in, register and
                // forgot-password fragments.
                case 8:
                    refreshPending = false;
                    profileShown = false;
                    clearAuthFragments();
                    layoutSignInForm();
                    break;
                // Size 10 marks the sticky event as handled and removes the current sticky Counter
                // so it is not delivered again on the next onStart.
                case 10:
                    stickyHandled = true;

                    Counter stickyEvent = EventBus.getDefault().getStickyEvent(Counter.class);

                    if (stickyEvent != null) {
                        EventBus.getDefault().removeStickyEvent(stickyEvent);
                    }
                    break;
            }
        }
    }
}
