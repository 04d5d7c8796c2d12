package alphabet.abc.game;

import android.os.Bundle;

/**
 * Tells the activity whether the game was started without saved state
 */
public class DelayedVisibilityRunnable implements Runnable {

    public final BaseAlphabetGame base;
    public final Bundle args;

    public DelayedVisibilityRunnable(BaseAlphabetGame base, Bundle args) {
        this.base = base;
        this.args = args;
    }

    @Override
    public void run() {

        // True only when no argument bundle was given.
        base.alphabetActivity.updateProgress(args == null);

    }
}
