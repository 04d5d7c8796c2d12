/*
 * RelativeLayout that animates its height (vertical) or width (horizontal) between a collapsed
 * size, closePosition, and a full size, expandedSize. onMeasure adds each child's measured size
 * and margins along that axis into cumulative childPositions, whose last entry becomes
 * expandedSize. On a pass where measureDone is false, it snaps the size to expanded or collapsed,
 * applies any initial index or position with a zero-length animation, then applies a restored
 * size. expand, collapse, toggle and animateTo* build a ValueAnimator that carries update and end
 * listeners constructed with this layout; each call does nothing while animating is true.
 */
package com.norvotix.fragments.bottom_menu.search;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.norvotix.R;

import app.ui.expandable.layout.ExpandableListener;
import app.expandable.ExpandableSavedState;
import app.ui.expandable.layout.HighlightRunnable;
import app.search.filter.ExpandAnimationListener;
import app.search.filter.ExpandAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class ExpandableRelativeLayout extends RelativeLayout {

    /**
     * Holds restored state until the next onMeasure with measureDone false applies its position
     * and clears it.
     */
    public ExpandableSavedState savedState;
    public int initialPosition;
    public int initialIndex;
    public int duration;
    public boolean expanded;
    public TimeInterpolator interpolator = new LinearInterpolator();
    /**
     * The collapsed size in pixels along the layout axis; the default 0 collapses fully.
     */
    public int closePosition = 0;
    public int expandedSize = 0;
    public int orientation;
    public ExpandableListener listener;

    /**
     * While false, the next onMeasure snaps the size without animation; setExpanded resets it.
     */
    public boolean measureDone = false;
    /**
     * Stays false until a pass yields a positive total, so children are re-summed on every measure
     * until then.
     */
    public boolean childSizesComputed = false;
    public boolean animating = false;

    /**
     * Holds the cumulative end offsets; for example, children of sizes 40 and 60 with margins 0
     * and 10 give [40, 110].
     */
    public List<Integer> childPositions = new ArrayList<>();

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs, defStyleAttr);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.expandableLayout, defStyleAttr, 0);
        // Styleable indices map as follows: 2 is duration (default 300), 3 is expanded, 5 is
        // orientation (default 1, vertical), 0 and 1 are the initial index and position, and 4 is
        // the interpolator code.
        this.duration = typed.getInteger(2, 300);
        this.expanded = typed.getBoolean(3, false);
        this.setOrientation(typed.getInteger(5, 1));
        // The MAX_VALUE and MIN_VALUE defaults make onMeasure skip the initial index and position
        // steps.
        this.initialIndex = typed.getInteger(0, Integer.MAX_VALUE);
        this.initialPosition = typed.getInteger(1, Integer.MIN_VALUE);
        this.setInterpolator(HighlightRunnable.createInterpolator(typed.getInteger(4, 8)));
        typed.recycle();
    }

    // Accessors used by the animator listeners.
    public static boolean isLayoutVertical(ExpandableRelativeLayout layout) {
        return layout.isVertical();
    }

    public static ExpandableListener getListener(ExpandableRelativeLayout layout) {
        return layout.listener;
    }

    /**
     * Both setters return the value passed in.
     */
    public static boolean setAnimating(ExpandableRelativeLayout layout, boolean isAnimating) {
        layout.animating = isAnimating;
        return isAnimating;
    }

    public static boolean setExpandedState(ExpandableRelativeLayout layout, boolean isExpanded) {
        layout.expanded = isExpanded;
        return isExpanded;
    }

    public static int readExpandedSize(ExpandableRelativeLayout layout) {
        return layout.expandedSize;
    }

    public static int readClosePosition(ExpandableRelativeLayout layout) {
        return layout.closePosition;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getClosePosition() {
        return closePosition;
    }

    public void setClosePosition(int closePosition) {
        this.closePosition = closePosition;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final boolean isVertical() {
        return this.orientation == 1;
    }

    /**
     * The position is the measured size along the axis, not the layout param, so it reflects the
     * last measure pass.
     */
    public int getCurrentPosition() {
        return this.isVertical() ? this.getMeasuredHeight() : this.getMeasuredWidth();
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Only the size is snapped, through the next onMeasure; no animation runs.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        this.measureDone = false;
        this.requestLayout();
    }

    public void setDuration(int duration) {
        // Negative values are rejected with the same rule ValueAnimator applies.
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
        } else {
            this.duration = duration;
        }
    }

    /**
     * Throws if the index is outside childPositions, including before the first measure fills it.
     */
    public void setClosePositionIndex(int index) {
        this.closePosition = this.getChildPosition(index);
    }

    public int getChildPosition(int index) {
        if (index >= 0 && this.childPositions.size() > index) {
            return this.childPositions.get(index);
        } else {
            throw new IllegalArgumentException("There aren't the view having this index.");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childPosition;
        int i;
        if (!this.childSizesComputed) {
            this.childPositions.clear();

            int childSize;
            for (childPosition = 0; childPosition < this.getChildCount(); ++childPosition) {
                View childView = this.getChildAt(childPosition);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childView.getLayoutParams();
                // The child sizes come from the super.onMeasure call above.
                childSize = this.isVertical() ? childView.getMeasuredHeight() : childView.getMeasuredWidth();

                int sizeMargin;
                if (this.isVertical()) {
                    sizeMargin = layoutParams.topMargin + layoutParams.bottomMargin;
                } else {
                    sizeMargin = layoutParams.leftMargin + layoutParams.rightMargin;
                }

                // The child's own span plus margins, added below to the previous cumulative
                // offset.
                i = sizeMargin + childSize;
                if (childPosition > 0) {
                    i += this.childPositions.get(childPosition - 1);
                }

                this.childPositions.add(i);
            }

            // At least one child is required: with none, index -1 throws.
            this.expandedSize = this.childPositions.get(this.childPositions.size() - 1);
            // A zero total, such as from children not yet measured, leaves the flag false so the
            // next pass recomputes.
            if (this.expandedSize > 0) {
                this.childSizesComputed = true;
            }
        }

        if (!this.measureDone) {
            // This sets the layout param directly, without animating.
            if (this.expanded) {
                this.setLayoutSize(this.expandedSize);
            } else {
                this.setLayoutSize(this.closePosition);
            }

            childPosition = this.childPositions.size();
            i = this.initialIndex;
            // This applies only when initialIndex is a valid index; the animation has duration 0
            // and a null interpolator.
            if (childPosition > i && childPosition > 0) {
                this.animateToIndex(i, 0, null);
            }

            i = this.initialPosition;
            // This applies only to a position within (0, expandedSize].
            if (i > 0 && this.expandedSize >= i && this.expandedSize > 0) {
                this.animateToPosition(this.initialPosition, 0, null);
            }

            this.measureDone = true;
            // The restored size is applied last, so it overrides both the expanded state and the
            // initial settings.
            if (this.savedState != null) {
                this.setLayoutSize(this.savedState.getPosition());
                this.savedState = null;
            }
        }
    }

    private void setLayoutSize(int size) {
        if (this.isVertical()) {
            this.getLayoutParams().height = size;
        } else {
            this.getLayoutParams().width = size;
        }

    }

    public void toggle() {
        // If the current size is above closePosition, the layout collapses; if it is equal or
        // below, it expands.
        if (this.closePosition < this.getCurrentPosition()) {
            this.collapse();
        } else {
            this.expand();
        }

    }

    public void collapse() {
        // A request made while an animation runs is dropped, not queued.
        if (!this.animating) {
            ValueAnimator bouncer = this.createAnimator(this.getCurrentPosition(), this.closePosition, this.duration, this.interpolator);
            bouncer.start();
        }
    }

    public void expand() {
        if (!this.animating) {
            ValueAnimator bouncer = this.createAnimator(this.getCurrentPosition(), this.expandedSize, this.duration, this.interpolator);
            bouncer.start();
        }
    }

    public void animateToIndex(int index, long duration, TimeInterpolator interpolator) {
        if (!this.animating) {
            // childPositions.get throws for an out-of-range index.
            ValueAnimator bouncer = this.createAnimator(this.getCurrentPosition(), this.childPositions.get(index), duration, interpolator);
            bouncer.start();
        }
    }

    public void animateToPosition(int position, long duration, TimeInterpolator interpolator) {
        if (!this.animating) {
            // Positions outside [0, expandedSize] are ignored silently.
            if (position >= 0 && this.expandedSize >= position) {
                ValueAnimator bouncer = this.createAnimator(this.getCurrentPosition(), position, duration, interpolator);
                bouncer.start();
            }

        }
    }

    public final ValueAnimator createAnimator(int from, int to, long duration, TimeInterpolator interpolator) {
        // Interpolates integer sizes from the current size to the target; the end listener
        // receives the target as well.
        ValueAnimator bouncer = ValueAnimator.ofInt(new int[]{from, to});
        bouncer.setDuration(duration);
        bouncer.setInterpolator(interpolator);
        bouncer.addUpdateListener(new ExpandAnimatorListener(this));
        bouncer.addListener(new ExpandAnimationListener(this, to));
        return bouncer;
    }

    public void setListener(ExpandableListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof ExpandableSavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            ExpandableSavedState ss = (ExpandableSavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // The state is not applied here; it waits for onMeasure.
            this.savedState = ss;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ExpandableSavedState ss = new ExpandableSavedState(superState);
        // Saves the current measured size along the axis, so a restore returns to the same
        // expansion.
        ss.setPosition(this.getCurrentPosition());
        return ss;
    }
}
