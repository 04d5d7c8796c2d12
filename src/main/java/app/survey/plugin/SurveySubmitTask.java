/*
 * Starts the survey submitter only when there is work to send. It needs the plugin's application
 * context, at least one ready survey from SurveysCacheManager, and network connectivity for the
 * stored context. It then builds an Intent for InstabugSurveysSubmitterService and passes it to
 * that service's static entry point.
 */
package app.survey.plugin;

import android.content.Context;
import android.content.Intent;

import com.instabug.library.network.NetworkManager;
import com.instabug.survey.SurveyPlugin;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.models.Survey;
import com.instabug.survey.network.service.InstabugSurveysSubmitterService;

import java.util.List;

public class SurveySubmitTask implements Runnable {

    public final SurveyPlugin plugin;
    public final Context context;

    public SurveySubmitTask(SurveyPlugin plugin, Context context) {
        this.plugin = plugin;
        this.context = context;
    }

    @Override
    public void run() {
        List<Survey> readyToSendSurveys = SurveysCacheManager.getReadyToSendSurveys();

        if (plugin.getAppContext() != null && readyToSendSurveys != null && !readyToSendSurveys.isEmpty()) {
            if (NetworkManager.isOnline(context)) {
                Intent intent = new Intent(context, InstabugSurveysSubmitterService.class);
                InstabugSurveysSubmitterService.a(context, intent);
            }
        }
    }
}
