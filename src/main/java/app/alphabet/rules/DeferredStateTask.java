/*
 * Asks the activity to update progress, passing true only when there was no saved state, so on a
 * fresh start rather than a restore.
 */
package app.alphabet.rules;

import android.os.Bundle;

public class DeferredStateTask implements Runnable {

    public final Bundle savedState;
    public final AlphabetGameFragment fragment;

    public DeferredStateTask(AlphabetGameFragment fragment, Bundle savedState) {
        this.fragment = fragment;
        this.savedState = savedState;
    }

    @Override
    public void run() {
        fragment.activity.updateProgress(savedState == null);
    }
}
