package app.survey.ui;

import com.instabug.survey.h.g;

import com.instabug.survey.ui.SurveyActivity;

/**
 * Task that finishes the activity and then resets the survey state.
 */
public class FinishAndResetTask implements Runnable {

    public final SurveyActivity activity;

    public FinishAndResetTask(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity is finished before the survey state is reset, so the reset never runs while
        // the survey is still active.
        activity.finish();
        g.a();
    }
}
