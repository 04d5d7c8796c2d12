/*
 * Swaps a view's background to a given drawable resource once an animation ends. The drawable is
 * resolved through the owning CompletePhrasesFragment's getContext6, and the start, cancel and
 * repeat callbacks do nothing.
 */
package app.games.findmistake;

import android.animation.Animator;
import android.view.View;

import androidx.core.content.ContextCompat;

public class BackgroundSetListener implements Animator.AnimatorListener {

    private final View view;
    /**
     * Drawable resource id applied when the animation ends.
     */
    private final int backgroundRes;
    final private CompletePhrasesFragment owner;

    public BackgroundSetListener(CompletePhrasesFragment owner, View view, int backgroundRes) {

        this.view = view;
        this.owner = owner;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {

        // The background changes only on end, so an animation cancelled without ending leaves the
        // old background in place.
        view.setBackground(ContextCompat.getDrawable(owner.getContext6(), backgroundRes));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
