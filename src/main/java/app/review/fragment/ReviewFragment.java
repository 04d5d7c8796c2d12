/*
 * Hosts the review pager. onViewCreated plays a 500 ms IN transition, records the orientation,
 * reads the action argument, resets pageIds to a single id and builds a TopicPagerAdapter on the
 * activity's fragment manager. From then on PageChangeListener keeps currentPage up to date.
 * refreshPages rebuilds the tabs from pageIds at currentPage; it runs on resume, only while the
 * host MainActivity's toolbar mode is the review menu, and whenever the orientation changes.
 */
package app.review.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.widgets.CustomToolbar;

import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Transition;
import app.core.animation.transition.TransitionMode;
import app.review.adapter.TopicPagerAdapter;
import app.levels.tabs.LevelTabs;

import java.util.ArrayList;

public class ReviewFragment extends Fragment {
    /**
     * A CustomToolbar looked up by the parentViewPager id; it receives the pager adapter and the
     * page listener.
     */
    public CustomToolbar viewPager;
    public TopicPagerAdapter pagerAdapter;
    public Context activity;
    /**
     * currentPage starts at 0 and is updated by PageChangeListener; action stays 0 without
     * arguments; orientation holds the last orientation seen.
     */
    public int currentPage = 0, action, orientation;
    /**
     * Rebuilt in place by resetPageIds rather than replaced, so the same list object is passed to
     * the pager adapter and the tabs.
     */
    public ArrayList<Integer> pageIds = new ArrayList<>();

    /**
     * Static setter used by PageChangeListener; returns the stored value.
     */
    public static int setCurrentPage(ReviewFragment fragment, int currentPage) {
        fragment.currentPage = currentPage;
        return currentPage;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.review_fragment_base, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only when the host is MainActivity showing the review menu, so resuming under
        // any other toolbar mode leaves the tabs untouched.
        if (getContext() != null && (getContext() instanceof MainActivity) && ((MainActivity) getContext()).toolbarMode == R.id.dash_menu_review) {
            Log.d("iorehrieover", "LastIdFragment = dash_menu_review");
            refreshPages();
        }
    }

    public final void refreshPages() {
        // Skipped while detached, since LevelTabs is built from the activity.
        if (getActivity() == null) return;
        resetPageIds();
        // New tabs are built on every refresh, starting at the remembered page.
        LevelTabs tabs = new LevelTabs(getActivity(), viewPager, pageIds, currentPage);
        tabs.showTitleContainer();

        Log.d("vjreonrev", pageIds.size() + " " + currentPage);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int newOrientation = newConfig.orientation;
        // Comparing with the stored orientation skips the refresh for configuration changes that
        // keep the same orientation.
        if (newOrientation != orientation) {
            orientation = newOrientation;
            refreshPages();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        Animations.TransitionBuilder builder = new Animations.TransitionBuilder(view);
        Transition transition = new DefaultTransition();
        transition.setDuration(500L);
        transition.setMode(TransitionMode.IN);
        builder.addTransition(transition);
        builder.build().start();

        // Seeds the value that onConfigurationChanged compares against.
        orientation = getResources().getConfiguration().orientation;

        viewPager = view.findViewById(R.id.parentViewPager);

        if (getArguments() != null) {
            // Bundle.getInt yields 0 when the key is absent.
            action = getArguments().getInt("action");
        }

        resetPageIds();
        setupViewPager();
    }

    /**
     * Clearing first makes repeated calls leave exactly one id instead of growing the list.
     */
    public final void resetPageIds() {
        pageIds.clear();
        pageIds.add(1);
    }

    public final void setupViewPager() {
        if (getActivity() == null) return;
        // Uses the activity's fragment manager, not this fragment's child manager.
        pagerAdapter = new TopicPagerAdapter(activity, pageIds, action, getActivity().getSupportFragmentManager());
        if (viewPager != null) {
            // On API 21 and above the off-screen limit equals the page count, which keeps every
            // page alive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            }
            Log.d("fnkenl", "setAdapter " + currentPage);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new PageChangeListener(this));
        }
    }
}
