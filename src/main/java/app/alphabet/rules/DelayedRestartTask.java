/*
 * Rebuilds the write-word keyboard with clicks enabled; it is posted with a delay once a letter
 * batch is used up.
 */
package app.alphabet.rules;

public class DelayedRestartTask implements Runnable {

    public final WriteWordFragment fragment;

    public DelayedRestartTask(WriteWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setupKeyboard(true);
    }
}
