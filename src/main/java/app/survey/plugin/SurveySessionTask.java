/*
 * Walks every cached survey, and for each one that was cancelled and may be shown again,
 * increments its session count and writes the updated sessions back through SurveysCacheManager.
 */
package app.survey.plugin;

import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.models.Survey;

public class SurveySessionTask implements Runnable {

    public SurveySessionTask(com.instabug.survey.c manager) {
    }

    @Override
    public void run() {
        for (Survey survey : SurveysCacheManager.getSurveys()) {
            if (survey.isCancelled() && survey.shouldShowAgain()) {
                survey.incrementSessionCount();
                SurveysCacheManager.updateSessions(survey);
            }
        }
    }
}
