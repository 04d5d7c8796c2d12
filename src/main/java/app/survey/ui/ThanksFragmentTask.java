package app.survey.ui;

import b.m.a.i_2;
import b.m.a.p;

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
        final p fragmentManager =
                activity.getSupportFragmentManager();
        // The lookup may return null when no fragment carries this tag; the null is passed on
        // unchanged.
        final i_2 thanksFragment =
                fragmentManager.a("THANKS_FRAGMENT");
        SurveyActivity.a(activity, thanksFragment);
    }
}
