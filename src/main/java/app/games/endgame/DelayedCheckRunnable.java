/*
 * Re-enables dragging after a slide animation. It does so only when no slide positions are still
 * pending and the owning SlideRunnable's position still equals the value captured when this object
 * was built.
 */
package app.games.endgame;

import static app.games.endgame.MatchWordsFragment.*;

import static app.games.endgame.MatchWordsFragment.*;

public class DelayedCheckRunnable implements Runnable {

    public final SlideRunnable owner;
    public int initialPosition;

    public DelayedCheckRunnable(SlideRunnable owner) {
        this.owner = owner;
        initialPosition = owner.position;
    }

    @Override
    public void run() {
        if (getPendingPositions(owner.owner.fragment).size() == 0 && initialPosition == owner.position) {
            setDragEnabled(owner.owner.fragment, true);
        }
    }
}
