package app.survey.ui;

import com.instabug.survey.models.Survey;

/**
 * Listener interface for survey lifecycle callbacks.
 */
public interface SurveyListener {

    /**
     * Called with the survey that finished, whether it was submitted or dismissed.
     */
    void onSurveyCompleted(Survey survey);

    void onSurveyDismissed(Survey survey);
}
