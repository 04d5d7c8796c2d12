/*
 * Runs the activity's static b call for one fragment and, if that call throws, backs out of the
 * survey instead of letting the exception escape from the Runnable.
 */
package app.survey.ui;

import androidx.fragment.app.Fragment;

import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.ui.SurveyActivity;

/**
 * Task responsible for saving fragment instance state with error handling.
 */
public class SaveFragmentStateTask implements Runnable {

    public final SurveyActivity activity;
    public final Fragment fragment;

    public SaveFragmentStateTask(SurveyActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            SurveyActivity.b(activity, fragment);
        } catch (Exception e) {
            activity.getSupportFragmentManager().popBackStack();
            activity.finish();
            InstabugSDKLogger.e(activity, "Fragment couldn't save it's state");
        }
    }
}
