/*
 * Ends a word drag in MakePhrasesFragment: when the animation finishes, the original chip is shown
 * again and the floating copy is removed from the fragment's mainLayout.
 */
package app.games.findmistake;

import android.animation.Animator;
import android.view.View;

public class WordDragRemoveListener implements Animator.AnimatorListener {

    final private View view;
    final private View dragView;
    final private MakePhrasesFragment nowInstance;

    public WordDragRemoveListener(MakePhrasesFragment nowInstance, View view, View dragView) {

        this.view = view;
        this.dragView = dragView;
        this.nowInstance = nowInstance;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Only the end callback acts, so a cancelled animation leaves the original hidden and the
        // copy still in mainLayout.
        view.setVisibility(View.VISIBLE);
        nowInstance.mainLayout.removeView(dragView);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
