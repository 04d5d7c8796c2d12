/*
 * Finishes a survey as submitted or dismissed, stores it, starts the submitter service and tells
 * the SurveyView what to show next. Each action first changes and stores the Survey, then checks
 * the view reference and returns quietly when the view or its context is gone, so the stored state
 * is kept even without a screen. It also forwards Back to the first j.b fragment and keeps the
 * last ButtonStyle used for button colours.
 */
package app.survey.ui;

import android.content.Intent;

import survey.presentation.DialogHeightCalculator;
import com.instabug.survey.g.c;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.library.util.TimeUtils;
import com.instabug.library.util.threading.PoolProvider;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.models.Survey;
import com.instabug.survey.network.service.InstabugSurveysSubmitterService;

import java.util.List;

/**
 * Presenter for managing survey UI state and business logic.
 */
public class SurveyPresenter extends BasePresenter<SurveyView> {

    public ButtonStyle buttonStyle;

    public SurveyPresenter(SurveyView view) {
        super(view);
    }

    public void submitSurvey(final Survey survey) {
        survey.setSubmitted();

        // The cache write runs on an IO thread, so it may complete after the rest of this method.
        PoolProvider.postIOTask(new SurveyUpdateTask(this, survey));

        com.instabug.survey.g.b.j().d(TimeUtils.currentTimeMillis());

        com.instabug.survey.h.g.a(survey);

        if (view.get() == null) {
            return;
        }
        final SurveyView surveyView = view.get();

        if (surveyView == null || surveyView.getViewContext() == null) {
            return;
        }

        final Intent intent = surveyView.getSubmitIntent();
        InstabugSurveysSubmitterService.a(surveyView.getViewContext(), intent);

        // An NPS survey gets the app-store button only when app-store rating is enabled and c.k()
        // is true; a store-rating survey shows thanks per hasStoreRatingQuestion; any other survey
        // always shows thanks.
        if (survey.isNPSSurvey()) {
            final boolean shouldShowAppStore = survey.isAppStoreRatingEnabled()
                    && c.k();
            surveyView.showAppStoreButton(shouldShowAppStore);
            return;
        }

        if (survey.isStoreRatingSurvey()) {
            surveyView.showThankYou(hasStoreRatingQuestion(survey));
            return;
        }

        surveyView.showThankYou(true);
    }

    public void dismissSurvey(final Survey survey) {
        if (survey == null) {
            return;
        }
        survey.setDismissed();

        // Only a cancelled survey whose session counter has reached c.j() is changed: opt-in
        // surveys are re-armed with a reset counter, others are marked not to show again unless
        // their counter is 0.
        if (survey.isCancelled() && survey.getSessionCounter() >= c.j()) {
            if (survey.isOptInSurvey()) {
                survey.setShouldShowAgain(true);
                survey.resetSessionsCounter();
            } else if (survey.getSessionCounter() != 0) {
                survey.setShouldShowAgain(false);
            }
        }

        // Unlike submitSurvey, the cache write here runs on the calling thread.
        SurveysCacheManager.update(survey);
        com.instabug.survey.g.b.j().d(TimeUtils.currentTimeMillis());

        if (view.get() == null) {
            return;
        }
        final SurveyView surveyView = view.get();

        if (surveyView == null || surveyView.getViewContext() == null) {
            return;
        }

        final Intent intent = surveyView.getSubmitIntent();
        InstabugSurveysSubmitterService.a(surveyView.getViewContext(), intent);
        surveyView.showThankYou(false);
    }

    public final boolean hasStoreRatingQuestion(Survey survey) {
        // Reads the third question, so the survey needs at least three questions or get(2) throws
        // IndexOutOfBoundsException; true when that question's a() is non-null.
        return survey.getQuestions().get(2).a() != null;
    }

    public boolean isStoreRatingEnabled() {
        return c.m();
    }

    public void handleBackPress() {
        if (view.get() == null) {
            return;
        }
        SurveyView surveyView = view.get();
        if (surveyView == null) {
            return;
        }

        if (surveyView.getViewContext() == null) {
            return;
        }

        final FragmentActivity activity =
            surveyView.getViewContext();

        if (activity == null) {
            return;
        }

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments.size() <= 0) {
            return;
        }

        // Only the first j.b fragment gets f(); with no such fragment the press is ignored here.
        for (Fragment fragment : fragments) {
            if (fragment instanceof com.instabug.survey.ui.j.b) {
                ((com.instabug.survey.ui.j.b) fragment).f();
                return;
            }
        }
    }

    public void updateButtonColor(ButtonStyle style, boolean isPrimary) {
        // Stored before the view checks, so getButtonStyle reflects the last request even when no
        // view is attached.
        buttonStyle = style;

        if (view == null) return;
        final SurveyView surveyView = view.get();

        if (surveyView == null) return;

        if (surveyView.getViewContext() == null) return;

        final FragmentActivity activity = surveyView.getViewContext();
        if (activity == null) return;

        // The int from getDialogHeight for this style is used as the colour and goes to the
        // primary or secondary button depending on isPrimary.
        final int color = DialogHeightCalculator.getDialogHeight(activity, style);
        if (isPrimary) {
            surveyView.setPrimaryButtonColor(color);
        } else {
            surveyView.setSecondaryButtonColor(color);
        }
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }
}
