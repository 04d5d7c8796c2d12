/*
 * Runnable that, when run, calls finish() on the survey activity it was built with.
 */
package app.survey.ui;

import com.instabug.survey.ui.SurveyActivity;

/**
 * Task that finishes the survey activity.
 */
public class FinishActivityTask implements Runnable {
    public final SurveyActivity activity;

    public FinishActivityTask(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
