/*
 * Runnable that, when run, passes the holder's nowInstance to
 * CompletePhrasesFragment.autoMatchTop.
 */
package app.games.findmistake;

public class DelayedRefreshRunnable implements Runnable {

    private final PhraseLayoutListener holder;

    public DelayedRefreshRunnable(PhraseLayoutListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        CompletePhrasesFragment.autoMatchTop(holder.nowInstance);
    }

}
