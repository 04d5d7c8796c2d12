/*
 * Finishes a hiding circular reveal. When the animation ends, it makes the view invisible so it
 * does not reappear unclipped, then removes the fragment registered under the listener's tag, if
 * one is found.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

public class RevealEndListener extends AnimatorListenerAdapter {
    public final RevealPreDrawListener reveal;

    public RevealEndListener(RevealPreDrawListener reveal) {
        super();
        this.reveal = reveal;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        reveal.view.setVisibility(View.INVISIBLE);

        if (reveal.fragmentManager != null && reveal.fragmentManager.findFragmentByTag(reveal.tag) != null) {
            // Commit exceptions, such as committing after state was saved, are swallowed so the
            // animation callback still completes.
            try {
                FragmentTransaction ft = reveal.fragmentManager.beginTransaction();
                ft.remove(reveal.fragmentManager.findFragmentByTag(reveal.tag));
                ft.commit();
            } catch (Exception e) {
                //Do nothing
            }
        }

        super.onAnimationEnd(animation);
    }
}
