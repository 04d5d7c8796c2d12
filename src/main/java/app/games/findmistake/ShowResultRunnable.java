package app.games.findmistake;

/**
 * A second after the round is built, points the tutorial at the step the player is on.
 */
public class ShowResultRunnable implements Runnable {
    public final FindMistakePhrasesFragment fragment;

    public ShowResultRunnable(FindMistakePhrasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The delayed run may come after the fragment is detached or the round is finished; then
        // nothing is shown.
        if (fragment.isAdded() && FindMistakePhrasesFragment.getMode(fragment) != fragment.MODE_DONE) {
            FindMistakePhrasesFragment.runRevealHint(fragment, true);
        }
    }
}
