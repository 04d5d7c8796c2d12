/*
 * Lists the entries from AppUtils.getUnownedLanguages through a CourseAdapter in a vertical
 * RecyclerView, adds a button that shows the fragment tagged courses_all_list_fragment, and
 * records a screen view when created. onViewCreated must run before onConfigurationChanged,
 * because it sets screenSize, which the configuration handler compares against. When the
 * orientation value changes, the handler reattaches the same adapter and scrolls back to the first
 * visible item so the user keeps their place.
 */
package app.course.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.levels.CourseAdapter;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;

public class AllCoursesFragment extends androidx.fragment.app.Fragment {

    public RecyclerView recyclerView;
    public CourseAdapter adapter;
    /**
     * Last value from AppUtils.getOrientation; it stays null until onViewCreated runs.
     */
    public Integer screenSize;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Integer orientation = AppUtils.getOrientation(getActivity());
        // Only a change in the orientation value triggers the relayout; any other configuration
        // change leaves the list untouched.
        if (!screenSize.equals(orientation)) {
            screenSize = orientation;

            if (recyclerView != null && adapter != null) {
                int pos = 0;

                LinearLayoutManager currentLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (currentLayoutManager != null) {
                    pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                }

                // Re-attach the adapter so items are laid out again for the new configuration
                recyclerView.setAdapter(adapter);

                // Position 0 needs no scroll, and -1, which findFirstVisibleItemPosition returns
                // when no item is visible, is not a valid target.
                if (pos > 0) {
                    recyclerView.scrollToPosition(pos);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_courses_list_layout, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        screenSize = AppUtils.getOrientation(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.all_courses_list_recycle_view);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CourseAdapter(getActivity(), AppUtils.getUnownedLanguages(getActivity()));
        recyclerView.setAdapter(adapter);

        RelativeLayout leftCourses = (RelativeLayout) view.findViewById(R.id.leftCourseButton);
        leftCourses.setOnClickListener(new CoursesAllClickListener(this));


        AnalyticsScreenTracker tracker = new AnalyticsScreenTracker();
        tracker.trackScreen(getActivity(), "Add Course - Courses");
    }
}
