/*
 * Runnable that, when run, calls setCurrentHighlight on its fragment with true.
 */
package app.alphabet.rules;

public class ScrollHighlightTask implements Runnable {
    public final AlphabetListenFragment fragment;

    public ScrollHighlightTask(AlphabetListenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlphabetListenFragment.setCurrentHighlight(fragment, true);
    }
}
