/*
 * Animates a letter tile's item view to full opacity over 500 ms; LetterAdapter schedules it with
 * a delay for each position.
 */
package app.ui.letters;

public class FadeInTask implements Runnable {
    public final LetterAdapter.LetterHolder holder;
    public final LetterAdapter parent;

    public FadeInTask(LetterAdapter letterAdapter, LetterAdapter.LetterHolder holder) {
        this.parent = letterAdapter;
        this.holder = holder;
    }

    public void run() {
        this.holder.itemView.animate().alpha(1.0f).setDuration(500L).start();
    }
}
