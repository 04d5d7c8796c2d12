/*
 * Runnable that writes the given survey to SurveysCacheManager when run; SurveyPresenter posts it
 * to an IO thread after marking a survey submitted.
 */
package app.survey.ui;

import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.models.Survey;

/**
 * Task for updating survey state in the cache.
 */
public class SurveyUpdateTask implements Runnable {

    public final Survey survey;

    public SurveyUpdateTask(SurveyPresenter presenter, Survey survey) {
        this.survey = survey;
    }

    @Override
    public void run() {
        SurveysCacheManager.update(survey);
    }
}
