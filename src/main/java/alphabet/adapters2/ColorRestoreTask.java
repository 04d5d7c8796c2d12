/*
 * Posted by ExceptionClickListener to undo a row's tap feedback: the play button goes from 0.358
 * back to 1, and the text animates from the start color back to black.
 */
package alphabet.adapters2;

import app.util.AppUtils;

public class ColorRestoreTask implements Runnable {
    public final ExceptionClickListener owner;
    public final int startColor;
    public final int endColor;

    public ColorRestoreTask(ExceptionClickListener owner, int startColor, int endColor) {
        this.owner = owner;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void run() {
        AppUtils.setViewTranslation(owner.holder.playButton, 0.358f, 1f, false);
        AppUtils.animateTextColor(owner.holder.textView, startColor, endColor);
    }
}
