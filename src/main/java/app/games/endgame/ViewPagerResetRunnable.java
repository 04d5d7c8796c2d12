package app.games.endgame;

/**
 * Clears the pager's scroll flag and smoothly returns it to the stored page index.
 */
public class ViewPagerResetRunnable implements Runnable {
    public final VocabularyFragment host;

    public ViewPagerResetRunnable(VocabularyFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.pager.setScrollstate(false);
        host.pager.setCurrentItem(
                host.pageIndex, true);
    }
}
