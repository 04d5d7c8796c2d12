package app.dashboard.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.wpActivity;

import app.database.TestCourse;
import app.lessons.listeners.DashboardLearnFragment;
import app.progress.CourseRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    @After
    public void close() {
        TestCourse.reset();
    }

    /** Opens the main screen on course 24 and lets the dashboard load. */
    public static MainActivity openCourse() throws Exception {
        TestCourse.install(RuntimeEnvironment.getApplication(), 80, 24);
        new CourseRepository(RuntimeEnvironment.getApplication()).ensureCourse(24);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        return main;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    public static DashboardLearnFragment tab(MainActivity main, int appId) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DashboardLearnFragment && ((DashboardLearnFragment) f).appId == appId)
                return (DashboardLearnFragment) f;
        return null;
    }

    @Test
    public void theWordsTabShowsTheTopicsAndATapOnASubtopicStartsItsLesson() throws Exception {
        MainActivity main = openCourse();
        DashboardLearnFragment words = tab(main, 2);
        assertEquals("Basics", words.topics.get(0).getTitle());
        assertEquals(View.VISIBLE, words.scrollContainer.getVisibility());

        View greetings = words.scrollContainer.findViewById(R.id.subtopicView);
        assertEquals("Greetings", ((TextView) greetings.findViewById(R.id.sub_title_txt)).getText().toString());
        tap(greetings);

        Intent lesson = shadowOf(main).getNextStartedActivity();
        assertEquals(wpActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(1, lesson.getIntExtra("TopicID", 0));
        assertEquals(1, lesson.getIntExtra("SubtopicID", 0));
        assertEquals("Basics", lesson.getStringExtra("TopicTitleGame"));
    }
}
