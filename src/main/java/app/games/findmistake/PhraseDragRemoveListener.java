/*
 * Ends a tile drag in CompletePhrasesFragment: when the animation finishes, the original tile's
 * view becomes visible again and the floating chip is removed from the drag container.
 */
package app.games.findmistake;

import android.animation.Animator;
import android.view.View;

public class PhraseDragRemoveListener implements Animator.AnimatorListener {

    final private View view;
    final private View dragView;
    final private CompletePhrasesFragment nowInstance;

    public PhraseDragRemoveListener(CompletePhrasesFragment nowInstance, View view, View dragView) {

        this.view = view;
        this.dragView = dragView;
        this.nowInstance = nowInstance;
    }

    @Override
    public void onAnimationEnd(Animator arg0) {

        // Only the end callback acts, so a cancelled animation leaves the original hidden and the
        // chip still in the container.
        view.setVisibility(View.VISIBLE);
        nowInstance.getDragContainer().removeView(dragView);
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }
}
