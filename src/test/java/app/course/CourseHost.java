package app.course;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norvotix.activities.MainActivity;

import app.database.TestCourse;
import app.lessons.listeners.DashboardLearnFragment;
import app.progress.CourseRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Opens the main screen on course 24 (English help language) as the program starts it, and taps views. */
public final class CourseHost {

    public static MainActivity open() throws Exception {
        TestCourse.install(RuntimeEnvironment.getApplication(), 80, 24);
        new CourseRepository(RuntimeEnvironment.getApplication()).ensureCourse(24);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        return main;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A press and release inside the view, as TouchFeedbackListener takes a tap. */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The dashboard page of one app: 1 alphabet, 2 words, 3 phrases. */
    public static DashboardLearnFragment page(MainActivity main, int appId) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DashboardLearnFragment && ((DashboardLearnFragment) f).appId == appId)
                return (DashboardLearnFragment) f;
        return null;
    }
}
