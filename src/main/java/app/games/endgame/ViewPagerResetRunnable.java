/*
 * Calls setScrollstate(false) on the host's pager, then scrolls it smoothly to the host's stored
 * page index.
 */
package app.games.endgame;

public class ViewPagerResetRunnable implements Runnable {
    public final VocabularyFragment host;

    public ViewPagerResetRunnable(VocabularyFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        VocabularyFragment.getPager(host).setScrollstate(false);
        VocabularyFragment.getPager(host).setCurrentItem(
                VocabularyFragment.getPageIndex(host), true);
    }
}
