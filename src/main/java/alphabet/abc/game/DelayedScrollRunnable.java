package alphabet.abc.game;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runnable that highlights the correct letter in the grid after a delay
 */
public class DelayedScrollRunnable implements Runnable {

    /**
     * Posted one second after the grid is set up, so the grid children exist when the highlight
     * looks them up.
     */
    public final RecyclerView gridView;
    public final WriteFirstLetterFragment fragment;

    public DelayedScrollRunnable(WriteFirstLetterFragment fragment, RecyclerView gridView) {
        this.fragment = fragment;
        this.gridView = gridView;
    }

    @Override
    public void run() {

        WriteFirstLetterFragment.highlightLetter(fragment, gridView, true);
    }
}
