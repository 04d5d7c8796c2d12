/*
 * Runnable that advances the given page's pager with scrollForward(true) on each run, the same
 * body as AutoScrollRunnable.
 */
package survey.ui;

public class ScrollForwardRunnable implements Runnable {
    public final SurveyPageFragment page;

    public ScrollForwardRunnable(SurveyPageFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        SurveyPageFragment.getPager(page).scrollForward(true);
    }
}
