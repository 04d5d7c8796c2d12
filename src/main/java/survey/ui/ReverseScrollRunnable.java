/*
 * Runnable bound to a SurveyPageFragment that moves its pager one step, reading the question at
 * the page's current index. It is RtlScrollRunnable with the two layout directions swapped.
 */
package survey.ui;

import android.text.TextUtils;

import com.instabug.library.util.LocaleHelper;

// In RTL layouts scrolls backward; otherwise scrolls forward when the current question has text
public class ReverseScrollRunnable implements Runnable {
    public final SurveyPageFragment page;
    
    public ReverseScrollRunnable(SurveyPageFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (LocaleHelper.isRTL(page.getContext())) {
            SurveyPageFragment.getPager(page).scrollBackward(true);
        } else {
            // A question whose text is null or empty blocks the forward scroll, so the pager stays
            // on that page.
            if (page.survey.getQuestions().get(SurveyPageFragment.getCurrentIndex(page)).getText() != null &&
                    !TextUtils.isEmpty(page.survey.getQuestions().get(SurveyPageFragment.getCurrentIndex(page)).getText())) {
                SurveyPageFragment.getPager(page).scrollForward(true);
            }
        }
    }
}
