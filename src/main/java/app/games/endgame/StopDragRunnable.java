/*
 * When run, only re-enables dragging on the MatchWordsFragment; posting it with a delay postpones
 * that step.
 */
package app.games.endgame;

import static app.games.endgame.MatchWordsFragment.*;

import static app.games.endgame.MatchWordsFragment.*;

public class StopDragRunnable implements Runnable {

    public final MatchWordsFragment owner;

    public StopDragRunnable(MatchWordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        setDragEnabled(owner, true);
    }
}
