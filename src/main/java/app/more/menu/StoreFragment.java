/*
 * Shows the store as a tabbed pager with courses, hints and fashion titles. onViewCreated picks
 * the starting tab from the arguments, clears the tutorial value, observes the toolbar container's
 * layout and sets up the pager. onResume rebinds the Back listener and posts a
 * MainActivityEventBus event each time. When opened with openFrom 2, an orientation change
 * replaces this fragment with a new one. The new one gets openFrom, session, start action and
 * current tab through its arguments.
 */
package app.more.menu;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.pojo.MainActivityEventBus;
import com.norvotix.widgets.CustomToolbar;

import app.animation2.DashboardCache;
import app.levels.tabs.TabBarConfigurator;
import app.store.adapter.MoreMenuPagerAdapter;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

public class StoreFragment extends BaseMoreMenuFragment {

    public View rootView;
    public CustomToolbar toolbar;

    /**
     * The tab to open on; it is passed to TabBarConfigurator and carried into the fragment rebuilt
     * on rotation.
     */
    public int currentPosition = 0;
    /**
     * Orientation seen last, so onConfigurationChanged rebuilds only on an actual change.
     */
    public int lastOrientation;

    public StoreFragment() {
    }

    public static CustomToolbar getToolbar(StoreFragment fragment) {
        return fragment.toolbar;
    }

    /**
     * Returns the value it was given.
     */
    public static int setCurrentPosition(StoreFragment fragment, int currentPosition) {
        fragment.currentPosition = currentPosition;
        return currentPosition;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_store_menu_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page id 1 matches the id StoreKeyListener passes on Back.
        showMenuPage(1);
        View root = getView();
        if (root != null) {
            // The root must be focusable and focused for its OnKeyListener to receive Back.
            root.setFocusableInTouchMode(true);
            root.requestFocus();
            root.setOnKeyListener(new StoreKeyListener(this));
        }

        EventBus.getDefault().post(new MainActivityEventBus(6));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        toolbar = rootView.findViewById(R.id.pager);

        Configuration configuration = getResources().getConfiguration();
        lastOrientation = configuration.orientation;
        PreferenceStore.setTutorialValue(getContext(), DashboardCache.storeTutorialKey, -1);

        // openFrom is an inherited field; with value 2 the event is posted here and again on every
        // resume.
        if (openFrom == 2) {
            EventBus.getDefault().post(new MainActivityEventBus(6));
        }

        Bundle arguments = getArguments();

        // Action 1 selects tab 1, any other action except -1 selects tab 0, and no action falls
        // back to the saved currentPosition, which defaults to 0. The action is removed, so
        // recreating the view from the same arguments uses currentPosition instead. After a
        // rotation, a startAction other than -1 wins over the carried tab.
        if (arguments != null) {
            int action = arguments.getInt("action", -1);

            if (action != -1) {
                currentPosition = action == 1 ? 1 : 0;
                getArguments().remove("action");
            } else {
                currentPosition = arguments.getInt("currentPosition", 0);
            }
        }

        // Runs before setupPager, and both need rootView set above.
        observeToolbarLayout();
        setupPager();

        new AnalyticsScreenTracker().trackScreen(getActivity(), "Store");
    }

    public final void observeToolbarLayout() {
        LinearLayout container = rootView.findViewById(R.id.more_toolbar_container);
        ViewTreeObserver vto = container.getViewTreeObserver();
        FullHeightLayoutListener listener = new FullHeightLayoutListener(this, container);
        vto.addOnGlobalLayoutListener(listener);
    }


    public final void setupPager() {
        // Without an activity there is no fragment manager for the pager adapter, so the pager is
        // left unset.
        if (getActivity() == null) return;

        MoreMenuPagerAdapter adapter = new MoreMenuPagerAdapter(getActivity().getSupportFragmentManager(), openFrom);
        toolbar.setSizable(false);
        toolbar.setAdapter(adapter);
        toolbar.addOnPageChangeListener(new PagerPageListener(this));

        // currentPosition is read here, so it must be settled from the arguments before this call.
        new TabBarConfigurator(getActivity(), rootView, toolbar, 1, currentPosition, 2, getResources().getString(R.string.more_menu_store_tab_courses), getResources().getString(R.string.more_menu_store_tab_hints), getResources().getString(R.string.more_menu_store_tab_fashion));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only screens opened with openFrom 2 are rebuilt; others just record nothing and keep
        // their view.
        if (newConfig.orientation != lastOrientation && openFrom == 2) {
            Log.d("sdadsad", "lastOr: " + lastOrientation + " currentOr: " + newConfig.orientation);
            lastOrientation = newConfig.orientation;

            if (getContext() != null) {
                // The host must be a MainActivity, or the cast throws; this fragment is removed
                // before the new one is added.
                AppUtils.removeFragment((MainActivity) getContext(), this);
                androidx.fragment.app.Fragment fragment = new StoreFragment();

                Bundle bundle = new Bundle();

                bundle.putInt("openFrom", openFrom);
                bundle.putLong("session", sessionId);
                bundle.putInt("action", startAction);
                bundle.putInt("currentPosition", currentPosition);

                fragment.setArguments(bundle);

                androidx.fragment.app.FragmentTransaction fragmentTransaction = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
                // The new fragment goes into CoursesContentContainer under the tag
                // "temp_fragment_1".
                fragmentTransaction.add(R.id.CoursesContentContainer, fragment, "temp_fragment_1");
                fragmentTransaction.commit();
            }
        }
    }


}
