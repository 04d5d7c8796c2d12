/*
 * Runs for one page index. If the pager adapter holds a TextSurveyFragment at that index, that
 * fragment gets showKeyboard and the run ends. Otherwise, a store-rating survey whose question at
 * that index has type 0 shows the keyboard once and clears the page's first-question flag, so
 * later runs hide it instead.
 */
package survey.ui;

import app.sdk.survey.util.ActivityUtils;
import app.survey.text.TextSurveyFragment;

// Shows the keyboard for a text question on the given page, otherwise hides it
public class QuestionPageRunnable implements Runnable {
    public final SurveyPageFragment page;
    public final int index;

    public QuestionPageRunnable(SurveyPageFragment page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void run() {
        // The count check keeps getItem within the adapter's range; an index past the end skips
        // straight to the second test.
        if (SurveyPageFragment.getPagerAdapter(page).getCount() > index) {
            BaseQuestionFragment baseQuestionFragment = SurveyPageFragment.getPagerAdapter(page).getItem(index);
            if (baseQuestionFragment instanceof TextSurveyFragment) {
                ((TextSurveyFragment) baseQuestionFragment).showKeyboard();
                return;
            }
        }
        if (page.survey.isStoreRatingSurvey() && page.survey.getQuestions().size() > index && page.survey.getQuestions().get(index).getType() == 0
                && SurveyPageFragment.isFirstQuestionPending(page)) {
            ((TextSurveyFragment) SurveyPageFragment.getPagerAdapter(page).getItem(index)).showKeyboard();
            SurveyPageFragment.setFirstQuestionPending(page, false);
        } else {
            ActivityUtils.hideSoftKeyboard(page.getActivity());
        }
    }
}
