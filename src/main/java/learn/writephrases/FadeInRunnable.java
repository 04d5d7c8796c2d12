/*
 * Fades a letter tile's item view to full opacity over 500 ms; onBindViewHolder posts it with a
 * delay after setting the view's alpha to zero.
 */
package learn.writephrases;

public class FadeInRunnable implements Runnable {
    private final WritePhrasesAdapter holder;
    private final WritePhrasesAdapter.LetterViewHolder LetterViewHolder;

    public FadeInRunnable(final WritePhrasesAdapter holder, final WritePhrasesAdapter.LetterViewHolder LetterViewHolder) {
        this.holder = holder;
        this.LetterViewHolder = LetterViewHolder;
    }

    @Override
    public void run() {
        this.LetterViewHolder.itemView.animate().alpha(1.0F).setDuration(500).start();
    }
}
