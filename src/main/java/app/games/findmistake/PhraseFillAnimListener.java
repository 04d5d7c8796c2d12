/*
 * Finishes a successful fill in CompletePhrasesFragment. When the move animation ends, it shows a
 * reward popup if the activity reference is still alive, removes the moving chip, and places a
 * full-phrase view with the matching text near the target point, and that view then fades out. The
 * fade is handed to RemoveViewOnEndListener, which reads this object's package-visible fields.
 * When the fade starts it swaps tiles, refills empty flows and reveals fullView, and when the fade
 * ends it removes the full-phrase view.
 */
package app.games.findmistake;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotix.R;

public class PhraseFillAnimListener implements Animator.AnimatorListener {
    private final View view;
    /**
     * Shown by RemoveViewOnEndListener as the fade begins.
     */
    final View fullView;
    private final float targetY;
    private final float targetX;
    /**
     * phraseIndex and wordIndex choose the text through findMatchingPhrase, and
     * RemoveViewOnEndListener reads them again for replaceTopBottomTiles.
     */
    final int phraseIndex;
    final int wordIndex;
    final CompletePhrasesFragment owner;

    public PhraseFillAnimListener(CompletePhrasesFragment owner, View view, int phraseIndex, int wordIndex, float targetX, float targetY, View fullView) {

        this.view = view;
        this.owner = owner;
        this.phraseIndex = phraseIndex;
        this.wordIndex = wordIndex;
        this.targetX = targetX;
        this.targetY = targetY;
        this.fullView = fullView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // get() may return null after teardown, so the popup is only shown while the activity is alive.
        if (owner.getActivityRef().get() != null) {
            owner.getActivityRef().get().showRewardPopup(1);
        }

        // The chip that made the move is removed before its full-phrase replacement is added to
        // the same container.
        owner.getDragContainer().removeView(view);

        View topView = owner.getInflater().inflate(R.layout.item_drag_full_phrases, null);
        TextView textView = topView.findViewById(R.id.item_drag_text);

        String toSet = owner.findMatchingPhrase(phraseIndex, wordIndex);

        textView.setText(toSet);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(owner.getTopTileWidth(), owner.getTileHeight()));
        // The x is shifted left by one bottom tile width; for example, a target x of 600 with a
        // bottom width of 250 puts the view at 350.
        topView.setX(targetX - owner.getBottomTileWidth());
        topView.setY(targetY);

        owner.getDragContainer().addView(topView);

        // Despite the name animX, this animates alpha from its current value down to 0.
        ObjectAnimator animX = ObjectAnimator.ofFloat(topView, "alpha", 0F);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animX);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(1000);
        // The view stays fully visible for 1000 ms and then fades over 1000 ms, so it is gone
        // about 2 s after the fill ends.
        animSet.setStartDelay(1000);
        animSet.addListener(new RemoveViewOnEndListener(this, topView));
        animSet.start();
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
    }
}
