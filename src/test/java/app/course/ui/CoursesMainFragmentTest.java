package app.course.ui;

import static app.course.CourseHost.idle;
import static app.course.CourseHost.open;
import static app.course.CourseHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.database.TestCourse;
import app.progress.CourseRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoursesMainFragmentTest {

    @After
    public void close() {
        TestCourse.reset();
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.courses_item_text)).getText().toString();
    }

    @Test
    public void theCourseButtonListsTheCoursesAndATapSwitchesTheActiveOne() throws Exception {
        MainActivity main = open();
        new CourseRepository(main).ensureCourse(16);
        new CourseRepository(main).setActiveCourse(24);
        main.findViewById(R.id.dashboard_course_button).performClick();
        idle(1000);
        CoursesMainFragment courses = (CoursesMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_main_fragment");
        RecyclerView list = courses.coursesRecycler;
        assertEquals("German", title(list, 0));
        assertEquals("English", title(list, 1));

        tap(list.getChildAt(1));
        idle(1000);
        tap(list.getChildAt(1).findViewById(R.id.course_expandable_item));
        idle(1000);
        assertEquals(16, new CourseRepository(main).getLastCourseId());
        assertEquals("English", title(list, 0));
        assertTrue(courses.forceRefresh);
    }
}
