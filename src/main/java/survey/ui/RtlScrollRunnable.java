/*
 * Runnable bound to a SurveyPageFragment that moves its pager one step, reading the question at
 * the page's current index. It is ReverseScrollRunnable with the two layout directions swapped.
 */
package survey.ui;

import android.text.TextUtils;

import com.instabug.library.util.LocaleHelper;

// In RTL layouts scrolls forward when the current question has text; otherwise scrolls backward
public class RtlScrollRunnable implements Runnable {
    public final SurveyPageFragment page;
    
    public RtlScrollRunnable(SurveyPageFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (LocaleHelper.isRTL(page.getContext())) {
            // A question whose text is null or empty blocks the forward scroll, so the pager stays
            // on that page.
            if (page.survey.getQuestions().get(SurveyPageFragment.getCurrentIndex(page)).getText() != null &&
                    !TextUtils.isEmpty(page.survey.getQuestions().get(SurveyPageFragment.getCurrentIndex(page)).getText())) {
                SurveyPageFragment.getPager(page).scrollForward(true);
            }
        } else {
            SurveyPageFragment.getPager(page).scrollBackward(true);
        }
    }
}
