/*
 * Robolectric tests open the levels screen from the words button of the first course row, with the
 * native language set to 16 before the activity starts. The first test reads the Words page's
 * titles and its chosen checkbox. The second, on course 24, finds the free level offered for
 * download beside a locked one, and tapping the locked one shows the locked dialog.
 */
package app.course.ui;

import static app.course.CourseHost.idle;
import static app.course.CourseHost.open;
import static app.course.CourseHost.start;
import static app.course.CourseHost.tap;
import static app.course.ui.CoursesMainFragmentTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.course.CourseHost;
import app.progress.CourseRepository;
import app.progress.LevelStateStore;
import app.util.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelsMainFragmentTest {

    /**
     * JUnit runs this after each test even when an assertion fails, so CourseHost.close is always
     * reached.
     */
    @After
    public void close() {
        CourseHost.close();
    }

    /**
     * Unchecking the only chosen level must not take it away: afterwards the store still reports
     * level 1 of course 24 as available.
     */
    @Test
    public void theWordsOfTheActiveCourseOpenItsLevelsAndTheOnlyChosenLevelStaysChosen() throws Exception {
        PreferenceStore.setNativeLanguage(RuntimeEnvironment.getApplication(), 16);
        MainActivity main = open();
        main.findViewById(R.id.dashboard_course_button).performClick();
        idle(1000);
        RecyclerView courses = ((CoursesMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_main_fragment")).coursesRecycler;
        tap(courses.getChildAt(0).findViewById(R.id.active_course_words_id));
        idle(1000);

        LevelsMainFragment levels = (LevelsMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_all_list_fragment");
        // The pager starts on page 0, the Words page, so getChildAt(0) is the page whose views are
        // read below.
        assertEquals(0, levels.levelsPager.getCurrentItem());
        View words = levels.levelsPager.getChildAt(0);
        assertEquals("Words", ((TextView) words.findViewById(R.id.level_from_course_title)).getText().toString());
        assertEquals("Level 1", ((TextView) words.findViewById(R.id.level_in_group_title)).getText().toString());
        CheckBox level1 = words.findViewById(R.id.levels_main_check_box);
        assertTrue(level1.isChecked());

        // setChecked triggers the checkbox's change listener directly, without going through a
        // tap.
        level1.setChecked(false);
        assertTrue(new LevelStateStore(main).isLevelAvailable(24, 2, 1, 1, false));
    }

    /**
     * ensureCourse(24) runs before the activity starts, so the first row's words button opens
     * course 24's levels. That course's first group shows level 1 to download and level 2 locked.
     */
    @Test
    public void onEnglishTheFreeAndTheLockedLevelShowAndTheLockedOneStaysLockedUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.setNativeLanguage(app, 16);
        new CourseRepository(app).ensureCourse(24);
        MainActivity main = start();
        main.findViewById(R.id.dashboard_course_button).performClick();
        idle(1000);
        RecyclerView courses = ((CoursesMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_main_fragment")).coursesRecycler;
        tap(courses.getChildAt(0).findViewById(R.id.active_course_words_id));
        idle(1000);
        LevelsMainFragment levels = (LevelsMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_all_list_fragment");
        RecyclerView groups = levels.levelsPager.getChildAt(0).findViewById(R.id.levels_from_course_list_recycle_view);
        RecyclerView rows = groups.getChildAt(0).findViewById(R.id.levels_in_course_recycle_view);
        assertEquals("Level 2", ((TextView) rows.getChildAt(1).findViewById(R.id.level_in_group_title)).getText().toString());
        assertEquals(R.drawable.download, icon(rows.getChildAt(0)));
        assertEquals(R.drawable.locked, icon(rows.getChildAt(1)));

        // Tapping the locked row opens the dialog titled with level_locked_dialog_title. The
        // stored state of level 2 is still 4 afterwards, because nothing was paid.
        tap(rows.getChildAt(1));
        idle(500);
        assertEquals(main.getString(R.string.level_locked_dialog_title), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_txt)).getText().toString());
        assertEquals(4, new LevelStateStore(app).getGroupLevelState(24, 2, 1, 2, false));
    }
}
