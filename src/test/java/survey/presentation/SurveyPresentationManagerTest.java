package survey.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.instabug.library.Instabug;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.models.Survey;
import com.instabug.survey.models.b;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SurveyPresentationManagerTest {
    private Survey survey;

    @Before
    public void setUp() {
        new Instabug.Builder(RuntimeEnvironment.getApplication(), "test-token").build();
        // The SDK tracks activities only with free storage, which it measures on external storage,
        // and through the lifecycle listener it registered on the process's first application.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The external storage root is created so there is a path whose free space can be
        // measured.
        Environment.getExternalStorageDirectory().mkdirs();
        // Registered on this test's application, since Robolectric gives each test a new one.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new com.instabug.library.tracking.a());
        // A started activity gives the tracker a current activity to open the screen over.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        survey = new Survey().setId(7);
        b question = new b();
        question.b("Would you recommend us?");
        ArrayList<b> questions = new ArrayList<>();
        questions.add(question);
        survey.setQuestions(questions);
        // Clears the singleton so each test starts with a new manager.
        SurveyPresentationManager.instance = null;
    }

    @Test
    public void aCachedSurveyOpensTheSurveyScreenOnce() {
        // Only a cached survey is shown; the test with id 8 checks the other case.
        SurveysCacheManager.addSurvey(survey);
        // The SDK's PresentationManager runs the scheduled task when the screen is free.
        new SurveyShowTask(SurveyPresentationManager.getInstance(), survey).run();

        // Shown now: a show event was added and the survey screen started over the tracked activity.
        assertTrue(survey.getShownAt() > 0);
        assertTrue(SurveyPresentationManager.getInstance().isShown());

        // Asking again for the survey already shown leaves surveyTask null.
        SurveyPresentationManager.getInstance().showSurvey(survey);
        assertNull(SurveyPresentationManager.getInstance().surveyTask);
    }

    @Test
    public void aSurveyMissingFromTheCacheIsNotShown() {
        // Id 8 is never added to the cache.
        survey.setId(8);
        new SurveyShowTask(SurveyPresentationManager.getInstance(), survey).run();
        assertEquals(0, survey.getShownAt());
        assertFalse(SurveyPresentationManager.getInstance().isShown());
    }

    @Test
    public void aValidAnnouncementOpensTheAnnouncementScreen() {
        com.instabug.survey.d.c.a announcement = new com.instabug.survey.d.c.a();
        announcement.b(3L);
        new AnnouncementShowTask(SurveyPresentationManager.getInstance(), announcement).run();

        // Shown now: the announcement screen was started over the tracked activity.
        assertTrue(announcement.m() > 0);
        assertTrue(SurveyPresentationManager.getInstance().isShowing());
    }
}
