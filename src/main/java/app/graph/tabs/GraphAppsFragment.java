/*
 * Shows a tab bar whose pages come from a FieldFragmentAdapter built for the app id passed in the
 * AppID argument. Once the view is created, the fragment reads that argument and attaches the
 * adapter to the CustomToolbar. It then configures the tabs with localized day, week and month
 * titles. Finally it registers a ToolbarHeightSyncListener, which sets the toolbar's height from
 * its first child after layout.
 */
package app.graph.tabs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.widgets.CustomToolbar;

import performance.adapter.FieldFragmentAdapter;

import app.levels.tabs.TabBarConfigurator;

public class GraphAppsFragment extends Fragment {

    public int appId;
    public Context activity;

    public GraphAppsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.graph_apps_tab_layout, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        // Without arguments, appId keeps its default of 0, and that 0 is still passed to the
        // adapter.
        if (getArguments() != null) {
            appId = getArguments().getInt("AppID");
        }

        CustomToolbar graphTabBar = view.findViewById(R.id.graphViewPager);

        // If either the host activity or the toolbar view is null, the tab bar gets no adapter, no
        // tabs and no height sync.
        if (activity != null && graphTabBar != null) {
            graphTabBar.setAdapter(new FieldFragmentAdapter(getChildFragmentManager(), appId));

            String dayTitle = activity.getResources().getString(R.string.stats_tab_day_title);
            String weekTitle = activity.getResources().getString(R.string.stats_tab_week_title);
            String monthTitle = activity.getResources().getString(R.string.stats_tab_month_title);

            new TabBarConfigurator(
                    (Activity) activity,
                    view,
                    graphTabBar,
                    2,
                    0,
                    3,
                    dayTitle,
                    weekTitle,
                    monthTitle);

            // Only a laid-out child has a usable measured height, so measuring is deferred to a
            // global layout listener instead of being done here.
            View anchorView = graphTabBar.getChildAt(0);

            if (anchorView != null) {
                anchorView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ToolbarHeightSyncListener(this, anchorView, graphTabBar));
            }
        }
    }
}
