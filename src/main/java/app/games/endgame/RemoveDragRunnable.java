/*
 * Runs when a drag ends. It removes the floating container from the fragment's drag layer, shows
 * the original item again in its slot and re-enables dragging on the fragment.
 */
package app.games.endgame;

import static app.games.endgame.MatchWordsFragment.*;

import static app.games.endgame.MatchWordsFragment.*;

import android.view.View;
import android.widget.LinearLayout;

public class RemoveDragRunnable implements Runnable {

    public final MatchWordsFragment host;
    public final LinearLayout container;
    public final View dragView;

    public RemoveDragRunnable(MatchWordsFragment host, LinearLayout container, View dragView) {
        this.host = host;
        this.container = container;
        this.dragView = dragView;
    }

    @Override
    public void run() {

        getDragLayer(host).removeView(container);
        dragView.setVisibility(View.VISIBLE);
        setDragEnabled(host, true);
    }
}
