/*
 * Removes one floating letter copy from the adapter's container; animateResult posts it to run
 * once the colour transitions have finished.
 */
package learn.writephrases;

import android.widget.LinearLayout;

public class RemoveViewRunnable implements Runnable {
    private final WritePhrasesAdapter holder;
    private final LinearLayout linearLayout;

    public RemoveViewRunnable(final WritePhrasesAdapter holder, final LinearLayout linearLayout) {
        this.holder = holder;
        this.linearLayout = linearLayout;
    }

    @Override
    public void run() {
        this.holder.removeItemView(this.linearLayout);
    }
}
