package app.survey.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.instabug.survey.ui.SurveyActivity;

/**
 * Task that looks up the thanks fragment in the fragment manager and hands it to the activity.
 */
public class ThanksFragmentTask implements Runnable {

    public final SurveyActivity activity;

    public ThanksFragmentTask(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final FragmentManager fragmentManager =
                activity.getSupportFragmentManager();
        // The lookup may return null when no fragment carries this tag; the null is passed on
        // unchanged.
        final Fragment thanksFragment =
                fragmentManager.findFragmentByTag("THANKS_FRAGMENT");
        SurveyActivity.a(activity, thanksFragment);
    }
}
