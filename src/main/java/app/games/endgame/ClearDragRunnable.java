/*
 * Finishes a drag on a MatchWordsFragment. It clears the given container, fades the dragged item's
 * background from its side colour back to the default colour, then hides the item with a fade and
 * re-enables dragging.
 */
package app.games.endgame;

import static app.games.endgame.MatchWordsFragment.*;

import static app.games.endgame.MatchWordsFragment.*;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.norvotix.R;

import app.util.AppUtils;

public class ClearDragRunnable implements Runnable {

    public final MatchWordsFragment host;
    public final LinearLayout container;
    public final int side;
    public final LinearLayout dragView;

    public ClearDragRunnable(MatchWordsFragment host, LinearLayout container, int side, LinearLayout dragView) {
        this.host = host;
        this.container = container;
        this.side = side;
        this.dragView = dragView;
    }

    @Override
    public void run() {
        if (container != null) {
            container.removeAllViews();
        }

        // Side 1 starts the 500 ms background transition from the left colour; any other side
        // value starts from the right colour.
        if (side == 1) {
            AppUtils.transitionBackground(getHostContext(host), dragView.findViewById(R.id.drag_bg), getLeftColor(host), getDefaultColor(host), 500);
        }else {
            AppUtils.transitionBackground(getHostContext(host), dragView.findViewById(R.id.drag_bg), getRightColor(host), getDefaultColor(host), 500);
        }

        // The view is set invisible first. The alpha animation from 1 to 0 then plays over it for
        // 500 ms after a 400 ms offset, so it fades out and stays hidden afterwards.
        dragView.setVisibility(View.INVISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(1.0f , 0.0f ) ;
        fadeIn.scaleCurrentDuration(500);
        fadeIn.setDuration(500);
        fadeIn.setStartOffset(400);

        dragView.startAnimation(fadeIn);
        // updateDragState runs only after dragging has been enabled again.
        setDragEnabled(host, true);
        updateDragState(host);
    }
}
