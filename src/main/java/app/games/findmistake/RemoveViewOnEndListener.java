/*
 * Handles the fade of the full-phrase view that PhraseFillAnimListener creates. When the fade
 * starts, it swaps the filled top and bottom tiles, refills empty flows and shows the parent's
 * fullView. When the fade ends, it removes the faded view from the drag container.
 */
package app.games.findmistake;

import android.animation.Animator;
import android.view.View;

public class RemoveViewOnEndListener implements Animator.AnimatorListener {

    private final View view;
    final private PhraseFillAnimListener parent;

    public RemoveViewOnEndListener(PhraseFillAnimListener parent, View view) {

        this.view = view;
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator arg0) {

        parent.owner.dragContainer.removeView(view);
    }

    @Override
    public void onAnimationStart(Animator arg0) {

        // The tiles are swapped and refilled at the start of the fade, so the board is updated
        // before the faded view is removed at the end.
        parent.owner.replaceTopBottomTiles(parent.phraseIndex, parent.wordIndex);

        parent.owner.refillIfEmptyFlows();

        parent.fullView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }
}
