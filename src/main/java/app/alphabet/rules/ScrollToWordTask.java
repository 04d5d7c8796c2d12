/*
 * Runnable that setupViews posts with a 1000 ms delay. It runs highlightItem on the option grid
 * with checkSecond true, which opens the tutorial on the correct option's row.
 */
package app.alphabet.rules;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollToWordTask implements Runnable {
    public final FillWordFragment fragment;
    public final RecyclerView recyclerView;

    public ScrollToWordTask(FillWordFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        FillWordFragment.scrollAndHighlight(fragment, recyclerView, true);
    }
}
