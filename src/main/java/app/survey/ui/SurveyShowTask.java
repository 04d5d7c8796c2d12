/*
 * Decides, when run, whether to show the survey or close the activity. With one or no started
 * activities it finishes at once; otherwise it shows the survey only on a fresh start and logs,
 * rather than throws, any error.
 */
package app.survey.ui;

import android.os.Bundle;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

/**
 * Task that shows the survey once the activity is ready, or finishes the
 * activity when it is the only one started.
 */
public class SurveyShowTask implements Runnable {

    public final SurveyActivity activity;
    public final Bundle savedState;

    public SurveyShowTask(SurveyActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public void run() {
        if (InstabugCore.getStartedActivitiesCount() <= 1) {
            activity.finish();
            return;
        }

        try {
            // Nothing is shown if the activity is finishing, its a flag is false, or a saved state
            // was passed in.
            if (!activity.isFinishing() && activity.a && savedState == null) {
                final SurveyPresenter presenter = (SurveyPresenter) SurveyActivity.a(activity);
                final boolean hasStoreRating = presenter.isStoreRatingEnabled();
                final Survey survey = SurveyActivity.b(activity);

                // With store rating enabled and a type other than 2, the activity's static a call
                // takes the survey; otherwise the first question's fragment is shown with the
                // bottom fly-in animation.
                if (hasStoreRating && survey.getType() != 2) {
                    SurveyActivity.a(activity, survey);
                } else {
                    SurveyNavigator.showSurvey(activity.getSupportFragmentManager(), survey);
                }
            }
        } catch (Exception e) {
            final String message = e.getMessage();
            InstabugSDKLogger.e(SurveyActivity.class,
                "Survey has not been shown due to this error: " + message);
        }
    }
}
