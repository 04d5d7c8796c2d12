package app.games.findmistake;

/**
 * Sets the flag to true through relayFlag once it runs, for use with a delay.
 */
public class DelayedRefreshTask implements Runnable {

    public final GameLayoutListener state;

    public DelayedRefreshTask(GameLayoutListener state) {
        this.state = state;
    }

    @Override
    public void run() {
        WriteWordFragment.relayFlag(state.fragment, true);
    }
}
