/*
 * Robolectric tests drive the course screens from the dashboard's course button. They cover the
 * course list's order, switching the active course, and a known user adding an offered course,
 * fetching its free level's files and closing each screen with its arrow. Each step clicks, then
 * idles so fragment transactions and list layout run before views are read. Screens are found by
 * fragment tag, and the levels screen is registered under the same tag as the all-courses list.
 */
package app.course.ui;

import static app.course.CourseHost.idle;
import static app.course.CourseHost.open;
import static app.course.CourseHost.start;
import static app.course.CourseHost.tap;
import static app.course.CourseHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.StartProgram;
import com.norvotix.activities.MainActivity;

import app.course.CourseHost;
import app.progress.CourseRepository;
import app.progress.LevelStateStore;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoursesMainFragmentTest {

    /**
     * JUnit runs this after each test even when an assertion fails, so CourseHost.close is reached
     * on every path.
     */
    @After
    public void close() {
        CourseHost.close();
    }

    /**
     * Reads the course name from the row at that child index of the laid-out RecyclerView; child
     * order follows the screen order, so only rows currently laid out can be read.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.courses_item_text)).getText().toString();
    }

    /**
     * Course 16 is ensured but 24 is made active, so the active course, German, is listed first
     * and English second. Tapping the second row and then its expandable item switches to course
     * 16, which then moves to the top and marks the fragment for a forced refresh.
     */
    @Test
    public void theCourseButtonListsTheCoursesAndATapSwitchesTheActiveOne() throws Exception {
        MainActivity main = open();
        new CourseRepository(main).ensureCourse(16);
        new CourseRepository(main).setActiveCourse(24);
        main.findViewById(R.id.dashboard_course_button).performClick();
        // The pause after the click gives the fragment transaction and the list layout time to
        // run; without it the tag lookup or getChildAt could come back empty.
        idle(1000);
        CoursesMainFragment courses = (CoursesMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_main_fragment");
        RecyclerView list = courses.coursesRecycler;
        assertEquals("German", title(list, 0));
        assertEquals("English", title(list, 1));

        // The switch takes two taps: first on the row, then, after another idle, on its
        // course_expandable_item. The last course is checked only after the second tap.
        tap(list.getChildAt(1));
        idle(1000);
        tap(list.getChildAt(1).findViewById(R.id.course_expandable_item));
        idle(1000);
        assertEquals(16, new CourseRepository(main).getLastCourseId());
        // After the switch the newly active course sits at index 0, the same order rule that put
        // German first at the start.
        assertEquals("English", title(list, 0));
        assertTrue(courses.forceRefresh);
    }

    /**
     * No course is set up here, so the single English row can only come from the start that
     * startAs("known") runs.
     */
    @Test
    public void theKnownUserOfTheStartListsTheEnglishCourseThatItsFirstStartAdded() throws Exception {
        MainActivity main = (MainActivity) StartProgram.startAs("known");
        main.findViewById(R.id.dashboard_course_button).performClick();
        idle(1000);
        RecyclerView list = ((CoursesMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_main_fragment")).coursesRecycler;
        assertEquals(1, list.getChildCount());
        assertEquals("English", title(list, 0));
    }

    /**
     * Three screens share one fragment manager: the courses list, the all-courses list opened by
     * the add button, and the levels screen. The levels screen is registered under the
     * courses_all_list_fragment tag too, so a lookup by that tag is cast according to which screen
     * was opened last.
     */
    @Test
    public void aKnownUserAddsACourseFetchesItsFreeLevelAndEachCourseScreenClosesWithItsArrow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the English course that the user's first start added
        new CourseRepository(app).ensureCourse(16);
        MainActivity main = start();
        FragmentManager screens = main.getSupportFragmentManager();
        main.findViewById(R.id.dashboard_course_button).performClick();
        idle(1000);
        CoursesMainFragment courses = (CoursesMainFragment) screens.findFragmentByTag("courses_main_fragment");
        tap(courses.addCoursesButton);
        idle(1000);
        // This first pass only proves that the arrow removes the all-courses screen. The add
        // button is then tapped again for the real choice.
        screens.findFragmentByTag("courses_all_list_fragment").getView().findViewById(R.id.leftCourseButton).performClick();
        idle(500);
        assertNull(screens.findFragmentByTag("courses_all_list_fragment"));

        tap(courses.addCoursesButton);
        idle(1000);
        RecyclerView offered = ((AllCoursesFragment) screens.findFragmentByTag("courses_all_list_fragment")).recyclerView;
        assertEquals("German", ((TextView) offered.getChildAt(0).findViewById(R.id.courses_item_text)).getText().toString());
        // Tapping the card opens a confirmation dialog. Its right button makes course 24 the last
        // course and closes the all-courses screen.
        tap(offered.getChildAt(0).findViewById(R.id.card_view));
        idle(500);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
        idle(1000);
        assertEquals(24, new CourseRepository(main).getLastCourseId());
        assertNull(screens.findFragmentByTag("courses_all_list_fragment"));

        // the added course's words: the free level to fetch, the next one locked
        tap(courses.coursesRecycler.getChildAt(0).findViewById(R.id.active_course_words_id));
        idle(1000);
        // The cast is to LevelsMainFragment even though the tag is the all-courses one, because
        // the words button opened the levels screen under that tag.
        LevelsMainFragment levels = (LevelsMainFragment) screens.findFragmentByTag("courses_all_list_fragment");
        // Page 0 of levelsPager holds a list of groups, and each group row holds its own list of
        // level rows, so rows is the level list of the first group.
        RecyclerView groups = levels.levelsPager.getChildAt(0).findViewById(R.id.levels_from_course_list_recycle_view);
        RecyclerView rows = groups.getChildAt(0).findViewById(R.id.levels_in_course_recycle_view);
        assertEquals(2, rows.getChildCount());
        // icon compares resource ids rather than images: the first level shows the download
        // drawable and the second shows the locked one.
        assertEquals(R.drawable.download, icon(rows.getChildAt(0)));
        assertEquals(R.drawable.locked, icon(rows.getChildAt(1)));
        LevelStateStore states = new LevelStateStore(app);
        tap(rows.getChildAt(0));
        // The fetch is not done when the tap returns, so the test polls the stored level state
        // instead of idling for a fixed time.
        waitFor(() -> states.getGroupLevelState(24, 2, 1, 1, false) == 2);
        // the level's images too, though the English course has its free level's state
        assertTrue(new File(app.getFilesDir(), "ImagesDirectory/Words/1.png").exists());
        assertTrue(new File(app.getFilesDir(), "SoundsDirectory/Words/24/1.mp3").exists());
        // The fetch must leave two word databases, 24 and 80, not only the added course's.
        assertTrue(app.getDatabasePath("Words_24.db").exists() && app.getDatabasePath("Words_80.db").exists());

        // Closing the levels screen must return to the courses list, and closing that list must
        // bring back the bottom navigation.
        levels.getView().findViewById(R.id.leftCourseButton).performClick();
        idle(500);
        assertNull(screens.findFragmentByTag("courses_all_list_fragment"));
        assertNotNull(screens.findFragmentByTag("courses_main_fragment"));
        courses.getView().findViewById(R.id.leftCourseButton).performClick();
        idle(500);
        assertNull(screens.findFragmentByTag("courses_main_fragment"));
        assertEquals(View.VISIBLE, main.bottomNavigation.getVisibility());
    }

    /**
     * Shared with LevelsMainFragmentTest. It returns the resource id that Robolectric records for
     * the drawable on the row's state image, so tests can compare it with R.drawable ids.
     */
    static int icon(View levelRow) {
        return shadowOf(((ImageView) levelRow.findViewById(R.id.levels_main_state_image)).getDrawable()).getCreatedFromResId();
    }
}
