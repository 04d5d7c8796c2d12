/*
 * Runs once, just before the view's next draw, to animate a circular reveal or hide from the
 * view's top-right corner over 600 ms. Hides are handed to RevealEndListener for cleanup.
 */
package app.reveal;

import android.animation.Animator;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentManager;

public class RevealPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final View view;
    public final RevealHelper helper;
    public final boolean isReveal;
    public final FragmentManager fragmentManager;
    public final String tag;

    public RevealPreDrawListener(RevealHelper revealHelper, View hideView, boolean reveal, FragmentManager fm, String tag) {
        helper = revealHelper;
        view = hideView;

        isReveal = reveal;

        fragmentManager = fm;

        this.tag = tag;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the animation run once rather than on every later frame.
        view.getViewTreeObserver().removeOnPreDrawListener(this);

        int cx = view.getWidth();
        int cy = view.getHeight();

        // The radius reaches the corner farthest from the top-right origin: a 300 by 400 view
        // gives 500.
        int finalRadius = (int) Math.hypot(cx, cy);

        if (isReveal) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && view.isAttachedToWindow() && view.isEnabled()) {
                Animator anim = android.view.ViewAnimationUtils.createCircularReveal(view, cx, 0, 0, finalRadius);
                anim.setDuration(600L);

                anim.start();

                // The animation clips the view, so making it visible right after start shows it
                // growing from radius 0.
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            // When the view is detached or disabled, no animation runs, so the view keeps its
            // visibility and the tagged fragment is not removed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && view.isAttachedToWindow() && view.isEnabled()) {
                Animator anim = android.view.ViewAnimationUtils.createCircularReveal(view, cx, 0, finalRadius, 0);
                anim.setDuration(600L);

                anim.start();

                anim.addListener(new RevealEndListener(this));
            }
        }

        // Returning true lets the current draw go ahead.
        return true;
    }
}
