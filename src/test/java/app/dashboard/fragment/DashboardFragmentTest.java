/*
 * Robolectric tests check the dashboard's words page, page 2 of the main activity. It lists topics
 * starting with Basics, and tapping the Greetings subtopic starts wpActivity with the topic id,
 * subtopic id and topic title as extras. The second test repeats the listing for a known user
 * after TestCourse.install has put course 16's databases in place.
 */
package app.dashboard.fragment;

import static app.course.CourseHost.open;
import static app.course.CourseHost.page;
import static app.course.CourseHost.start;
import static app.course.CourseHost.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.wpActivity;

import app.course.CourseHost;
import app.database.TestCourse;
import app.lessons.listeners.DashboardLearnFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    /**
     * JUnit runs this after each test even when an assertion fails, so the host is always closed.
     */
    @After
    public void close() {
        CourseHost.close();
    }

    @Test
    public void theWordsPageShowsTheTopicsAndATapOnASubtopicStartsItsLesson() throws Exception {
        MainActivity main = open();
        DashboardLearnFragment words = page(main, 2);
        assertEquals("Basics", words.topics.get(0).getTitle());
        assertEquals(View.VISIBLE, words.scrollContainer.getVisibility());

        // findViewById returns the first subtopicView in the scroll container, which must be
        // Greetings.
        View greetings = words.scrollContainer.findViewById(R.id.subtopicView);
        assertEquals("Greetings", ((TextView) greetings.findViewById(R.id.sub_title_txt)).getText().toString());
        tap(greetings);

        // Robolectric records started activities instead of launching them, so the lesson is
        // checked through the recorded intent alone.
        Intent lesson = shadowOf(main).getNextStartedActivity();
        assertEquals(wpActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(1, lesson.getIntExtra("TopicID", 0));
        assertEquals(1, lesson.getIntExtra("SubtopicID", 0));
        assertEquals("Basics", lesson.getStringExtra("TopicTitleGame"));
    }

    @Test
    public void onTheEnglishCourseWithItsWordsDownloadedTheWordsPageShowsItsTopics() throws Exception {
        // a known user on the default course, English, whose words database has been downloaded
        TestCourse.install(RuntimeEnvironment.getApplication(), 16);
        // install ran before start, so the words database is already on disk when the page loads
        // its topics.
        MainActivity main = start();
        DashboardLearnFragment words = page(main, 2);
        assertEquals("Basics", words.topics.get(0).getTitle());
        View greetings = words.scrollContainer.findViewById(R.id.subtopicView);
        assertEquals("Greetings", ((TextView) greetings.findViewById(R.id.sub_title_txt)).getText().toString());
    }
}
