/*
 * Draws pulsing dots through an IndicatorBase drawable and decides when the view is visible.
 * show() and hide() each cancel the other's pending runnable, and the posted flags plus startTime
 * record whether a delayed show or hide is already queued. The static accessors let code outside
 * the class change that private state. Detaching stops the dots and drops both pending runnables.
 */
package com.norvotix.widgets.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.loading.indicator.HideIndicatorRunnable;
import app.loading.indicator.IndicatorBase;
import app.loading.indicator.ShowIndicatorRunnable;

/**
 * A loading indicator: three dots that pulse in turn while the view is shown. show() makes it
 * appear after a short delay (so quick loads never flash it) and hide() keeps it on screen for a
 * minimum time once it has appeared.
 */
public class AVLoadingIndicatorView extends View {
    private static final long MIN_SHOW_TIME = 500L;
    private static final long MIN_DELAY = 500L;

    private final IndicatorBase indicator = new PulseIndicator();
    private final Runnable delayedShow = new ShowIndicatorRunnable(this);
    private final Runnable delayedHide = new HideIndicatorRunnable(this);
    /**
     * Time the view appeared, in ms; -1 means it has not appeared since the last show() call.
     */
    private long startTime = -1L;
    private boolean postedShow, postedHide, dismissed;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator.setCallback(this);
        indicator.setColor(Color.WHITE);
    }

    /** Shows the indicator after a short delay, unless hide() comes first. */
    public void show() {
        // Resetting startTime means a hide() that comes before the delayed show hides at once
        // instead of waiting out the minimum time.
        startTime = -1L;
        dismissed = false;
        removeCallbacks(delayedHide);
        postedHide = false;
        // A second show() while one is queued posts nothing new, so the delay counts from the
        // first call.
        if (!postedShow) {
            postDelayed(delayedShow, MIN_DELAY);
            postedShow = true;
        }
    }

    /** Hides the indicator, once it has been on screen for the minimum time. */
    public void hide() {
        dismissed = true;
        removeCallbacks(delayedShow);
        postedShow = false;
        // Example: shown at 1000 ms and hidden at 1200 ms gives 200, which is below 500, so the
        // hide is posted 300 ms later.
        long shown = System.currentTimeMillis() - startTime;
        if (startTime == -1L || shown >= MIN_SHOW_TIME) {
            setVisibility(View.GONE);
        } else if (!postedHide) {
            // postedHide keeps repeated hide() calls from queuing more than one delayed hide.
            postDelayed(delayedHide, MIN_SHOW_TIME - shown);
            postedHide = true;
        }
    }

    public static void setPostedShow(AVLoadingIndicatorView view, boolean posted) {
        view.postedShow = posted;
    }

    public static void setPostedHide(AVLoadingIndicatorView view, boolean posted) {
        view.postedHide = posted;
    }

    public static void setStartTime(AVLoadingIndicatorView view, long time) {
        view.startTime = time;
    }

    public static boolean isDismissed(AVLoadingIndicatorView view) {
        return view.dismissed;
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        // Accepts the indicator as its own drawable, so invalidations from it trigger a redraw;
        // its callback was set to this view in the constructor.
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also requires every ancestor to be visible, so a hidden parent stops the dots.
        if (visibility == VISIBLE && isShown())
            indicator.start();
        else
            indicator.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE)
            indicator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both runnables are dropped so no show or hide runs on a detached view.
        indicator.stop();
        removeCallbacks(delayedShow);
        removeCallbacks(delayedHide);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas);
    }

    /** Three dots in a row, each growing and shrinking in turn. */
    private static class PulseIndicator extends IndicatorBase {
        private final float[] scales = {1f, 1f, 1f};

        @Override
        public void drawIndicator(Canvas canvas, Paint paint) {
            float spacing = 4f;
            // Three dots of diameter 2r with two 4 px gaps fill the shorter side, so 6r + 8 =
            // side. For a side of 100 px, r = (100 − 8) / 6 ≈ 15.3.
            float radius = (Math.min(getWidth(), getHeight()) - spacing * 2) / 6f;
            // This is the center of the first dot, one diameter plus a gap left of the middle; the
            // other dots follow at that step.
            float x = bounds.left + getWidth() / 2f - (radius * 2 + spacing);
            float y = bounds.top + getHeight() / 2f;
            for (int i = 0; i < 3; i++) {
                canvas.drawCircle(x + i * (radius * 2 + spacing), y, radius * scales[i], paint);
            }
        }

        @Override
        public ArrayList<ValueAnimator> createAnimators() {
            ArrayList<ValueAnimator> animators = new ArrayList<>();
            long[] delays = {120, 240, 360};
            for (int i = 0; i < 3; i++) {
                final int index = i;
                // Each dot shrinks to 0.3 and back over 750 ms, repeating forever. The 120 ms
                // offsets between the dots make them pulse in turn.
                ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
                animator.setDuration(750);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setStartDelay(delays[i]);
                putUpdateListener(animator, animation -> {
                    scales[index] = (float) animation.getAnimatedValue();
                    refresh();
                });
                animators.add(animator);
            }
            return animators;
        }
    }
}
