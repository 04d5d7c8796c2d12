/*
 * Handles the animation after a wrong drop in MakePhrasesFragment. While the animation runs, the
 * view shows the wrong-answer background. When it ends, the normal background and full opacity
 * come back, and animateMoveView sends the dragged chip to the target point. The move therefore
 * starts only after this animation has ended, so the two run one after the other.
 */
package app.games.findmistake;

import android.animation.Animator;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

public class WordDragBackListener implements Animator.AnimatorListener {

    final private View view;
    final private View dragView;
    final private View sourceView;
    /**
     * Target point handed on unchanged to animateMoveView.
     */
    final private float targetX;
    final private float targetY;
    final private MakePhrasesFragment nowInstance;

    public WordDragBackListener(MakePhrasesFragment nowInstance, View view, View dragView, View sourceView, float targetX, float targetY) {

        this.view = view;
        this.dragView = dragView;
        this.sourceView = sourceView;
        this.targetX = targetX;
        this.targetY = targetY;
        this.nowInstance = nowInstance;
    }

    @Override
    public void onAnimationStart(Animator animator) {

        if (nowInstance.getActivity() != null)
            view.setBackground(ContextCompat.getDrawable(nowInstance.getActivity(), R.drawable.rectangle_background_phrases_wrong));
    }

    @Override
    public void onAnimationEnd(Animator animator) {

        // The drawable needs the activity, so the background stays as it is while the fragment is
        // detached.
        if (nowInstance.getActivity() != null)
            view.setBackground(ContextCompat.getDrawable(nowInstance.getActivity(), R.drawable.rectangle_background_phrases));

        // Opacity is reset even without an activity, unlike the background.
        view.setAlpha(1F);

        nowInstance.animateMoveView(dragView, sourceView, targetX, targetY);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
