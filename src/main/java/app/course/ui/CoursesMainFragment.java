/*
 * Shows the user's courses in a RecyclerView, with an add-courses button and a right-hand toggle
 * that puts the adapter into remove mode. onViewCreated builds the views and records the
 * repository's last course id and the current orientation. refreshCourseList reloads the adapter
 * and works out again which buttons show; refresh, a NamedCount event received between onStart and
 * onStop, and CoursesTabClickListener all lead to it. When the view is destroyed, the stored id is
 * compared with the repository again. A different id, or forceRefresh set by rememberCourseCount,
 * runs a reset of data, bus posts and saved counts, and then the bottom navigation is restored.
 */
package app.course.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.norvotix.pojo.MainActivityEventBus;

import app.levels.CoursesAdapter;
import app.events.Option;
import app.model3.Preferences;
import app.model.pair.NamedCount;
import app.learn.tutorial.keys.TutorialKeys;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;
import app.progress.SubscriptionManager;
import app.progress.CourseRepository;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class CoursesMainFragment extends Fragment {

    /**
     * Set in onViewCreated; the static getters at the end of the class also expose it and the
     * adapter to other classes.
     */
    public RecyclerView coursesRecycler;
    public CoursesAdapter adapter;

    public LinearLayout addCoursesButton;
    public TextView addCourseButtonText;
    public ImageView rightButtonImage;

    /**
     * Orientation value from AppUtils.getOrientation, first set in onViewCreated;
     * onConfigurationChanged calls equals on it, so it must be set before any configuration change
     * reaches this fragment.
     */
    public Integer cachedState;
    /**
     * Holds the repository's last course id rather than a row count; it is taken in onViewCreated
     * or rememberCourseCount and compared in onDestroyView.
     */
    public int lastCourseCount;
    /**
     * Set only by rememberCourseCount; it makes onDestroyView take its reset path even when the
     * last course id has not changed.
     */
    public boolean forceRefresh = false;
    /**
     * Exercise settings read in onViewCreated; onDestroyView shows reminders only when this is
     * non-null and its getJavascript value is not 1.
     */
    public Preferences progressInfo;

    /**
     * Hides the host's bottom navigation; the cast requires the host activity to be MainActivity.
     * onDestroyView shows it again.
     */
    public final void openMainScreen() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
    }

    /**
     * True only when AppUtils returns an empty list of unowned languages; in that case the
     * add-courses button is hidden or collapsed.
     */
    public final boolean onlyFrenchLoaded() {
        ArrayList<Option> tmp = AppUtils.getUnownedLanguages(getActivity());
        return (tmp.size() == 0);
    }

    /**
     * Builds a fresh CourseRepository on each call; for example a count of 1 gives false, which
     * hides the remove toggle.
     */
    public final boolean moreThanOneCourseLoaded() {
        CourseRepository repo = new CourseRepository(getActivity());
        int count = repo.countCourses();
        return count > 1;
    }

    /**
     * Reloads and redraws the whole list and jumps to the top, then recomputes the remove icon and
     * the add button from the current data.
     */
    public void refreshCourseList() {

        if (adapter != null) {
            adapter.loadData();
            adapter.notifyDataSetChanged();

            coursesRecycler.scrollToPosition(0);
        }

        // With two or more courses the icon follows edit mode (remove_2 while editing, remove
        // otherwise); with fewer it becomes INVISIBLE, so it still keeps its space.
        if (moreThanOneCourseLoaded()) {
            rightButtonImage.setVisibility(View.VISIBLE);

            if (adapter.isEditMode()) {
                rightButtonImage.setImageResource(R.drawable.remove_2);
            } else {
                rightButtonImage.setImageResource(R.drawable.remove);
            }
        } else {
            rightButtonImage.setVisibility(View.INVISIBLE);
        }

        // The add button is collapsed by a zero height when no unowned languages remain or the app
        // runs as a separate app; otherwise the height goes back to wrap-content and the button
        // becomes visible, which undoes the GONE set in onViewCreated.
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) addCoursesButton.getLayoutParams();

        if (onlyFrenchLoaded() || AppUtils.isSeparateApp(getActivity())) {
            textParams.height = 0;
            addCoursesButton.setLayoutParams(textParams);
        } else {
            textParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            addCoursesButton.setVisibility(View.VISIBLE);
        }
    }

    /** Called by the main activity when a screen above this one closes. */
    public void refresh() {
        refreshCourseList();
    }

    /**
     * Animated scroll, unlike the instant jump in refreshCourseList; it does nothing before the
     * recycler exists.
     */
    public void scrollToTop() {
        if (coursesRecycler != null) {
            coursesRecycler.smoothScrollToPosition(0);
        }
    }

    /**
     * Adds AllCoursesFragment on top of the content container rather than replacing it, under the
     * tag that CoursesTabClickListener looks up, so this fragment stays in the manager.
     */
    public void showAllCoursesList() {
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);

            transaction.add(R.id.CoursesContentContainer, new AllCoursesFragment(), "courses_all_list_fragment");

            transaction.commit();
        }
    }

    /**
     * Entering remove mode first brings item 1 to the top. If it is already there and fully shown,
     * edit mode starts at once; otherwise a scroll listener is added and a snapping smooth scroll
     * to position 1 starts, and edit mode is not enabled here. Leaving remove mode just restores
     * the icon and disables editing.
     */
    public void toggleRemoveMode() {
        if (adapter != null) {
            if (!adapter.isEditMode()) {
                if(getActivity() != null) {
                    rightButtonImage.setImageResource(R.drawable.remove_2);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) coursesRecycler.getLayoutManager();

                    RecyclerView.SmoothScroller smoothScroller = new SnappingLayoutManager(CoursesMainFragment.this, getActivity());
                    smoothScroller.setTargetPosition(1);

                    if (layoutManager != null) {
                        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                        // Despite its name, last holds the first visible position, so the test
                        // needs item 1 to be both the first visible item and fully visible.
                        int last = layoutManager.findFirstVisibleItemPosition();

                        if ((first == 1) && (last == 1)) {
                            adapter.enableEditMode();
                        } else {
                            coursesRecycler.addOnScrollListener(new CoursesScrollListener(CoursesMainFragment.this));
                            layoutManager.startSmoothScroll(smoothScroller);
                        }
                    }
                }
            } else {
                rightButtonImage.setImageResource(R.drawable.remove);
                adapter.disableEditMode();
            }
        }
    }

    /**
     * Called from LevelsMainFragment.onDestroyView when a language id changed; it resets the
     * baseline and forces the reset path on the next onDestroyView.
     */
    public void rememberCourseCount() {
        CourseRepository repo = new CourseRepository(getActivity());
        lastCourseCount = repo.getLastCourseId();
        forceRefresh = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(addCourseButtonText != null) {
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) addCourseButtonText.getLayoutParams();
            // Applies the margin dimension again from the new configuration, because the existing
            // layout params keep the value from inflation.
            textParams.topMargin = textParams.bottomMargin = (int) getResources().getDimension(R.dimen.course_button_margin);
            addCourseButtonText.setLayoutParams(textParams);
        }

        Integer tmpCurrentState = AppUtils.getOrientation(getActivity());

        // A change in orientation sets the same adapter again so every item is rebound for the new
        // layout, then restores the first visible position; for example 4 scrolls back to 4, while
        // 0 needs no scroll.
        if (!cachedState.equals(tmpCurrentState)) {
            cachedState = tmpCurrentState;

            if ((coursesRecycler != null) && (adapter != null)) {

                LinearLayoutManager layoutManager = (LinearLayoutManager) coursesRecycler.getLayoutManager();

                int last = 0;
                if (layoutManager != null) {
                    last = ((LinearLayoutManager)coursesRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                }
                coursesRecycler.setAdapter(adapter);
                if (last > 0) {
                    coursesRecycler.scrollToPosition(last);
                }
            }
        }

        // Runs after every configuration change, so the bottom navigation stays hidden while this
        // screen is shown.
        openMainScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_courses_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // The reset path forces a subscription instance, may show reminders, resets data, posts
        // two bus events and saves content counts, in that order.
        CourseRepository courseRepository = new CourseRepository(getActivity());
        int courseCount = courseRepository.getLastCourseId();

        if (forceRefresh || (lastCourseCount != courseCount)) {
            SubscriptionManager.getInstanceForced(getContext());
            if (progressInfo != null && progressInfo.getJavascript() != 1) {
                AppUtils.showReminders(getContext(), courseCount);
            }

            AppUtils.resetData(getContext());
            EventBus.getDefault().post(new MainActivityEventBus(9));
            EventBus.getDefault().post(new DashboardEventBus(1));

            AppUtils.saveContentCounts(getContext());
        }

        // Runs whether or not the reset path ran: when the host is MainActivity, leaving this
        // screen syncs the selection and shows the bottom navigation that openMainScreen hid.
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).syncBottomNavSelection();
            ((MainActivity) getContext()).showBottomNavigation();
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Delivered on the main thread, and only while registered between onStart and onStop; only a
     * count of 2 causes a refresh, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NamedCount event) {
        if (event != null) {
            if (event.getCount() == 2) {
                refreshCourseList();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PreferenceStore.setTutorialValue(getContext(), TutorialKeys.COURSES, -1);

        CourseRepository courseRepository = new CourseRepository(getActivity());
        // Baseline for the id comparison in onDestroyView.
        lastCourseCount = courseRepository.getLastCourseId();

        cachedState = AppUtils.getOrientation(getActivity());

        coursesRecycler = view.findViewById(R.id.main_courses_recycle_view);
        coursesRecycler.setLayoutManager(new LinearLayoutManager((getActivity())));
        adapter = new CoursesAdapter(getActivity(), PreferenceStore.getExerciseSettings(getActivity()));
        adapter.setSelectionListener(new CoursesMainCallback(CoursesMainFragment.this));

        coursesRecycler.setAdapter(adapter);
        progressInfo = PreferenceStore.getExerciseSettings(getActivity());

        addCoursesButton = view.findViewById(R.id.add_courses_button);
        addCourseButtonText = view.findViewById(R.id.add_course_button_text);
        TouchFeedbackListener addCourseClickListener = new TouchFeedbackListener(addCoursesButton, true);
        addCourseClickListener.setOnTapListener(new CoursesLongClickListener(CoursesMainFragment.this));

        RelativeLayout leftButton = view.findViewById(R.id.leftCourseButton);
        leftButton.setOnClickListener(new MainCoursesClickListener(CoursesMainFragment.this));

        RelativeLayout rightButton = view.findViewById(R.id.rightCourseButton);
        rightButtonImage = view.findViewById(R.id.rightCourseImageButton);

        // Sets the initial visibility like refreshCourseList does, but here the add button is
        // removed with GONE, while refreshCourseList collapses it by its height.
        if (!moreThanOneCourseLoaded()) {
            rightButtonImage.setVisibility(View.INVISIBLE);
        }

        if (onlyFrenchLoaded() || AppUtils.isSeparateApp(getActivity())) {
            addCoursesButton.setVisibility(View.GONE);
        }

        rightButton.setOnClickListener(new CoursesToggleClickListener(this));

        AnalyticsScreenTracker tracker = new AnalyticsScreenTracker();
        tracker.trackScreen(getActivity(), "Courses");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check prevents a second registration if onStart runs while already registered;
        // onStop unregisters every time.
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
    public void onResume() {
        super.onResume();

        // Runs CoursesLoadTask 303 ms after each resume, on a Handler tied to the main looper that
        // onResume runs on.
        new Handler().postDelayed(new CoursesLoadTask(CoursesMainFragment.this), 303);
    }

    /**
     * Static accessors that give other classes the recycler, the adapter and openMainScreen.
     */
    public static RecyclerView getCoursesRecycler(CoursesMainFragment fragment) {
        return fragment.coursesRecycler;
    }

    public static CoursesAdapter getAdapter(CoursesMainFragment fragment) {
        return fragment.adapter;
    }

    public static void openMainScreenFrom(CoursesMainFragment fragment) {
        fragment.openMainScreen();
    }
}
