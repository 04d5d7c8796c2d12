/*
 * Ends a fake drag on the fragment's pager when an animator ends or is cancelled, and starts a new
 * one on each repeat. Every callback resets the fragment's play index to 0. All pager access goes
 * through VocabularyFragment's static getPager, and a NullPointerException from that chain is
 * caught and dropped.
 */
package app.games.endgame;

import android.animation.Animator;

public class FakeDragAnimatorListener implements Animator.AnimatorListener {
    public final VocabularyFragment fragment;
    public FakeDragAnimatorListener(VocabularyFragment fragment) { this.fragment = fragment; }
    @Override
    public void onAnimationStart(Animator animation) {}
    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            // The drag is ended only while one is running and while the fragment is still added
            // and not being removed.
            if (VocabularyFragment.getPager(fragment) != null &&
                    VocabularyFragment.getPager(fragment).isFakeDragging() && !fragment.isRemoving() &&
                    fragment.isAdded())
                VocabularyFragment.getPager(fragment).endFakeDrag();
        } catch (NullPointerException e) {
        }
        // Runs after the try block, so the play index is reset even when the pager was missing or
        // the call threw.
        VocabularyFragment.setPlayIndex(fragment, 0);
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        try {
            if (VocabularyFragment.getPager(fragment) != null &&
                    VocabularyFragment.getPager(fragment).isFakeDragging() && !fragment.isRemoving() &&
                    fragment.isAdded())
                VocabularyFragment.getPager(fragment).endFakeDrag();
        } catch (NullPointerException e) {
        }
        VocabularyFragment.setPlayIndex(fragment, 0);
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
        try {
            if (VocabularyFragment.getPager(fragment) != null &&
                    VocabularyFragment.getPager(fragment).isFakeDragging() && !fragment.isRemoving() &&
                    fragment.isAdded())
                VocabularyFragment.getPager(fragment).endFakeDrag();
            // Each repeat ends the current drag and begins a new one, so the drag restarts with
            // the animation. On a NullPointerException only the play index is reset.
            VocabularyFragment.setPlayIndex(fragment, 0);
            if (VocabularyFragment.getPager(fragment) != null)
                VocabularyFragment.getPager(fragment).beginFakeDrag();
        } catch (NullPointerException e) {
            VocabularyFragment.setPlayIndex(fragment, 0);
        }
    }
}
