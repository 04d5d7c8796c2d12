/*
 * Picks the fragment for a survey from the type code returned by f() on its first question and
 * swaps it into the instabug fragment container. showSurvey uses the bottom fly-in and fly-out
 * animations, showSurveyWithoutAnimation passes 0 for both, and every show method ends in
 * replaceFragment. The transaction replaces whatever sits in the container and is not added to the
 * back stack.
 */
package app.survey.ui;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.instabug.survey.models.b;
import d.j.f.k.d.mcq.survey.McqSurveyFragment;
import d.j.f.k.d.nps.survey.NpsSurveyFragment;
import app.survey.rating.store.StoreStarRatingFragment;
import app.survey.text.store.StoreTextSurveyFragment;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;

import java.util.List;

/**
 * Navigator for displaying survey fragments based on the type of the survey's first question.
 */
public class SurveyNavigator {

    public static void showSurvey(FragmentManager fragmentManager, Survey survey) {
        showSurveyQuestion(fragmentManager, survey,
            R.anim.instabug_anim_flyin_from_bottom,
            R.anim.instabug_anim_flyout_to_bottom);
    }

    public static void showSurveyWithoutAnimation(FragmentManager fragmentManager, Survey survey) {
        showSurveyQuestion(fragmentManager, survey, 0, 0);
    }

    public static void showSurveyQuestion(FragmentManager fragmentManager,
                                          Survey survey,
                                          int enterAnim,
                                          int exitAnim) {
        final List<b> questions = survey.getQuestions();

        // Codes map as 0 to StoreTextSurveyFragment, 1 to McqSurveyFragment, 2 to
        // StoreStarRatingFragment, 3 to NpsSurveyFragment and 5 to whatever c.f returns; any other
        // code, such as 4, shows nothing. An empty question list makes get(0) throw
        // IndexOutOfBoundsException.
        if (questions.get(0).f() == 0) {
            showRatingFragment(fragmentManager, survey, enterAnim, exitAnim);
        } else if (questions.get(0).f() == 1) {
            showMultipleChoiceFragment(fragmentManager, survey, enterAnim, exitAnim);
        } else if (questions.get(0).f() == 2) {
            showNpsFragment(fragmentManager, survey, enterAnim, exitAnim);
        } else if (questions.get(0).f() == 3) {
            showStarsFragment(fragmentManager, survey, enterAnim, exitAnim);
        } else if (questions.get(0).f() == 5) {
            showStoreRatingFragment(fragmentManager, survey, enterAnim, exitAnim);
        }
    }

    public static void showMultipleChoiceFragment(FragmentManager fragmentManager,
                                                  Survey survey,
                                                  int enterAnim,
                                                  int exitAnim) {
        final McqSurveyFragment mcqFragment = McqSurveyFragment.newInstance(survey);
        replaceFragment(fragmentManager, mcqFragment, enterAnim, exitAnim);
    }

    public static void showStarsFragment(FragmentManager fragmentManager,
                                         Survey survey,
                                         int enterAnim,
                                         int exitAnim) {
        // Code 3 lands here and gets an NpsSurveyFragment built from the whole survey.
        final NpsSurveyFragment npsFragment = NpsSurveyFragment.newInstance(survey);
        replaceFragment(fragmentManager, npsFragment, enterAnim, exitAnim);
    }

    public static void showNpsFragment(FragmentManager fragmentManager,
                                       Survey survey,
                                       int enterAnim,
                                       int exitAnim) {
        final StoreStarRatingFragment starRatingFragment;
        // Code 2 lands here; the fragment is created through newInstanceWithFirstQuestion.
        starRatingFragment = StoreStarRatingFragment.newInstanceWithFirstQuestion(survey);
        replaceFragment(fragmentManager, starRatingFragment, enterAnim, exitAnim);
    }

    public static void showRatingFragment(FragmentManager fragmentManager,
                                          Survey survey,
                                          int enterAnim,
                                          int exitAnim) {
        final StoreTextSurveyFragment textSurveyFragment;
        // Code 0 lands here and also goes through newInstanceWithFirstQuestion.
        textSurveyFragment = StoreTextSurveyFragment.newInstanceWithFirstQuestion(survey);
        replaceFragment(fragmentManager, textSurveyFragment, enterAnim, exitAnim);
    }

    public static void showStoreRatingFragment(FragmentManager fragmentManager,
                                               Survey survey,
                                               int enterAnim,
                                               int exitAnim) {
        final com.instabug.survey.ui.i.c ratingFragment;
        // Code 5 lands here; the fragment is whatever c.f(survey) returns.
        ratingFragment = com.instabug.survey.ui.i.c.f(survey);
        replaceFragment(fragmentManager, ratingFragment, enterAnim, exitAnim);
    }

    public static void replaceFragment(final FragmentManager fragmentManager,
                                       Fragment fragment,
                                       int enterAnim,
                                       int exitAnim) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An animation id of 0 means no animation for that direction, which is how
        // showSurveyWithoutAnimation swaps instantly.
        transaction.setCustomAnimations(enterAnim, exitAnim);
        transaction.replace(R.id.instabug_fragment_container, fragment);
        // commit() is asynchronous and throws IllegalStateException if called after the activity
        // has saved its state; since nothing is added to the back stack, Back does not return to
        // the replaced fragment.
        transaction.commit();
    }
}
