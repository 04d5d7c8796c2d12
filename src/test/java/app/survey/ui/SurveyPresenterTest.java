/*
 * Checks SurveyPresenter against a stub SurveyView that records each showThankYou call and ignores
 * the other view calls. Before each test, Instabug is built with a test token, and a new survey
 * with id 42 and one question is made. The tests then cover submitting, dismissing and the button
 * style read back by position.
 */
package app.survey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.instabug.library.Instabug;
import com.instabug.survey.models.Survey;
import com.instabug.survey.models.b;
import com.instabug.survey.network.service.InstabugSurveysSubmitterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SurveyPresenterTest {
    /**
     * Holds each showThankYou call's forceShow flag in call order, so both the count and the value
     * can be asserted.
     */
    private final List<Boolean> thanks = new ArrayList<>();
    private SurveyPresenter presenter;
    // the presenter holds its view weakly, as the activity holds it
    private SurveyView view;
    private Survey survey;

    @Before
    public void setUp() {
        new Instabug.Builder(RuntimeEnvironment.getApplication(), "test-token").build();
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        view = new SurveyView() {
            // The submit intent targets the library's surveys submitter service and is built from
            // the stub activity.
            public Intent getSubmitIntent() { return new Intent(activity, InstabugSurveysSubmitterService.class); }
            public void setPrimaryButtonColor(int color) { }
            public void setSecondaryButtonColor(int color) { }
            public void showAppStoreButton(boolean visible) { }
            public void showThankYou(boolean forceShow) { thanks.add(forceShow); }
            public AppCompatActivity getViewContext() { return activity; }
            public void finishActivity() { }
        };
        // A new presenter is built over the stub view for every test, so no state carries between
        // tests.
        presenter = new SurveyPresenter(view);
        survey = new Survey().setId(42);
        b question = new b();
        question.b("Anything to add?");
        question.a("Great app");
        ArrayList<b> questions = new ArrayList<>();
        questions.add(question);
        survey.setQuestions(questions);
    }

    @Test
    public void aSubmittedSurveyIsAnsweredAndThanked() {
        presenter.submitSurvey(survey);
        assertTrue(survey.isAnswered());
        assertEquals(1, thanks.size());
        // Submitting must mark the survey answered and call showThankYou exactly once, with
        // forceShow true.
        assertTrue(thanks.get(0));
    }

    @Test
    public void aDismissedSurveyIsThankedOnlyIfItAsks() {
        presenter.dismissSurvey(survey);
        assertEquals(1, thanks.size());
        // Dismissing also calls showThankYou once, but with forceShow false.
        assertEquals(false, thanks.get(0));
    }

    @Test
    public void aSavedPartialStyleIsRestored() {
        presenter.updateButtonColor(ButtonStyle.PARTIAL, false);
        // the style is saved by its position and read back with the primary style as default
        assertEquals(ButtonStyle.PARTIAL, ButtonStyle.fromPosition(presenter.getButtonStyle().getPosition(), ButtonStyle.PRIMARY));
    }
}
