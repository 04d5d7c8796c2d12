/*
 * Runnable that SurveyPresentationManager schedules to open a survey screen. It first checks
 * again, through the presenter, that the cached survey may still be shown. It then takes the
 * current target activity. If one exists, it clears answers where needed, marks the presenter as
 * shown, records a show event and starts SurveyActivity with the survey as an extra.
 */
package survey.presentation;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import com.instabug.survey.h.g;

public class SurveyShowTask implements Runnable {

    public final Survey survey;
    public final SurveyPresentationManager presenter;

    public SurveyShowTask(SurveyPresentationManager presenter, Survey survey) {
        this.presenter = presenter;
        this.survey = survey;
    }

    @Override
    public synchronized void run() {
        // The survey is looked up again by id in the cache at run time, so a survey that stopped
        // qualifying after it was scheduled is skipped with a warning.
        if (!SurveyPresentationManager.canShowSurveyById(presenter, survey.getId())) {
            InstabugSDKLogger.w(SurveyPresentationManager.class.getSimpleName(), "this survey " + survey.getId() + " is answered and outdated");
            return;
        }
        g.b();

        Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();

            if (activity != null) {
                // an opt-in survey that was shown before and not dismissed last time
                // starts again with its answers cleared
                if (survey.isOptInSurvey() && survey.getSurveyEvents() != null
                        && survey.getSurveyEvents().size() > 0 && !survey.isLastEventDismiss()) {
                    survey.clearAnswers();
                }
                // Set before the activity starts, so any later showSurvey call returns early. When
                // there is no activity the flag stays unset, and a later call can schedule the
                // survey again.
                presenter.setShown(true);
                survey.addShowEvent();
                Intent intent = new Intent(activity, SurveyActivity.class);
                intent.putExtra("survey", survey);
                activity.startActivity(intent);
            }
    }
}
