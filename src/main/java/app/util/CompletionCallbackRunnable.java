/*
 * Runs after the delay set by CompletionListener and reports the finished sound's index to the
 * player's completion callback, skipping the report if no listeners were ever set.
 */
package app.util;

public class CompletionCallbackRunnable implements Runnable {
    public final CompletionListener owner;

    public CompletionCallbackRunnable(CompletionListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        if (SoundPlayer.getListeners(owner.owner) != null) {
            SoundPlayer.ListenerHolder.getCompletionListener(SoundPlayer.getListeners(owner.owner)).onCompletion(owner.index);
        }
    }
}
