/*
 * Runs after a database insertion. When the survey cache holds surveys, the inserted string is
 * recorded as user interaction data for all of them, and then their user interaction state is
 * reset.
 */
package app.survey.plugin;

import com.instabug.library.internal.storage.cache.db.InstabugDBInsertionListener;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.common.userInteractions.UserInteractionCacheManager;
import com.instabug.survey.models.Survey;

import java.util.List;

public class InteractionInsertListener implements InstabugDBInsertionListener<String> {

    public InteractionInsertListener(SurveyManager manager) {
    }

    @Override
    public void onDataInserted(String data) {
        List<Survey> surveys = SurveysCacheManager.getSurveys();
        // A null or empty survey list skips both steps.
        if (surveys != null && !surveys.isEmpty()) {
            // insert the user interactions for the surveys
            UserInteractionCacheManager.insertUserInteractions(surveys, data);
            SurveysCacheManager.resetSurveyUserInteraction(surveys);
        }
    }
}
