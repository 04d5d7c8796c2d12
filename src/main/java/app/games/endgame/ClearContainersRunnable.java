/*
 * When run, removes every child view from both the left and right containers of a
 * MatchWordsFragment. As a Runnable it can be posted to a handler to run later.
 */
package app.games.endgame;

import android.widget.LinearLayout;

public class ClearContainersRunnable implements Runnable {

    public final MatchWordsFragment host;
    public final LinearLayout leftContainer;
    public final LinearLayout rightContainer;

    public ClearContainersRunnable(MatchWordsFragment host, LinearLayout leftContainer, LinearLayout rightContainer) {
        this.host = host;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }

    @Override
    public void run() {
        leftContainer.removeAllViews();
        rightContainer.removeAllViews();
    }
}
