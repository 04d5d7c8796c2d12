/*
 * Runnable that advances the given page's pager by calling its scrollForward with true each time
 * it runs.
 */
package survey.ui;

public class AutoScrollRunnable implements Runnable {
    public final SurveyPageFragment page;

    public AutoScrollRunnable(SurveyPageFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        SurveyPageFragment.getPager(page).scrollForward(true);
    }
}
