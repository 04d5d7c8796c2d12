/*
 * Returns a left and a right item to their starting look. Both containers are emptied, each item's
 * background goes back to its side colour, and both items are shown again.
 */
package app.games.endgame;

import static app.games.endgame.MatchWordsFragment.*;

import static app.games.endgame.MatchWordsFragment.*;

import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;

public class ResetDragRunnable implements Runnable {

    public final MatchWordsFragment host;
    public final LinearLayout leftContainer;
    public final LinearLayout rightContainer;
    public final View leftView;
    public final View rightView;

    public ResetDragRunnable(MatchWordsFragment host, LinearLayout leftContainer, LinearLayout rightContainer, View leftView, View rightView) {
        this.host = host;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    @Override
    public void run() {

        leftContainer.removeAllViews();
        rightContainer.removeAllViews();

        // The left item always gets the left colour and the right item the right colour.
        // SlideRunnable, by contrast, swaps the colours when its index is not 1.
        LinearLayout leftBg = leftView.findViewById(R.id.drag_bg);
        LinearLayout rightBg = rightView.findViewById(R.id.drag_bg);
        host.setLayoutBackground(leftBg, getLeftColor(host));
        host.setLayoutBackground(rightBg, getRightColor(host));

        // Visibility is restored only after the backgrounds are set, so the items reappear with
        // their side colours already in place.
        leftView.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.VISIBLE);

    }
}
