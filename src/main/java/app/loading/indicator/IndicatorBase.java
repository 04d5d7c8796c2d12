/*
 * Base Drawable for animated loading indicators. A subclass supplies drawIndicator, which draw()
 * calls with the shared paint, and createAnimators, which is called once on the first start().
 * Update listeners registered with putUpdateListener are attached each time the animators start
 * and removed when they stop. Bounds arrive through onBoundsChange and are kept as a separate copy
 * that getWidth and getHeight read.
 */
package app.loading.indicator;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

abstract public class IndicatorBase extends Drawable implements Animatable {
    public static final Rect EMPTY_BOUNDS = new Rect();
    /**
     * Maps each animator to the listener startAnimators attaches; an animator with no entry runs
     * without one.
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener>();

    abstract public void drawIndicator(Canvas canvas, Paint paint);

    abstract public ArrayList<ValueAnimator> createAnimators();

    public int alpha = 255;
    /**
     * Shared empty Rect until the first bounds change, so getWidth and getHeight return 0 before
     * then.
     */
    public Rect bounds = EMPTY_BOUNDS;
    public Paint paint = new Paint();

    public ArrayList<ValueAnimator> animators;

    public boolean initialized;

    public IndicatorBase() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }


    public int getHeight() {
        return bounds.height();
    }

    public int getWidth() {
        return bounds.width();
    }

    @Override
    public void draw(Canvas canvas) {
        drawIndicator(canvas, paint);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }


    public void refresh() {
        invalidateSelf();
    }

    @Override
    public void start() {
        ensureAnimators();

        if (animators == null) {
            return;
        }

        // Returns without re-adding listeners when the animators already run.
        if (isAnimatorStarted()) {
            return;
        }

        startAnimators();
        invalidateSelf();
    }

    public final void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            AnimatorUpdateListener updateListener = listeners.get(animator);
            if (updateListener != null)
                animator.addUpdateListener(updateListener);
            animator.start();
        }
    }

    public final void ensureAnimators() {
        // initialized is set even if createAnimators returns null, so a null list is never retried
        // and start() keeps returning early.
        if (!initialized) {
            animators = createAnimators();
            initialized = true;
        }
    }

    public final boolean isAnimatorStarted() {
        // Checks the first animator only; an empty list counts as not started.
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }
        return false;
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    public final void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // Listeners are removed first so that end(), which jumps to the final value,
                    // reaches none of them; startAnimators adds them back from the map on the next
                    // start.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    @Override
    public boolean isRunning() {
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    public void putUpdateListener(ValueAnimator animator, AnimatorUpdateListener updateListener) {
        listeners.put(animator, updateListener);
    }

    public void updateBounds(Rect bounds) {
        setRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public void setRect(int left, int top, int right, int bottom) {
        // A new Rect each time, so the shared EMPTY_BOUNDS instance is never changed.
        bounds = new Rect(left, top, right, bottom);
    }

}
