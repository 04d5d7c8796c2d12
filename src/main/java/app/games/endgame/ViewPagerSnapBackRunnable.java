/*
 * Runs the same steps as ViewPagerResetRunnable: setScrollstate(false), then a smooth
 * setCurrentItem to the host's page index, which returns the pager to the stored page.
 */
package app.games.endgame;

public class ViewPagerSnapBackRunnable implements Runnable {
    public final VocabularyFragment host;

    public ViewPagerSnapBackRunnable(VocabularyFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        VocabularyFragment.getPager(host).setScrollstate(false);
        VocabularyFragment.getPager(host).setCurrentItem(
                VocabularyFragment.getPageIndex(host), true);
    }
}
