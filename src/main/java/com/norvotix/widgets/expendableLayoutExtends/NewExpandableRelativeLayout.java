/*
 * Keeps its height in its own layout params and moves it between the content height, read once at
 * the first measure, and 0. expand and collapse animate from the current height with a
 * ValueAnimator, whose update and end listeners are separate classes given this layout. Before the
 * first measure, only the wanted state is stored, and onMeasure applies it. The static accessors
 * expose private fields to code outside the class.
 */
package com.norvotix.widgets.expendableLayoutExtends;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import app.expandable.ExpandableCallbacks;
import app.expandable.NewExpandableHeightAnimator;
import app.expandable.NewExpandableLayoutListener;
import app.expandable.NewExpandableListener;

/**
 * A RelativeLayout that opens to the height of its content (expanded size) and closes to the
 * collapsed size (0), animated, vertically.
 */
public class NewExpandableRelativeLayout extends RelativeLayout {
    public static final int VERTICAL = 1;

    private final int orientation = VERTICAL;
    private final int duration = 300;
    private final TimeInterpolator interpolator = new LinearInterpolator();
    private final int collapsedSize = 0;
    private int expandedSize = 0;
    private boolean expanded = false;
    /**
     * Only changed through the static setter; while it is true, expand and collapse do nothing.
     */
    private boolean animating = false;
    private boolean measured = false;
    private ExpandableCallbacks callbacks;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public NewExpandableRelativeLayout(Context context) {
        super(context);
    }

    public NewExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the measured height is still the full content height when it is
        // read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Later measures keep the first expandedSize, so content that grows afterwards does not
        // change it.
        if (measured)
            return;
        // The first measure gives the content size; a closed layout then shrinks to the collapsed
        // size.
        expandedSize = orientation == VERTICAL ? getMeasuredHeight() : getMeasuredWidth();
        measured = true;
        // A closed layout gets 0 in its params and also reports 0 from this pass, so it is never
        // drawn at full size.
        if (!expanded) {
            setSize(collapsedSize);
            if (orientation == VERTICAL)
                setMeasuredDimension(getMeasuredWidth(), collapsedSize);
            else
                setMeasuredDimension(collapsedSize, getMeasuredHeight());
        }
    }

    public void setCallbacks(ExpandableCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Open while it is larger than its collapsed size (also while opening or closing). */
    public boolean isExpanded() {
        // Reads the params, not the expanded flag. Null params count as 0, which means closed.
        int size = getLayoutParams() == null ? 0 : orientation == VERTICAL ? getLayoutParams().height : getLayoutParams().width;
        return size != collapsedSize;
    }

    public void expand() {
        if (animating)
            return;
        animateTo(expandedSize);
    }

    public void collapse() {
        if (animating)
            return;
        animateTo(collapsedSize);
    }

    /** Closes an open layout, opens a closed one. */
    public void toggle() {
        if (isExpanded())
            collapse();
        else
            expand();
    }

    /** Opens or closes at once; the callbacks hear of it after the next layout. */
    public void setExpanded(boolean expanded) {
        // Until the first measure, expandedSize is unknown, so the state waits for onMeasure.
        if (!measured) {
            this.expanded = expanded;
            return;
        }
        setSize(expanded ? expandedSize : collapsedSize);
        if (callbacks != null) {
            // The listener is registered only when callbacks are set, and each call stores a new
            // one in the field.
            layoutListener = new NewExpandableLayoutListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        this.expanded = expanded;
        // The new params take effect only on the next layout pass.
        requestLayout();
    }

    private void animateTo(int end) {
        // Starts from the current on-screen height, for example 0 when closed, moving toward
        // expandedSize.
        int start = orientation == VERTICAL ? getHeight() : getWidth();
        // When the layout is already at the target, no animator is created and none of its
        // listeners are called.
        if (start == end)
            return;
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new NewExpandableHeightAnimator(this));
        animator.addListener(new NewExpandableListener(this, end));
        animator.start();
    }

    private void setSize(int size) {
        // Without layout params, for example before the view has a parent, the size is not stored.
        if (getLayoutParams() == null)
            return;
        if (orientation == VERTICAL)
            getLayoutParams().height = size;
        else
            getLayoutParams().width = size;
    }

    public static boolean isVertical(NewExpandableRelativeLayout layout) {
        return layout.orientation == VERTICAL;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(NewExpandableRelativeLayout layout) {
        return layout.layoutListener;
    }

    public static ExpandableCallbacks getCallbacks(NewExpandableRelativeLayout layout) {
        return layout.callbacks;
    }

    public static boolean isExpanded(NewExpandableRelativeLayout layout) {
        return layout.expanded;
    }

    public static void setAnimating(NewExpandableRelativeLayout layout, boolean animating) {
        layout.animating = animating;
    }

    public static void setExpanded(NewExpandableRelativeLayout layout, boolean expanded) {
        layout.expanded = expanded;
    }

    public static int getCollapsedSize(NewExpandableRelativeLayout layout) {
        return layout.collapsedSize;
    }

    public static int getExpandedSize(NewExpandableRelativeLayout layout) {
        return layout.expandedSize;
    }
}
