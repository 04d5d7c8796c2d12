/*
 * Builds the words dashboard for course 24 after two level states are stored, then checks the
 * topic ids it returns and the subtopic titles that buildSubtopicGroups gives for the level lists
 * "1,2" and "1".
 */
package app.progress;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.database.TestCourse;
import app.lessons.model.Subtopic;
import app.lessons.model.SubtopicGroup;
import app.util.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DashboardManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        // The subscription singleton and the test course are both reset, so neither leaks into the
        // next test.
        SubscriptionManager.instance = null;
        TestCourse.reset();
    }

    @Test
    public void theWordsDashboardListsTheTopicsAndTheSubtopicsOfTheOpenLevels() throws Exception {
        TestCourse.install(context, 80, 24);
        new CourseRepository(context).ensureCourse(24);
        LevelStateStore levels = new LevelStateStore(context);
        // Both calls store state 2 and differ only in their fourth argument, 1 and 2, the two
        // levels named in the lists below.
        levels.updateLevelState(24, 2, 1, 1, 2);
        levels.updateLevelState(24, 2, 1, 2, 2);
        DashboardManager dashboard = new DashboardManager(context, 2);
        // userSettings is filled from the stored exercise settings before the dashboard is asked
        // anything.
        dashboard.userSettings = PreferenceStore.getExerciseSettings(context);
        assertEquals(Arrays.asList(1, -147), dashboard.ensureTopicIds(null));

        ArrayList<String> titles = new ArrayList<>();
        // The level list is a comma-separated string: "1,2" yields Greetings and then Family,
        // while "1" yields only Greetings.
        for (SubtopicGroup group : dashboard.buildSubtopicGroups(context, null, 1, 2, "1,2", true)) {
            for (Subtopic subtopic : group.getSubtopics()) titles.add(subtopic.getTitle());
        }
        assertEquals(Arrays.asList("Greetings", "Family"), titles);
        titles.clear();
        for (SubtopicGroup group : dashboard.buildSubtopicGroups(context, null, 1, 2, "1", true)) {
            for (Subtopic subtopic : group.getSubtopics()) titles.add(subtopic.getTitle());
        }
        assertEquals(Arrays.asList("Greetings"), titles);
    }
}
