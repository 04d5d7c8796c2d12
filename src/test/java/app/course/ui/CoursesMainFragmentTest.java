package app.course.ui;

import static app.dashboard.fragment.DashboardFragmentTest.idle;
import static app.dashboard.fragment.DashboardFragmentTest.openCourse;

import android.view.View;
import android.view.ViewGroup;

import com.norvotix.activities.MainActivity;
import com.norvotix.pojo.MainActivityEventBus;

import app.database.TestCourse;

import org.greenrobot.eventbus.EventBus;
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

    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = openCourse();
        new app.progress.CourseRepository(main).ensureCourse(16);
        EventBus.getDefault().post(new MainActivityEventBus(4));
        idle(1000);
        CoursesMainFragment courses = (CoursesMainFragment) main.getSupportFragmentManager().findFragmentByTag("courses_main_fragment");
        dump(courses.getView(), "");
        EventBus.getDefault().post(new MainActivityEventBus(5));
        idle(1000);
        dump(main.getSupportFragmentManager().findFragmentByTag("courses_all_list_fragment").getView(), "");
    }
}
