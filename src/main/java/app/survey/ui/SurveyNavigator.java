package app.survey.ui;

import b.m.a.G;
import b.m.a.i_2;
import b.m.a.p;

import app.survey.question.SurveyQuestion;
import d.j.f.k.d.mcq.survey.McqSurveyFragment;
import d.j.f.k.d.nps.survey.NpsSurveyFragment;
import app.survey.rating.store.StoreStarRatingFragment;
import app.survey.text.store.StoreTextSurveyFragment;
import app.survey.ui.store.StoreRatingFragment;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;

import java.util.List;

/**
 * Navigator for displaying survey fragments based on the type of the survey's first question.
 */
public class SurveyNavigator {

    /**
     * Uses bottom fly-in and fly-out animations; the variant below passes 0 for both, meaning no
     * animation.
     */
    public static void showSurvey(p fragmentManager, Survey survey) {
        showSurveyQuestion(fragmentManager, survey,
            R.anim.instabug_anim_flyin_from_bottom,
            R.anim.instabug_anim_flyout_to_bottom);
    }

    public static void showSurveyWithoutAnimation(p fragmentManager, Survey survey) {
        showSurveyQuestion(fragmentManager, survey, 0, 0);
    }

    /**
     * Only the first question decides the fragment. Type 4 and any unknown type show nothing. An
     * empty question list throws IndexOutOfBoundsException.
     */
    public static void showSurveyQuestion(p fragmentManager,
                                          Survey survey,
                                          int enterAnim,
                                          int exitAnim) {
        final List<SurveyQuestion> questions = survey.getQuestions();

        if (questions.get(0).getType() == 0) {
            showRatingFragment(fragmentManager, survey, enterAnim, exitAnim);
        } else if (questions.get(0).getType() == 1) {
            showMultipleChoiceFragment(fragmentManager, survey, enterAnim, exitAnim);
        } else if (questions.get(0).getType() == 2) {
            showNpsFragment(fragmentManager, survey, enterAnim, exitAnim);
        } else if (questions.get(0).getType() == 3) {
            showStarsFragment(fragmentManager, survey, enterAnim, exitAnim);
        } else if (questions.get(0).getType() == 5) {
            showStoreRatingFragment(fragmentManager, survey, enterAnim, exitAnim);
        }
    }

    public static void showMultipleChoiceFragment(p fragmentManager,
                                                  Survey survey,
                                                  int enterAnim,
                                                  int exitAnim) {
        final McqSurveyFragment mcqFragment = McqSurveyFragment.newInstance(survey);
        replaceFragment(fragmentManager, mcqFragment, enterAnim, exitAnim);
    }

    /**
     * The fragment class here does not match the method name; the type mapping is decided only by
     * the dispatch above.
     */
    public static void showStarsFragment(p fragmentManager,
                                         Survey survey,
                                         int enterAnim,
                                         int exitAnim) {
        final NpsSurveyFragment npsFragment = NpsSurveyFragment.newInstance(survey);
        replaceFragment(fragmentManager, npsFragment, enterAnim, exitAnim);
    }

    public static void showNpsFragment(p fragmentManager,
                                       Survey survey,
                                       int enterAnim,
                                       int exitAnim) {
        final StoreStarRatingFragment starRatingFragment;
        starRatingFragment = StoreStarRatingFragment.newInstanceWithFirstQuestion(survey);
        replaceFragment(fragmentManager, starRatingFragment, enterAnim, exitAnim);
    }

    public static void showRatingFragment(p fragmentManager,
                                          Survey survey,
                                          int enterAnim,
                                          int exitAnim) {
        final StoreTextSurveyFragment textSurveyFragment;
        textSurveyFragment = StoreTextSurveyFragment.newInstanceWithFirstQuestion(survey);
        replaceFragment(fragmentManager, textSurveyFragment, enterAnim, exitAnim);
    }

    public static void showStoreRatingFragment(p fragmentManager,
                                               Survey survey,
                                               int enterAnim,
                                               int exitAnim) {
        final StoreRatingFragment ratingFragment;
        ratingFragment = StoreRatingFragment.newInstance(survey);
        replaceFragment(fragmentManager, ratingFragment, enterAnim, exitAnim);
    }

    /**
     * Replaces whatever is in the survey container. The animations must be set before the replace
     * for them to apply to it.
     */
    public static void replaceFragment(final p fragmentManager,
                                       i_2 fragment,
                                       int enterAnim,
                                       int exitAnim) {
        final G transaction = fragmentManager.a();
        transaction.a(enterAnim, exitAnim);
        transaction.b(R.id.instabug_fragment_container, fragment);
        transaction.a();
    }
}
