/*
 * Returns a blinked wrong word's background to full opacity when its animator ends, or when it is
 * cancelled.
 */
package app.games.findmistake;

import android.animation.Animator;
import android.view.View;

/**
 * After a wrong word has blinked, its background is shown fully again.
 */
public class WrongAnswerAnimatorListener implements Animator.AnimatorListener {
    public final FindMistakePhrasesFragment fragment;
    /**
     * The view the blink dims; only its alpha is set here.
     */
    public final View backgroundView;

    public WrongAnswerAnimatorListener(FindMistakePhrasesFragment fragment, View backgroundView) {
        this.fragment = fragment;
        this.backgroundView = backgroundView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        backgroundView.setAlpha(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled blink can stop part-way at a low alpha, so opacity is restored here as well.
        backgroundView.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
