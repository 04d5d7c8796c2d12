/*
 * Finishes a tile drop in CompletePhrasesFragment once its move animation ends; the start, cancel
 * and repeat callbacks are empty. At the end it clears the bottom tile selection with -1, restores
 * the anchor view's bottom background drawable, and then hands the target view, the dragged view,
 * the slot index and the phase to callFinishDrop. The platform calls onAnimationEnd after a cancel
 * as well, so a cancelled animation still completes the drop.
 */
package app.games.findmistake;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

public class DropAnimationListener implements android.animation.Animator.AnimatorListener {

    public final CompletePhrasesFragment host;
    public final View anchorView;
    public final View targetView;
    public final View dragView;
    /**
     * slotIndex and phase are not read here; they go to callFinishDrop unchanged.
     */
    public final int slotIndex;
    public final int phase;

    public DropAnimationListener(CompletePhrasesFragment host, View anchorView, View targetView, View dragView, int slotIndex, int phase) {
        this.host = host;
        this.anchorView = anchorView;
        this.targetView = targetView;
        this.dragView = dragView;
        this.slotIndex = slotIndex;
        this.phase = phase;
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        CompletePhrasesFragment.selectBottomTile(host, -1);
        anchorView.setBackground(ContextCompat.getDrawable(CompletePhrasesFragment.getHostContext(host), R.drawable.rectangle_background_bottom_complete_phrases));
        CompletePhrasesFragment.callFinishDrop(host, targetView, dragView, slotIndex, phase);
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
    }
}
