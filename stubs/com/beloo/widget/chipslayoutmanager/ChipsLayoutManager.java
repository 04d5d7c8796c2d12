// Stand-in for com.beloo.widget.chipslayoutmanager.ChipsLayoutManager (not served): a small
// RecyclerView.LayoutManager that lays its items out left to right in rows, wrapping when a row is
// full (by width or by the most views in a row), places each item in its row by its gravity, centres
// the rows for the centre strategies, and scrolls vertically when enabled.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    private static final int STRATEGY_DEFAULT = 1;
    private static final int STRATEGY_CENTER = 5;
    private static final int STRATEGY_CENTER_DENSE = 6;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private boolean scrollingEnabled = true;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private IChildGravityResolver gravityResolver;
    private int rowStrategy = STRATEGY_DEFAULT;
    private boolean withLastRow;
    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {

        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean isEnabled) {
            scrollingEnabled = isEnabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            ChipsLayoutManager.this.maxViewsInRow = Math.max(1, maxViewsInRow);
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        /** Only HORIZONTAL (rows) is laid out. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public StrategyBuilder setRowStrategy(int rowStrategy) {
            ChipsLayoutManager.this.rowStrategy = rowStrategy;
            return new StrategyBuilder();
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    public class StrategyBuilder extends Builder {

        /** Whether the last row follows the row strategy too. */
        public Builder withLastRow(boolean withLastRow) {
            ChipsLayoutManager.this.withLastRow = withLastRow;
            return this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A list that wraps its content takes the height of its rows. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> row = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        int rowWidth = 0;
        int top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = decoratedWidth(view);
            // Rows always fill from left to right here; the library reverses them for a
            // right-to-left layout direction.
            if (!row.isEmpty() && (row.size() >= maxViewsInRow || rowWidth + w > width)) {
                top += placeRow(row, positions, rowWidth, left, width, top, false);
                row.clear();
                positions.clear();
                rowWidth = 0;
            }
            row.add(view);
            positions.add(i);
            rowWidth += w;
        }
        if (!row.isEmpty()) top += placeRow(row, positions, rowWidth, left, width, top, true);
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        if (scrollOffset > 0) offsetChildrenVertical(-scrollOffset);
    }

    private int decoratedWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int decoratedHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    /** Places one row at top and returns its height. */
    private int placeRow(List<View> row, List<Integer> positions, int rowWidth, int left, int width, int top, boolean last) {
        int height = 0;
        for (View v : row) height = Math.max(height, decoratedHeight(v));
        // Only the two centre strategies move a row here, and both centre it as one packed block;
        // any other value, including the library's fill strategies, leaves the row left-aligned as
        // the default does.
        boolean centre = (rowStrategy == STRATEGY_CENTER || rowStrategy == STRATEGY_CENTER_DENSE) && (!last || withLastRow);
        int x = left + (centre ? Math.max(0, (width - rowWidth) / 2) : 0);
        for (int i = 0; i < row.size(); i++) {
            View v = row.get(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(positions.get(i)) : childGravity;
            int h = decoratedHeight(v);
            int y = top;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (vertical == Gravity.CENTER_VERTICAL) y += (height - h) / 2;
            else if (vertical == Gravity.BOTTOM) y += height - h;
            int l = x + lp.leftMargin;
            int t = y + lp.topMargin;
            layoutDecorated(v, l, t, l + getDecoratedMeasuredWidth(v), t + getDecoratedMeasuredHeight(v));
            x += decoratedWidth(v);
        }
        return height;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int delta = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += delta;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
