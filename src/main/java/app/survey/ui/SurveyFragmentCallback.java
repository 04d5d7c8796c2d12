/*
 * Relays the navigation callbacks of a.a to whichever survey fragment is attached to the
 * activity's fragment manager. Each handler walks getFragments() in order and acts only on the
 * first fragment of the wanted type; d() and e() do nothing.
 */
package app.survey.ui;

import androidx.fragment.app.Fragment;

import com.instabug.survey.ui.h.a;
import survey.ui.BaseQuestionFragment;
import com.instabug.survey.ui.j.b;
import com.instabug.survey.ui.SurveyActivity;

/**
 * Forwards navigation callbacks to the survey fragments currently shown by the activity.
 */
public class SurveyFragmentCallback implements a.a {

    public final SurveyActivity activity;

    public SurveyFragmentCallback(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The loop stops at the first BaseQuestionFragment even when it has no custom layout,
            // so later question fragments are never checked.
            if (fragment instanceof BaseQuestionFragment) {
                final BaseQuestionFragment questionFragment = (BaseQuestionFragment) fragment;
                if (questionFragment.isCustomLayout()) {
                    questionFragment.c();
                }
                break;
            }
        }
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof b) {
                ((b) fragment).h();
                break;
            }
        }
    }

    @Override
    public void h() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof b) {
                // The activity call with PRIMARY and true runs before the fragment's g(), and only
                // when a b fragment is found; with none attached nothing happens.
                activity.a(com.instabug.survey.ui.g.PRIMARY, true);
                ((b) fragment).g();
                break;
            }
        }
    }
}
