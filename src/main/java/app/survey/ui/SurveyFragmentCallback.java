package app.survey.ui;

import b.m.a.i_2;

import app.survey.ui.gesture.GestureForwarder;
import survey.ui.BaseQuestionFragment;
import survey.ui.SurveyPageFragment;
import com.instabug.survey.ui.SurveyActivity;

/**
 * Forwards navigation callbacks to the survey fragments currently shown by the activity.
 */
public class SurveyFragmentCallback implements GestureForwarder.FragmentCallback {

    public final SurveyActivity activity;

    public SurveyFragmentCallback(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextRequested() {
        // Only the first question fragment found is considered; the loop stops there even when it
        // has no custom layout.
        for (i_2 fragment : activity.getSupportFragmentManager().e()) {
            if (fragment instanceof BaseQuestionFragment) {
                final BaseQuestionFragment questionFragment = (BaseQuestionFragment) fragment;
                if (questionFragment.isCustomLayout()) {
                    questionFragment.navigateCustomLayout();
                }
                break;
            }
        }
    }

    /**
     * Dismiss and close gestures are deliberately ignored here.
     */
    @Override
    public void onDismissRequested() {
    }

    @Override
    public void onCloseRequested() {
    }

    @Override
    public void onPreviousRequested() {
        for (i_2 fragment : activity.getSupportFragmentManager().e()) {
            if (fragment instanceof SurveyPageFragment) {
                ((SurveyPageFragment) fragment).onPreviousPressed();
                break;
            }
        }
    }

    @Override
    public void onSubmitRequested() {
        for (i_2 fragment : activity.getSupportFragmentManager().e()) {
            if (fragment instanceof SurveyPageFragment) {
                // The primary button is recoloured before advancing, so the next page starts with
                // the primary style.
                final SurveyPresenter presenter =
                        (SurveyPresenter) SurveyActivity.d(activity);
                presenter.updateButtonColor(ButtonStyle.PRIMARY, true);
                ((SurveyPageFragment) fragment).onNextPressed();
                break;
            }
        }
    }
}
