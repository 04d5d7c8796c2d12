/*
 * Chains image animations in FindImageFragment: when the drawable for one game-data entry
 * finishes, the next entry's animation starts on the same view, wrapping to the first so the
 * sequence cycles.
 */
package app.exercise.choices;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

public class ImageAnimationEndListener extends Animatable2Compat.AnimationCallback {

    public final FindImageFragment outer;
    public final int position;
    public final View view;

    public ImageAnimationEndListener(FindImageFragment outer, int position, View view) {
        this.outer = outer;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        Log.d("jrbekvre", "onAnimationEnd: " + position);
        super.onAnimationEnd(drawable);

        // loop back to the first image after the last one
        if (position + 1 >= FindImageFragment.getGameData(outer).size()) {
            FindImageFragment.startImageAnimation(outer, view, 0);
        } else {
            FindImageFragment.startImageAnimation(outer, view, position + 1);
        }
    }
}
