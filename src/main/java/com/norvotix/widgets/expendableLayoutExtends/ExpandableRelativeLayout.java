/*
 * Animates a RelativeLayout between a closed size and its full content size along one axis, and
 * fades the rows of a separately supplied LinearLayout as it opens or closes. onMeasure sums its
 * children's sizes and margins into cumulative offsets, which give contentSize and the targets for
 * index-based methods. onMeasure also applies the initial expanded, closed or saved size. expand,
 * collapse and the index variants build a ValueAnimator whose update and end listeners come from
 * app.expandable and receive this layout; the static accessors at the end expose fields to them,
 * and updateChildState lets them trigger animateChild. Row fading needs setContent to have been
 * called first, and each start method returns early while animating is true.
 */
package com.norvotix.widgets.expendableLayoutExtends;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvotix.R;

import app.expandable.ExpandableCallbacks;
import app.expandable.ExpandableRelativeAnimator;
import app.expandable.ExpandableRelativeListener;
import app.expandable.ExpandableSavedState;
import app.ui.expandable.layout.HighlightRunnable;

import java.util.ArrayList;
import java.util.List;

public class ExpandableRelativeLayout extends RelativeLayout {

	public TimeInterpolator interpolator = new LinearInterpolator();

	/**
	 * The LinearLayout whose rows are faded and shown; it is set through setContent and need not
	 * be one of this layout's own children.
	 */
	public LinearLayout contentLayout;
	/**
	 * Number of rows in contentLayout, as given to setContent; showChildren walks this many rows,
	 * and animateChild resets its tracking at the last one.
	 */
	public int childCount;
	/**
	 * Pixel size of the collapsed state along the layout axis; toggle compares the current size
	 * with it, and collapse animates to it.
	 */
	public int closePosition = 0;
	public boolean expanded;

    /**
     * Set after onMeasure has applied the expanded or closed size; setExpanded clears it so the
     * next measure applies the new state.
     */
    public boolean measured;

	public ExpandableCallbacks listener;

	public int duration;

	/**
	 * Reported by getCurrentPosition in place of the measured size while hasCloseSize is true.
	 */
	public int layoutCloseSize = 0;

    /**
     * Becomes true only once the summed content size is positive, so offsets are recomputed on
     * every measure until the children have a nonzero size, then kept for all later measures.
     */
    public boolean sizesComputed = false;

	/**
	 * Cumulative end offset of each child: entry i is the sum of the sizes and axis margins of
	 * children 0 to i. A 40 px child with 5 px margins on both sides, then a 60 px child without
	 * margins, give [50, 110].
	 */
	public List<Integer> childOffsets = new ArrayList<>();

	public int contentSize = 0;
	public ExpandableSavedState savedState;

	/**
	 * State codes passed to the animators and to animateChild: 1 for opening, 2 for closing.
	 */
	public int expandMode = 1;
	public int collapseMode = 2;

	/**
	 * By default min is Integer.MIN_VALUE and max is Integer.MAX_VALUE, so neither limit in
	 * onMeasure takes effect unless an attribute sets it.
	 */
	public int minExpandedCount;
	public int maxExpandedCount;

    /**
     * Written only through setAnimating; while true, every expand and collapse method returns
     * without starting anything.
     */
    public boolean animating = false;
    public boolean locked = false;
    public int state;
    public int pendingIndex;
    public int sizeOffset;
    public boolean hasCloseSize = false;

	/**
	 * Compared with LinearLayout.VERTICAL; any other value makes the layout measure and resize by
	 * width.
	 */
	public int orientation;

	public ExpandableRelativeLayout(Context context) {
		this(context, null);
	}

	public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandableRelativeLayout(Context context, AttributeSet attrs,
									int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs, defStyleAttr);
	}

	public ExpandableRelativeLayout(Context context, AttributeSet attrs,
									int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(context, attrs, defStyleAttr);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public int getClosePosition() {
		return closePosition;
	}

	/**
	 * Returns the current position of this view. The value may be either the
	 * measured height or width of the view, depending on the orientation or the
	 * preset layout height or width.
	 *
	 * @return the current position (height/width) of this view
	 */
	public int getCurrentPosition() {
		// A size set with setLayoutCloseSize is used until the next measure pass; after that the
		// measured size is consulted again.
		if (hasCloseSize) {
			return layoutCloseSize;
		}
		return isVertical() ? getMeasuredHeight() : getMeasuredWidth();
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setContent(int childCount, LinearLayout rootView) {
		this.childCount = childCount;
		this.contentLayout = rootView;
	}

	public void setClosePosition(int closePosition) {
		this.closePosition = closePosition;
	}

	/**
	 * Converts a child index to its cumulative offset, so the closed state shows children 0
	 * through that index; with offsets [50, 110], index 0 gives 50. It throws before the first
	 * measure, while childOffsets is empty.
	 */
	public void setClosePositionIndex(int closePosition) {
		this.closePosition = getChildOffset(closePosition);
	}

	/**
	 * Zero is allowed; a negative value is rejected before the field changes.
	 */
	public void setDuration(int duration) {
		if (duration < 0) {
			throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
		}
		this.duration = duration;
	}

	/**
	 * Clearing measured and requesting layout makes the next onMeasure set the size directly to
	 * contentSize or closePosition, without animating.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		this.measured = false;
		requestLayout();
	}

	public void setInterpolator(TimeInterpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setLayoutCloseSize(int layoutCloseSize) {
		this.layoutCloseSize = layoutCloseSize;
		this.hasCloseSize = true;
	}

	public void setListener(ExpandableCallbacks listener) {
		this.listener = listener;
	}

	public final boolean isVertical() {
		return orientation == LinearLayout.VERTICAL;
	}

	/**
	 * Toggles the expanding and collapsing action: collapses when the current
	 * position is past the close position, expands otherwise.
	 */
	public void toggle() {
        Log.d("vvrweewr", "toggle 1: " + closePosition + " " + getCurrentPosition());
		// Example: with closePosition 0, a measured height of 110 collapses, and a height of 0
		// expands.
		if (closePosition < getCurrentPosition()) {
			collapse();
		} else {
			expand();
		}
	}

    public void expand(){
        if (animating) {
            return;
        }
        // When the layout is already at full size the animation restarts from 0, so expand on an
        // open layout replays the opening. With contentSize 110 and a current size of 110, it
        // animates from 0 to 110.
        int value = getCurrentPosition();
        if (value == contentSize) {
            value = 0;
        }
        Log.d("vvrweewr", "isAnimating 1: " + animating + " " + value + " " + contentSize + " " + duration + " " + expandMode);
        // createAnimator returns null for a negative start or end, so nothing starts in that case.
        ValueAnimator valueAnimator = createAnimator(value, contentSize, duration, interpolator, expandMode);
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

	public void collapse() {
        if (animating) {
            return;
        }
        ValueAnimator valueAnimator = createAnimator(getCurrentPosition(), closePosition, duration, interpolator, collapseMode);
        if (valueAnimator != null) {
            valueAnimator.start();
        }
	}

	public void expandToChild(int position, long duration, TimeInterpolator interpolator) {
        if (animating) {
            return;
        }
        // position is a child index here; childOffsets.get throws if it is out of range.
        ValueAnimator valueAnimator = createAnimator(getCurrentPosition(), childOffsets.get(position), duration, interpolator, expandMode);
        if (valueAnimator != null) {
            valueAnimator.start();
        }
	}

	public void collapseToIndex(int position, long duration, TimeInterpolator interpolator) {
        if (animating) {
            return;
        }
        // position is compared with contentSize and passed as the end size, so it is treated as a
        // pixel size, not a child index.
        if (position < 0 || contentSize < position) {
            return;
        }
        ValueAnimator valueAnimator = createAnimator(getCurrentPosition(), position, duration, interpolator, collapseMode);
        if (valueAnimator != null) {
            valueAnimator.start();
        }
	}

	public int getChildOffset(int position) {
		if (position < 0 || childOffsets.size() <= position) {
			throw new IllegalArgumentException("There aren't the view having this index.");
		}
		return childOffsets.get(position);
	}

	/**
	 * The update listener is constructed with the state code and both end points, and the end
	 * listener with the target and the state code. A negative size yields null instead of an
	 * animator.
	 */
	public final ValueAnimator createAnimator(int start, int end, long duration, TimeInterpolator interpolator, int state) {
	    Log.d("fvkemkvm", start + " " + end + " " + childCount + " " + lastValue);
        if (start < 0 || end < 0) {

            Log.d("jneirn", "return null: ");

			return null;
		}

		ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
		valueAnimator.setDuration(duration);
		valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ExpandableRelativeAnimator(this, state, end, start));
		valueAnimator.addListener(new ExpandableRelativeListener(this, end, state));

        Log.d("jneirn", "return valueAnimator");

		return valueAnimator;
	}

    /**
     * Index of the row faded last in the current pass, or -1 when none has been; animateChild uses
     * it to detect skipped rows.
     */
    public int lastAnimatedIndex = -1;
	public int lastIndex = -1;
	public float lastValue = 0;

    public final void animateChild(int childCount, int index, int state) {

        AlphaAnimation alphaAnimation;

        long duration;

        // Closing fades out over 200 ms; any other code fades in over 300 ms.
        if (state == collapseMode) {
            duration = 200;
            alphaAnimation = new AlphaAnimation(1, 0);
        } else {
            duration = 300;
            alphaAnimation = new AlphaAnimation(0, 1);
        }

        alphaAnimation.scaleCurrentDuration(duration);
        alphaAnimation.setDuration(duration);

        int state1;
        // Only the expand code makes rows VISIBLE; any other code, including collapse, leaves them
        // INVISIBLE after the fade.
        if (state == expandMode) {
            state1 = View.VISIBLE;
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
        } else {
            state1 = View.INVISIBLE;
            alphaAnimation.setInterpolator(new LinearInterpolator());
        }

        applyAnimation(alphaAnimation, index, state1);

        // Updates can skip rows when the size jumps. If the index moved more than one step from
        // the last faded row, the neighbor on the near side is also faded. With last 2 and now 5
        // on expand, row 4 is also faded, but row 3 is not.
        if (state == expandMode) {
            int lastIndex = lastAnimatedIndex;
            if (lastIndex  == -1) {
                lastAnimatedIndex = index;
            } else {
                if (index - lastIndex  > 1) {
                    applyAnimation(alphaAnimation, index -1, state1);
                }
            }
        } else {
            int lastIndex = lastAnimatedIndex;
            if (lastIndex  == -1) {
                lastAnimatedIndex = index;
            } else {
                if (lastIndex - index > 1) {
                    applyAnimation(alphaAnimation, index + 1, state1);
                }
            }
        }

        lastAnimatedIndex = index;

        // Reaching the last row resets tracking so the next pass starts fresh.
        if (index == childCount - 1) {
            lastAnimatedIndex = -1;
        }
    }

    /**
     * A row that contains none of the three parent layouts fades as a whole. Otherwise only the
     * subtopicView inside each parent that exists is faded, and the row itself is left alone. The
     * same Animation object is started on every matched view.
     */
    public final void applyAnimation(Animation alphaAnimation, int index, int state1) {
        if (contentLayout != null) {

            // getChildAt returns null for an index outside the rows, so such calls do nothing.
            View rootView = contentLayout.getChildAt(index);

            if (rootView != null) {
                RelativeLayout layoutParentOne = rootView.findViewById(R.id.layoutParentOne);
                RelativeLayout layoutParentTwo = rootView.findViewById(R.id.layoutParentTwo);
                RelativeLayout layoutParentThree = rootView.findViewById(R.id.layoutParentThree);

                if (layoutParentOne == null && layoutParentTwo == null && layoutParentThree == null) {
                    rootView.setVisibility(state1);
                    rootView.startAnimation(alphaAnimation);
                } else {
                    if (layoutParentOne != null) {
                        View subtopicViewLayoutParentOne = layoutParentOne.findViewById(R.id.subtopicView);
                        if (subtopicViewLayoutParentOne != null) {
                            subtopicViewLayoutParentOne.setVisibility(state1);
                            subtopicViewLayoutParentOne.startAnimation(alphaAnimation);
                        }
                    }

                    if (layoutParentTwo != null) {
                        View subtopicViewLayoutParentTwo = layoutParentTwo.findViewById(R.id.subtopicView);
                        if (subtopicViewLayoutParentTwo != null) {
                            subtopicViewLayoutParentTwo.setVisibility(state1);
                            subtopicViewLayoutParentTwo.startAnimation(alphaAnimation);
                        }
                    }

                    if (layoutParentThree != null) {
                        View subtopicViewLayoutParentThree = layoutParentThree.findViewById(R.id.subtopicView);
                        if (subtopicViewLayoutParentThree != null) {
                            subtopicViewLayoutParentThree.setVisibility(state1);
                            subtopicViewLayoutParentThree.startAnimation(alphaAnimation);
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes every row visible at once, without animation, using the same row lookup as
     * applyAnimation; any state other than the expand code does nothing.
     */
    public final void showChildren(int state ) {
	    if (state == expandMode) {
	        if (contentLayout != null) {
                for (int i = 0; i < childCount; i++) {
                    View v = contentLayout.getChildAt(i);
                    if (v != null) {
                        View layoutParentOne = v.findViewById(R.id.layoutParentOne);
                        View layoutParentTwo = v.findViewById(R.id.layoutParentTwo);
                        View layoutParentThree = v.findViewById(R.id.layoutParentThree);

                        if (layoutParentOne == null && layoutParentTwo == null && layoutParentThree == null) {
                            v.setVisibility(View.VISIBLE);
                        } else {
                            if (layoutParentOne != null) {
                                View subtopicViewLayoutParentOne = layoutParentOne.findViewById(R.id.subtopicView);
                                if (subtopicViewLayoutParentOne != null) {
                                    subtopicViewLayoutParentOne.setVisibility(View.VISIBLE);
                                }
                            }

                            if (layoutParentTwo != null) {
                                View subtopicViewLayoutParentTwo = layoutParentTwo.findViewById(R.id.subtopicView);
                                if (subtopicViewLayoutParentTwo != null) {
                                    subtopicViewLayoutParentTwo.setVisibility(View.VISIBLE);
                                }
                            }

                            if (layoutParentThree != null) {
                                View subtopicViewLayoutParentThree = layoutParentThree.findViewById(R.id.subtopicView);
                                if (subtopicViewLayoutParentThree != null) {
                                    subtopicViewLayoutParentThree.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

	public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		// Values are read by index in the expandableLayout styleable. The defaults are a duration
		// of 300 ms, collapsed, vertical, no count limits, and interpolator id 8, which is handed
		// to HighlightRunnable.createInterpolator.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.expandableLayout, defStyleAttr, 0);
		duration = a.getInteger(2, 300);
		expanded = a.getBoolean(3, false);
		orientation = a.getInteger(5, LinearLayout.VERTICAL);
		maxExpandedCount = a.getInteger(0, Integer.MAX_VALUE);
		minExpandedCount = a.getInteger(1, Integer.MIN_VALUE);
		int interpolatorId = a.getInteger(4, 8);
		interpolator = HighlightRunnable.createInterpolator(interpolatorId);
		a.recycle();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The children must be measured first, because the offsets below read their measured
		// sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		hasCloseSize = false;

		if (!sizesComputed) {
            childOffsets.clear();
            for (int i = 0; i < getChildCount(); i++) {
                View subLayout = getChildAt(i);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subLayout.getLayoutParams();
                int size;
                if (isVertical()) {
                    size = subLayout.getMeasuredHeight();
                } else {
                    size = subLayout.getMeasuredWidth();
                }
                int margins;
                if (isVertical()) {
                    margins = lp.topMargin + lp.bottomMargin;
                } else {
                    margins = lp.leftMargin + lp.rightMargin;
                }
                // Each size includes the child's margins along the axis, but not this layout's
                // padding.
                childOffsets.add(size + (i > 0 ? childOffsets.get(i - 1) : 0) + margins);
            }
            if (childOffsets != null && !childOffsets.isEmpty()) {
                contentSize = childOffsets.get(childOffsets.size() - 1);
            }
            if (contentSize > 0) {
                sizesComputed = true;
            }
        }

        // Everything below runs once after creation and once after each setExpanded call; other
        // measures leave the size to the animators.
        if (measured) {
			return;
		}

		Log.d("sdcdsvgrt", "isExpanded: " + expanded + " ");

		if (expanded) {
			// This changes the LayoutParams that the parent reads when it next measures this view;
			// the current pass is already measured.
			setLayoutSize(contentSize);
		} else {
			setLayoutSize(closePosition);
		}

		int maxCount = maxExpandedCount;
		// With more children than maxCount, an instant animation (duration 0, and linear, since
		// ValueAnimator treats a null interpolator as linear) runs to the offset of child
		// maxCount. With maxCount 2 and offsets [50, 110, 170, 230], the target is 170.
		if (childOffsets.size() > maxCount) {
			if (childOffsets.size() > 0) {
				expandToChild(maxCount, 0, null);
			}
		}

		int minCount = minExpandedCount;
		// minCount is passed as a pixel size, only when it is positive and not above contentSize,
		// and the collapse is instant.
		if (minCount > 0) {
			if (contentSize >= minCount) {
				if (contentSize > 0) {
					collapseToIndex(minCount, 0, null);
				}
			}
		}

		measured = true;

		if (savedState == null) {
			return;
		}

		// The saved position overrides the expanded or closed size once, then savedState is cleared.
		setLayoutSize(savedState.getPosition());
		savedState = null;
	}

	/**
	 * Sets the current height or width of this view. The exact setting depends
	 * on the orientation.
	 *
	 * @param size the new size setting in pixels
	 */
	private void setLayoutSize(int size) {
		if (isVertical()) {
			getLayoutParams().height = size;
		} else {
			getLayoutParams().width = size;
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Only the current size along the axis is saved; the expanded flag is not.
		ExpandableSavedState ss = new ExpandableSavedState(superState);
		ss.setPosition(getCurrentPosition());
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof ExpandableSavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		ExpandableSavedState ss = (ExpandableSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// The saved size is applied in the next onMeasure that reaches the sizing step, that is,
		// while measured is false.
		savedState = ss;
	}

	// Access for the animator listeners of app.expandable. The animators compare their target
	// state with the expand mode: equal means the layout opens and its rows are revealed.
	public static ExpandableCallbacks getCallbacks(ExpandableRelativeLayout layout) { return layout.listener; }
	public static void setAnimating(ExpandableRelativeLayout layout, boolean animating) { layout.animating = animating; }
	public static void setLocked(ExpandableRelativeLayout layout, boolean locked) { layout.locked = locked; }
	public static void setPendingIndex(ExpandableRelativeLayout layout, int index) { layout.pendingIndex = index; }
	/**
	 * Both getCollapsedSize and getOffset return closePosition.
	 */
	public static int getCollapsedSize(ExpandableRelativeLayout layout) { return layout.closePosition; }
	public static int getExpandedSize(ExpandableRelativeLayout layout) { return layout.contentSize; }
	public static int getOffset(ExpandableRelativeLayout layout) { return layout.closePosition; }
	public static boolean isVertical(ExpandableRelativeLayout layout) { return layout.isVertical(); }
	public static void setExpanded(ExpandableRelativeLayout layout, boolean expanded) { layout.expanded = expanded; }
	/**
	 * getState hands out expandMode, the code the listeners compare with; setState writes the
	 * separate state field.
	 */
	public static int getState(ExpandableRelativeLayout layout) { return layout.expandMode; }
	public static void setState(ExpandableRelativeLayout layout, int state) { layout.state = state; }
	public static LinearLayout getContainer(ExpandableRelativeLayout layout) { return layout.contentLayout; }
	/**
	 * Lets a listener fade row index; childCount is passed through so that the last row resets the
	 * tracking.
	 */
	public static void updateChildState(ExpandableRelativeLayout layout, int childCount, int index, int state) { layout.animateChild(childCount, index, state); }
}
