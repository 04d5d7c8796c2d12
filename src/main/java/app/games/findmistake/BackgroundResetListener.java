/*
 * Shows a wrong-answer background on a view while an animation runs, then restores the normal
 * phrase background and full opacity when the animation ends. Both steps take their drawable
 * through the fragment's activity and are skipped when getActivity returns null.
 */
package app.games.findmistake;

import android.animation.Animator;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

public class BackgroundResetListener implements Animator.AnimatorListener {
    private final View view;
    private final MakePhrasesFragment nowInstance;

    public BackgroundResetListener(MakePhrasesFragment nowInstance, View view) {

        this.view = view;
        this.nowInstance = nowInstance;
    }

    @Override
    public void onAnimationStart(Animator animator) {

        // The wrong-answer background is applied when the animation starts, so it stays visible
        // for the animation's whole length.
        if (nowInstance.getActivity() != null)
            view.setBackground(ContextCompat.getDrawable(nowInstance.getActivity(), R.drawable.rectangle_background_phrases_wrong));
    }

    @Override
    public void onAnimationEnd(Animator animator) {

        if (nowInstance.getActivity() != null) {
            view.setBackground(ContextCompat.getDrawable(nowInstance.getActivity(), R.drawable.rectangle_background_phrases));

            // Opacity is forced back to 1 together with the background, and this is also skipped
            // while the fragment has no activity.
            view.setAlpha(1F);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
