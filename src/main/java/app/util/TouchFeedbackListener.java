/*
 * On ACTION_DOWN the view is dimmed and its measured size recorded. ACTION_MOVE undims it once the
 * finger leaves those bounds. ACTION_UP restores it and fires the tap listener only if the finger
 * is inside and the view was still dimmed, so dragging out of the view cancels the tap.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;

/**
 * Gives touch feedback, darkening the view
 */

public class TouchFeedbackListener implements View.OnTouchListener {

    /**
     * Alphas are compared by exact equality, so a view whose alpha other code has set to another
     * value is neither dimmed nor reported as tapped.
     */
    private float pressedAlpha = .666f;
    private float restingAlpha = 1f;
    private int viewWidth, viewHeight;

    private boolean animated;
    private ListenerHolder holder;

    /**
     * Registers itself as the view's touch listener; with a null view the caller has to register
     * it.
     */
    public TouchFeedbackListener(View viewToDimOnTouch, boolean animated) {
        this.animated = animated;

        if (viewToDimOnTouch != null) {
            viewToDimOnTouch.setOnTouchListener(this);
        }
    }

    /**
     * dimRatio replaces the alpha the view takes while pressed.
     */
    public TouchFeedbackListener(View viewToDimOnTouch, boolean animated, float dimRatio) {
        this(viewToDimOnTouch, animated);
        pressedAlpha = dimRatio;
    }

    public void setOnTapListener(OnTapListener listener) {
        ensureHolder().listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                dimView(v);
                viewWidth = v.getMeasuredWidth();
                viewHeight = v.getMeasuredHeight();

                break;
            case MotionEvent.ACTION_UP:

                // Event coordinates are relative to the view, so inside means strictly between 0
                // and the width and height measured on ACTION_DOWN.
                boolean isInside = (event.getX() >0 && event.getX() < viewWidth && event.getY() > 0 && event.getY() < viewHeight);

                // The holder exists only after setOnTapListener has been called; without it the
                // view is still restored but no tap is reported.
                if (isInside && holder != null && v.getAlpha() == pressedAlpha) {
                    restoreAlpha(v);
                    holder.listener.onTap(v);
                } else {
                    restoreAlpha(v);
                }

                break;

            case MotionEvent.ACTION_MOVE:

                boolean isStillInside = (event.getX() >0 && event.getX() < viewWidth && event.getY() > 0 && event.getY() < viewHeight);

                if (!isStillInside && v.getAlpha() == pressedAlpha) {
                    restoreAlpha(v);
                    // Once the finger leaves, this move event is not consumed. Every other path
                    // returns true, which stops the view's own touch handling, including its click
                    // listener, from running.
                    return false;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                restoreAlpha(v);
                break;

        }
        return true;
    }

    private void dimView(View v) {
        if (v != null) {
            if (v.getAlpha() == restingAlpha) {
                v.setAlpha(pressedAlpha);

                // Dimming animates over 150 ms and restoring over 400 ms; fillAfter keeps each
                // animation's end state.
                if (animated) {
                    AlphaAnimation fadeInAnimation = new AlphaAnimation(restingAlpha, pressedAlpha);
                    fadeInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    fadeInAnimation.setDuration(150);
                    fadeInAnimation.setFillAfter(true);
                    v.startAnimation(fadeInAnimation);
                }
            }
        }
    }

    private void restoreAlpha(View v) {
        if (v != null) {
            if (v.getAlpha() == pressedAlpha) {
                v.setAlpha(restingAlpha);

                if (animated) {
                    AlphaAnimation fadeOutAnimation = new AlphaAnimation(pressedAlpha, restingAlpha);
                    fadeOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    fadeOutAnimation.setDuration(400);
                    fadeOutAnimation.setFillAfter(true);
                    v.startAnimation(fadeOutAnimation);
                }
            }
        }
    }

    /**
     * The holder is created on the first listener assignment and stays null until then.
     */
    private ListenerHolder ensureHolder() {
        if (holder != null) {
            return holder;
        } else {
            holder = new ListenerHolder();
            return holder;
        }
    }

    private static class ListenerHolder {
        OnTapListener listener;
    }

    public interface OnTapListener {
        /**
         * onTouch ignores the boolean that onTap returns.
         */
        boolean onTap(View v);
    }

}
